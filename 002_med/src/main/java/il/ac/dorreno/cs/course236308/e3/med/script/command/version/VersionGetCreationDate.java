/*
 * Reports the creation time of the current version as formatted text. It reads the value from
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
 * Version getCreationDate command.
 * 
 */
public class VersionGetCreationDate extends ScriptCommand {

	public VersionGetCreationDate() {
		this.usage = "Should be: versionGetCreationDate";		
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
		
		// A new formatter is built on each call. The pattern gives a four-digit year, two-digit
		// month and day, 24-hour hours, then minutes and seconds, in the JVM's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		// getTime() turns the creation timestamp into a value the formatter accepts before it is
		// reported.
		MedReporter.report(sdf.format(v.getCreated().getTime()));		
	}

}
