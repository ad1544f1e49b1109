/*
 * Script command that takes no arguments, wraps the model-level VersionMarkAsActive command and
 * runs it through the singleton CommandDispatcher.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.version;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 * Version markAsActive command.
 * 
 */
public class VersionMarkAsActive extends ScriptCommand {

	public VersionMarkAsActive() {
		// Usage text stating that the command is called with no arguments.
		this.usage = "Should be: versionMarkAsActive";		
	}
	
	/**
	 * The parameter check runs first, so extra arguments stop the call before the model command is
	 * created.
	 */
	@Override
	public void execute() throws MedException {
		// Check parameters
		assertMaxParams(0);
		
		// Actual command creation
		Command c = new il.ac.dorreno.cs.course236308.e3.med.command.version.VersionMarkAsActive();
		
		// Run the command
		CommandDispatcher.getInstance().run(c);				
	}

}
