/*
 * Script front end for testCreateGradingSheet: it takes one file name, prompting for it when
 * missing, and runs a command from the grading package rather than the test package, so the
 * script's package and the command's location differ.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

public class TestCreateGradingSheet extends ScriptCommand {
	public TestCreateGradingSheet() {
		usage = "Should be: testCreateGradingSheet \"filename\"";
	}

	@Override
	public void execute() throws MedException, IOException {
		assertMaxParams(1);
		if (!paramExists(0)) {
			// The answer is inserted at index 0 so the extraction below reads it.
			params.add(0, MedScript.askMissingParameter("filename", usage));
		}
		
		String filename = extractString(params.get(0), "filename");
		
		Command c = new il.ac.dorreno.cs.course236308.e3.med.command.grading.TestCreateGradingSheet(filename);
		CommandDispatcher.getInstance().run(c);
	}
}
