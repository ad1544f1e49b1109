/*
 * Script command that takes no arguments and dispatches the model-level VersionSelectFirstAnswer
 * command through the singleton CommandDispatcher.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.version;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 * Version selectFirstAnswer command.
 * 
 */
public class VersionSelectFirstAnswer extends ScriptCommand {

	public VersionSelectFirstAnswer() {
		// Usage text for the argument-free form of the command.
		this.usage = "Should be: versionSelectFirstAnswer";		
	}
	
	/**
	 * The parameter check comes before command creation, so if it throws, the dispatcher receives
	 * nothing.
	 */
	@Override
	public void execute() throws MedException {
		// Check parameters
		assertMaxParams(0);
		
		// Actual command creation
		Command c = new il.ac.dorreno.cs.course236308.e3.med.command.version.VersionSelectFirstAnswer();
				
		// Run the command
		CommandDispatcher.getInstance().run(c);				
	}

}
