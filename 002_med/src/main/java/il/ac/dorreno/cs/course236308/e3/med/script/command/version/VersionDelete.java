/*
 * Script command that takes no arguments, wraps the model-level VersionDelete command and runs it
 * through the shared CommandDispatcher instance.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.version;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 * Version delete command.
 * 
 */
public class VersionDelete extends ScriptCommand {

	public VersionDelete() {
		// Usage text kept on the base class. It states that no arguments follow the command name.
		this.usage = "Should be: versionDelete";		
	}
	
	/**
	 * The arguments are validated before the model command is built, so a rejected call never
	 * reaches the dispatcher.
	 */
	@Override
	public void execute() throws MedException {
		// Check parameters
		assertMaxParams(0);
				
		// Actual command creation
		Command c = new il.ac.dorreno.cs.course236308.e3.med.command.version.VersionDelete();
				
		// Run the command
		CommandDispatcher.getInstance().run(c);				
	}

}
