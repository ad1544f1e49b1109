/*
 * Opens a database connection with the given url, user name and password, then records the url and
 * user name in a file and reports success. The file is written only after the open call returns
 * without throwing.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.database;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.db.DBConnect;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class DatabaseOpen extends Command {
	private String url;
	private String userName;
	private String password;

	public DatabaseOpen(String url, String userName, String password) {
		this.url = url;
		this.userName = userName;
		this.password = password;
	}

	@Override
	public void execute() throws CriticalException, RetriableException {
		DBConnect.databaseOpen(url, userName, password);	
		
		try {
			// The relative path resolves against the working directory, and any existing file is
			// overwritten.
			FileOutputStream fo = new FileOutputStream("../db/LastActivation.dat");
			PrintStream ps = new PrintStream(fo);
			ps.println(url);
			ps.println(userName);
			ps.println(); // the password is not kept on disk: the restart opens with an empty one
			ps.close();
			fo.close();
		} catch (IOException e) {
			// By this point the connection is already open, and only the message of the
			// IOException is kept.
			throw new RetriableException(e.getMessage());
		}
		
		MedReporter.report("# DB "+url+" was successfully opened");
	}
}
