package il.ac.dorreno.cs.course236308.e3.med.script.command.database;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

/**
 <p>This command is used to open a connection to a database server.
 It receives up to three string parameters: "url", "username" and "password".
 All parameters are enclosed between double quotes.
 * <br>Note: the parameters are not enclosed when a missing parameter dialog appears.
 */
public class DatabaseOpen extends ScriptCommand {
	/**
	 * Without explicit credentials, the server is opened with empty username and password strings.
	 */
	private static final String DEFAULT_USERNAME = "";
	private static final String DEFAULT_PASSWORD = "";
	
	public DatabaseOpen() {
		this.usage = "Should be: databaseOpen \"url\" [\"username\" \"password\"]";
	}

	/**
	 * Fully execute the command, including getting the needed parameters from the user,
	 * and spawn an appropriate {@link il.ac.dorreno.cs.course236308.e3.med.command.Command}.
	 * <p>
	 * The constructor of this function should initialize the {@link #usage} variable, that contains
	 * the usage statement of the command.
	 *
	 * @throws MedException
	 */
	@Override
	public void execute() throws MedException, IOException {
		String username = DEFAULT_USERNAME;
		String password = DEFAULT_PASSWORD;
		// Three is the most this command takes: url, username and password.
		assertMaxParams(3);

		// A first parameter of the wrong type is treated as missing; the prompted value is
		// inserted at index 0 and the others shift right.
		if (!paramOfType(0, STRING)) {
			params.add(0, MedScript.askMissingParameter("url", usage));
		}
		// extractString receives the url as the user gave it, whether it was quoted in the script
		// or typed unquoted at the prompt.
		String url = extractString(params.get(0), "url");
		// A username alone is not enough: once a username is given, the password is required and
		// is prompted for if absent.
		if (paramExists(1)) {
			username = extractString(params.get(1), "username");
			if (!paramExists(2)) {
				params.add(2, MedScript.askMissingParameter("password", usage));
			}
			password = extractString(params.get(2), "password");
		}
		// The fully qualified name separates the dispatched command from this script class, which
		// has the same simple name.
		Command c = new il.ac.dorreno.cs.course236308.e3.med.command.database.DatabaseOpen(url, username, password);
		CommandDispatcher.getInstance().run(c);
	}
}
