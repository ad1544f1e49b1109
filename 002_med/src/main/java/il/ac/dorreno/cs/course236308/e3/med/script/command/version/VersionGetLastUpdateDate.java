/*
 * Reports the last-update time of the current version as formatted text. It reads the value from
 * CommandDispatcher and dispatches no command.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.version;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.text.SimpleDateFormat;

/**
 * Version getLastUpdateDate command.
 * 
 */
public class VersionGetLastUpdateDate extends ScriptCommand {

	public VersionGetLastUpdateDate() {
		this.usage = "Should be: versionGetLastUpdateDate";		
	}
	
	@Override
	public void execute() throws MedException {
		// Check parameters
		assertMaxParams(0);
				
		// Execute
		Version v = CommandDispatcher.getInstance().getCurrentVersion();
		
		// Without a current version this throws RetriableException before any formatting happens.
		if (v == null) {
			throw new RetriableException("Can't execute - no current version defined");
		}		
		
		// This uses the same pattern as the creation-date command: four-digit year, two-digit
		// month and day, 24-hour time with seconds, in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		// getUpdated supplies the timestamp, and getTime() converts it for the formatter.
		MedReporter.report(sdf.format(v.getUpdated().getTime()));		
	}

}
