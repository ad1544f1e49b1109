/*
 * Script command that takes no arguments and dispatches the model-level VersionSelectQuestion
 * command through the singleton CommandDispatcher.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.version;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 * Version selectQuestion command.
 * 
 */
public class VersionSelectQuestion extends ScriptCommand {

	public VersionSelectQuestion() {
		// Usage text for the argument-free form of the command.
		this.usage = "Should be: versionSelectQuestion";		
	}
	
	/**
	 * The parameter check comes first, so a call with extra arguments stops before a model command
	 * exists.
	 */
	@Override
	public void execute() throws MedException {
		// Check parameters
		assertMaxParams(0);
		
		// Actual command creation
		Command c = new il.ac.dorreno.cs.course236308.e3.med.command.version.VersionSelectQuestion();
				
		// Run the command
		CommandDispatcher.getInstance().run(c);				
	}

}
