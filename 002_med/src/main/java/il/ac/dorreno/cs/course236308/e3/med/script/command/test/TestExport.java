/*
 * Script front end for testExport, taking a file name and a mode word. Each missing part is
 * prompted for in turn, the mode is matched against a fixed list, and the resulting int is passed
 * with the name to the export command through the dispatcher.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

public class TestExport extends ScriptCommand {
	/**
	 * These are the accepted mode words; the int that extractByList returns for the matched word
	 * is what the command receives as its mode.
	 */
	private static final String[] OPTIONS = { "append", "replace", "abort" };
	
	public TestExport() {
		usage = "Should be: testExport \"filename\" mode";
	}

	@Override
	public void execute() throws MedException, IOException {
		assertMaxParams(2);
		// parameter type 0: string
		if (!paramOfType(0, STRING)) {
			// The first argument is checked by type rather than by presence. If it is not a
			// string, the prompted name is inserted ahead of it, so a lone mode word such as
			// replace shifts to index 1 and is then used as the mode.
			params.add(0, MedScript.askMissingParameter("filename", usage));
		}
		
		String filename = extractString(params.get(0), "filename");

		if (!paramExists(1)) {
			params.add(1, MedScript.askMissingParameter("mode", usage));
		}
		
		int mode = extractByList(params.get(1), OPTIONS, "mode");
		
		Command c = new il.ac.dorreno.cs.course236308.e3.med.command.test.TestExport(filename, mode);
		CommandDispatcher.getInstance().run(c);
	}
}
