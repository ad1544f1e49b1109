/*
 * Script front end for testPrintCanonical: it allows one argument, asks for the file name if it is
 * missing, reads it as a string and hands a print command carrying that name to the dispatcher.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

public class TestPrintCanonical  extends ScriptCommand {
	public TestPrintCanonical() {
		usage = "Should be: testPrintCanonical \"filename\"";
	}

	@Override
	public void execute() throws MedException, IOException {
		assertMaxParams(1);
		if (!paramExists(0)) {
			params.add(0, MedScript.askMissingParameter("filename", usage));
		}
		
		String filename = extractString(params.get(0), "filename");
		
		// The qualified name is needed because the script class and the command share a simple
		// name.
		Command c = new il.ac.dorreno.cs.course236308.e3.med.command.test.TestPrintCanonical(filename);
		CommandDispatcher.getInstance().run(c);
	}
}
