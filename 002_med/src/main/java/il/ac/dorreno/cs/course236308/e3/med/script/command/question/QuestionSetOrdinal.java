/*
 * Turns the questionSetOrdinal script line into a dispatched command: one argument, prompted for
 * if missing, is read as an int and passed as the new ordinal to the command that does the work.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

public class QuestionSetOrdinal extends ScriptCommand {
	public QuestionSetOrdinal() {
		usage = "Should be: questionSetOrdinal newOrdinal";
	}

	@Override
	public void execute() throws MedException, IOException {
		assertMaxParams(1);
		if (!paramExists(0)) {
			params.add(0, MedScript.askMissingParameter("newOrdinal", usage));
		}
		
		// A prompted answer goes through the same int extraction as a typed argument, so both
		// paths are parsed the same way.
		int newOrdinal = extractInt(params.get(0), "newOrdinal");
		
		Command c = new il.ac.dorreno.cs.course236308.e3.med.command.question.QuestionSetOrdinal(newOrdinal);
		CommandDispatcher.getInstance().run(c);
	}
}
