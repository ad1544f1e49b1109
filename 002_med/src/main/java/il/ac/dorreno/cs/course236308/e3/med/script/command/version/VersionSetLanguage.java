/*
 * Script command that takes one language code, prompts for it if it is missing, and dispatches a
 * model-level VersionSetLanguage with that code.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.version;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

/**
 * Version setLanguage command.
 * 
 */
public class VersionSetLanguage extends ScriptCommand {	
	
	public VersionSetLanguage() {
		// The usage text shows the code in quotes and is passed to the prompt when the argument is
		// absent.
		this.usage = "Should be: versionSetLanguage \"newLangCode\"";		
	}	

	@Override
	public void execute() throws MedException, IOException {
		// Check parameters
		assertMaxParams(1);
		
		// A missing code is asked for via MedScript.askMissingParameter and inserted at index 0,
		// so params.get(0) below always has a value. Prompting can throw IOException.
		if (!paramExists(0)) {			
			// Asking for the parameter from the user
			params.add(0, MedScript.askMissingParameter("newLangCode", usage));
		}
		
		// extractString yields the language code passed to the model command, with "newLangCode"
		// as the parameter name. Nothing in this method checks the format of the code.
		String newLangCode = extractString(params.get(0), "newLangCode");
		
		// Actual command creation
		Command c = new il.ac.dorreno.cs.course236308.e3.med.command.version.VersionSetLanguage(newLangCode);
		
		// Run the command
		CommandDispatcher.getInstance().run(c);						
	}

}
