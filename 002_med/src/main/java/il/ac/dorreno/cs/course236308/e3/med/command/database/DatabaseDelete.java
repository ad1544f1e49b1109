/*
 * Deletes the stored database and then the in-memory data, reinitialises the command dispatcher
 * once both are cleared, and reports success.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.database;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.db.DBConnect;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;

public class DatabaseDelete extends Command {
	@Override
	public void execute() throws CriticalException, RetriableException {
		DBConnect.deleteDatabase();
		DBConnect.emptyMemory();
		CommandDispatcher.getInstance().init();
		MedReporter.report("# DB was successfully cleared");
	}
}
