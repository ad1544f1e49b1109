/*
 * Script command that takes one version id, prompts for it if it is missing, parses it as an int
 * and dispatches a model-level VersionSelect carrying that id.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.version;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

/**
 * Version select command.
 * 
 */
public class VersionSelect extends ScriptCommand {
	
	public VersionSelect() {
		// The usage text names the single id argument. It is also passed to the prompt when the id
		// is missing.
		this.usage = "Should be: versionSelect id";
	}
	
	@Override
	public void execute() throws MedException, IOException {
		// Check parameters
		assertMaxParams(1);
		
		// A missing id is requested interactively through MedScript.askMissingParameter and
		// inserted at index 0, so the next line can always read params.get(0).
		if (!paramExists(0)) {
			params.add(0, MedScript.askMissingParameter("id", usage));
		}
		
		// extractInt turns the text into an int, using "id" as the parameter name it is given.
		// Prompting can throw IOException, which is why execute declares it.
		int id = extractInt(params.get(0), "id");
				
		// Actual command creation
		Command c = new il.ac.dorreno.cs.course236308.e3.med.command.version.VersionSelect(id);
		
		// Run the command
		CommandDispatcher.getInstance().run(c);		
	}

}
