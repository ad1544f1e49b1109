/*
 * Reports the language of the dispatcher's current version. It reads the value directly rather
 * than through a dispatched command.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.version;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 * Version getLanguage command.
 * 
 */
public class VersionGetLanguage extends ScriptCommand {

	/**
	 * Usage text for the argument-free form of the command.
	 */
	public VersionGetLanguage() {
		this.usage = "Should be: versionGetLanguage";		
	}
	
	@Override
	public void execute() throws MedException {
		// Check parameters
		assertMaxParams(0);
				
		// Execute
		Version v = CommandDispatcher.getInstance().getCurrentVersion();
		
		// Without a current version this throws RetriableException, so getLanguage below is never
		// called on null.
		if (v == null) {
			throw new RetriableException("Can't execute - no current version defined");
		}		
		
		// The language value is passed to the reporter exactly as the version stores it.
		MedReporter.report(v.getLanguage());		
	}

}
