/*
 * Reports the id of the dispatcher's current version as text. It only reads state and dispatches
 * no command.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.version;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 * Version getId command.
 * 
 */
public class VersionGetId extends ScriptCommand {

	/**
	 * Usage text for the argument-free form of the command.
	 */
	public VersionGetId() {
		this.usage = "Should be: versionGetId";		
	}
	
	@Override
	public void execute() throws MedException {
		// Check parameters
		assertMaxParams(0);
				
		// Execute
		Version v = CommandDispatcher.getInstance().getCurrentVersion();
		
		// When no version is current, a RetriableException is thrown and nothing is reported.
		if (v == null) {
			throw new RetriableException("Can't execute - no current version defined");
		}		
		
		// String.valueOf turns the id into text, so an id of 3 is reported as "3".
		MedReporter.report(String.valueOf(v.getId()));		
	}

}
