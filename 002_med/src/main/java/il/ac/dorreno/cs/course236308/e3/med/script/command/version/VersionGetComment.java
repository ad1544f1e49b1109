/*
 * Reports the comment of the dispatcher's current version. It reads the value directly and runs no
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
 * Version getComment command.
 * 
 */
public class VersionGetComment extends ScriptCommand {

	/**
	 * Usage text for the argument-free form of the command.
	 */
	public VersionGetComment() {
		this.usage = "Should be: versionGetComment";		
	}
	
	@Override
	public void execute() throws MedException {
		// Check parameters
		assertMaxParams(0);
				
		// Execute
		Version v = CommandDispatcher.getInstance().getCurrentVersion();
		
		// With no current version this throws RetriableException and reports nothing.
		if (v == null) {
			throw new RetriableException("Can't execute - no current version defined");
		}		
		
		// The version's comment is read through getNotes, which is also what this command shows as
		// its comment.
		MedReporter.report(v.getNotes());		
	}

}
