/*
 * Script command that takes no arguments and dispatches the model-level VersionSelectCorrectAnswer
 * command through the shared CommandDispatcher instance.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.version;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 * Version selectCorrectAnswer command.
 * 
 */
public class VersionSelectCorrectAnswer extends ScriptCommand {

	public VersionSelectCorrectAnswer() {
		// Usage text for the argument-free form of the command.
		this.usage = "Should be: versionSelectCorrectAnswer";		
	}
	
	/**
	 * The arguments are checked before anything else, so a call with extra arguments never builds
	 * or runs the model command.
	 */
	@Override
	public void execute() throws MedException {
		// Check parameters
		assertMaxParams(0);
		
		// Actual command creation
		Command c = new il.ac.dorreno.cs.course236308.e3.med.command.version.VersionSelectCorrectAnswer();
				
		// Run the command
		CommandDispatcher.getInstance().run(c);				

	}

}
