/*
 * Opens a database from a URL and an optional username and password taken from the command line,
 * then runs the database invariant check and reports the result through MedReporter. Each
 * connection failure is reported and ends the run before any check is made.
 */
package il.ac.dorreno.cs.course236308.e3.med.script;

import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.db.DBConnect;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;

public class InvariantsChecker {

	private InvariantsChecker() {}

	public static void main(String args[]) {

		// Accepts one to three arguments. Any other count prints the usage and exits with status
		// 0. A missing username or password stays the empty string.
		if (args.length < 1 || args.length > 3
				) {
			MedReporter.report("Parameters should be: url username password");
			MedReporter.report("username and password are assumed empty string if not passed");
			System.exit(0);
		}

		String url = args[0]; 
		String userName = "";
		String password = "";

		if (args.length > 1) {
			userName = args[1];
		}
		if (args.length > 2) {
			password = args[2];
		}

		// Open the database
		try {
			DBConnect.databaseOpen(url, userName, password);
		}
		catch (Throwable e) {
			MedReporter.report("Could not open connection to db");
			return;
		}
		MedReporter.report("Connected to db");
		
		MedReporter.report("Checking DB envariants");
		try {
			// Only a true result prints OK. A false result prints nothing further, and the WRONG
			// report comes only from a RetriableException.
			if (DBConnect.invariantCheckerOK()) {
				MedReporter.report("Database invariants checked: OK!");
			}
		} catch (RetriableException e) {
			MedReporter.report("Database invariants checked: WRONG!");
			MedReporter.report(new StringBuffer("Reason: ").append(e.getMessage()).toString());
		}
	}
}
