package il.ac.dorreno.cs.course236308.e3.med.script.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

/**
 * Script wrapper setting a question's ordinal from one integer argument, prompting when it is
 * missing.
 */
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
		
		int newOrdinal = extractInt(params.get(0), "newOrdinal");
		
		// The cast keeps only the low eight bits, so values outside -128..127 wrap: 200 becomes
		// -56, 256 becomes 0.
		Command c = new il.ac.dorreno.cs.course236308.e3.med.command.question.QuestionSetOrdinal((byte)newOrdinal);
		CommandDispatcher.getInstance().run(c);
	}
}
