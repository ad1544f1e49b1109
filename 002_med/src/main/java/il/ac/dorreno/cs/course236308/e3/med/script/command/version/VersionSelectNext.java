/*
 * Script command that takes no arguments and forwards to the model-level VersionSelectNext
 * command, which the shared CommandDispatcher runs.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.version;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 * Version selectNext command.
 * 
 */
public class VersionSelectNext extends ScriptCommand {

	public VersionSelectNext() {
		// Usage text for the argument-free form of the command.
		this.usage = "Should be: versionSelectNext";		
	}
	
	/**
	 * The arguments are validated first, and only then is the model command built and dispatched.
	 */
	@Override
	public void execute() throws MedException {
		// Check parameters
		assertMaxParams(0);
		
		// Actual command creation
		Command c = new il.ac.dorreno.cs.course236308.e3.med.command.version.VersionSelectNext();
				
		// Run the command
		CommandDispatcher.getInstance().run(c);				
	}

}
