/*
 * Script front end for testImportAnswers: one file name argument, prompted for when absent, is
 * passed to an answers-import command from the grading package, which the dispatcher then runs.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

public class TestImportAnswers extends ScriptCommand {
	public TestImportAnswers() {
		usage = "Should be: testImportAnswers \"filename\"";
	}

	@Override
	public void execute() throws MedException, IOException {
		assertMaxParams(1);
		if (!paramExists(0)) {
			// The value is inserted at index 0 so the extraction below reads the prompted value as
			// the file name.
			params.add(0, MedScript.askMissingParameter("filename", usage));
		}
		
		String filename = extractString(params.get(0), "filename");
		
		Command c = new il.ac.dorreno.cs.course236308.e3.med.command.grading.TestImportAnswers(filename);
		CommandDispatcher.getInstance().run(c);
	}
}
