/*
 * Reports the correct-answer id of the current version, or a marker line when none is set. It only
 * reads state from CommandDispatcher.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.version;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 * Version getCorrectAnswer command.
 * 
 */
public class VersionGetCorrectAnswer extends ScriptCommand {

	public VersionGetCorrectAnswer() {
		this.usage = "Should be: versionGetCorrectAnswer";		
	}
	
	@Override
	public void execute() throws MedException {
		// Check parameters
		assertMaxParams(0);
				
		// Execute
		Version v = CommandDispatcher.getInstance().getCurrentVersion();
		
		// Guard against having no current version; otherwise the id lookups below would
		// dereference null.
		if (v == null) {
			throw new RetriableException("Can't execute - no current version defined");
		}		
				
		// An id of 0 means that no correct answer is set. A line starting with # is reported
		// instead, for example "# No correct answer is set for Version 5" when the version id is
		// 5.
		if (v.getCorrectAnswerId() == 0) {
			MedReporter.report("# No correct answer is set for Version " + v.getId());
		} else {
			// Any non-zero id is reported as plain text, so 12 becomes "12".
			MedReporter.report(String.valueOf(v.getCorrectAnswerId()));
		}		
	}

}
