/*
 * Script command that takes one text argument, asks the user for it if it was not given, and
 * dispatches a model-level VersionSetBody carrying that text.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.version;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

/**
 * Version setBody command.
 * 
 */
public class VersionSetBody extends ScriptCommand {	
	
	public VersionSetBody() {
		// The usage text shows the argument in quotes and is also shown when the text is requested
		// interactively.
		this.usage = "Should be: versionSetBody \"newText\"";		
	}

	@Override
	public void execute() throws MedException, IOException {		
		// Check parameters
		assertMaxParams(1);
		
		// A missing text is requested through MedScript.askMissingParameter and inserted at index
		// 0, so params.get(0) below always has a value. Prompting can throw IOException.
		if (!paramExists(0)) {			
			// Asking for the parameter from the user
			params.add(0, MedScript.askMissingParameter("newText", usage));
		}
		
		// extractString turns the raw parameter into the new body text, with "newText" given as
		// the parameter name.
		String newText = extractString(params.get(0), "newText");
		
		// Actual command creation
		Command c = new il.ac.dorreno.cs.course236308.e3.med.command.version.VersionSetBody(newText);
		
		// Run the command
		CommandDispatcher.getInstance().run(c);		
	}

}
