/*
 * Reports the body text of the dispatcher's current version. It only reads state and runs no
 * dispatched command.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.version;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 * Version getBody command.
 * 
 */
public class VersionGetBody extends ScriptCommand {

	/**
	 * Usage text for the argument-free form of the command.
	 */
	public VersionGetBody() {
		this.usage = "Should be: versionGetBody";		
	}
	
	@Override
	public void execute() throws MedException {
		// Check parameters
		assertMaxParams(0);
				
		// Execute
		Version v = CommandDispatcher.getInstance().getCurrentVersion();
		
		// Guard: when no version is current, nothing is reported and a RetriableException is
		// thrown.
		if (v == null) {
			throw new RetriableException("Can't execute - no current version defined");
		}		
		
		// The body goes to MedReporter unchanged, with no formatting or quoting added.
		MedReporter.report(v.getBody());
	}

}
