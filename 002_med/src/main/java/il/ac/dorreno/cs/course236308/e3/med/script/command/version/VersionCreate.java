/*
 * Script command that takes no arguments, builds the model-level VersionCreate command and passes
 * it to the singleton CommandDispatcher to run.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.version;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 * Version create command.
 * 
 */
public class VersionCreate extends ScriptCommand {	
	
	public VersionCreate() {
		// Sets the inherited usage text, which spells out that the command takes no arguments.
		this.usage = "Should be: versionCreate";		
	}

	/**
	 * The parameter check comes first, so if it throws, no command is created or dispatched.
	 */
	@Override
	public void execute() throws MedException {
		// Check parameters
		assertMaxParams(0);
		
		// Actual command creation
		Command c = new il.ac.dorreno.cs.course236308.e3.med.command.version.VersionCreate();
		
		// Run the command
		CommandDispatcher.getInstance().run(c);			
	}

}
