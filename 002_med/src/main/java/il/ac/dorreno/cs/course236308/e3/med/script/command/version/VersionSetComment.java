/*
 * Script command that takes one comment argument, prompts for it if it is absent, and dispatches a
 * model-level VersionSetComment carrying that text.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.version;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

/**
 * Version setComment command.
 * 
 */
public class VersionSetComment extends ScriptCommand {	
	
	public VersionSetComment() {
		// The usage text shows the quoted argument and is handed to the prompt when the comment is
		// missing.
		this.usage = "Should be: versionSetComment \"newComment\"";		
	}	

	@Override
	public void execute() throws MedException, IOException {
		// Check parameters
		assertMaxParams(1);
		
		// The prompted answer is inserted at index 0, so extraction below reads the same slot
		// whether the comment was typed inline or asked for. Prompting can throw IOException.
		if (!paramExists(0)) {			
			// Asking for the parameter from the user
			params.add(0, MedScript.askMissingParameter("newComment", usage));
		}
		
		// extractString converts the raw parameter into the comment string, with "newComment" as
		// the parameter name it is given.
		String newComment = extractString(params.get(0), "newComment");
		
		// Actual command creation
		Command c = new il.ac.dorreno.cs.course236308.e3.med.command.version.VersionSetComment(newComment);
		
		// Run the command
		CommandDispatcher.getInstance().run(c);				
	}

}
