/*
 * Script front end for questionsImport: it checks that at most one argument was given, asks for
 * the file name when none was, extracts it as a string and runs the import command through the
 * dispatcher.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

public class QuestionsImport extends ScriptCommand {
	public QuestionsImport() {
		usage = "Should be: questionsImport \"filename\"";
	}

	@Override
	public void execute() throws MedException, IOException {
		assertMaxParams(1);
		if (!paramExists(0)) {
			params.add(0, MedScript.askMissingParameter("filename", usage));
		}
		
		String filename = extractString(params.get(0), "filename");
		
		// This class does not open the file; it only passes the name on to the command.
		Command c = new il.ac.dorreno.cs.course236308.e3.med.command.question.QuestionsImport(filename);
		CommandDispatcher.getInstance().run(c);
	}
}
