/*
 * Script front end for the questionSetCanceled command: it allows at most one argument, prompts
 * for it when absent, reads it as a boolean and hands a command carrying that flag to the shared
 * dispatcher.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

public class QuestionSetCanceled  extends ScriptCommand {
	public QuestionSetCanceled() {
		usage = "Should be: questionSetCanceled canceled";
	}

	@Override
	public void execute() throws MedException, IOException {
		assertMaxParams(1);
		if (!paramExists(0)) {
			// Inserting at index 0 puts the prompted answer where the extraction below reads it.
			params.add(0, MedScript.askMissingParameter("canceled", usage));
		}
		
		boolean canceled = extractBool(params.get(0), "canceled");
		
		Command c = new il.ac.dorreno.cs.course236308.e3.med.command.question.QuestionSetCanceled(canceled);
		CommandDispatcher.getInstance().run(c);
	}
}
