package il.ac.dorreno.cs.course236308.e3.med.script.command.database;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 <p>This command is used to delete the database.</p>
 This command receives no parameters.
 */
public class DatabaseDelete extends ScriptCommand {

	public DatabaseDelete() {
		this.usage = "Should be: databaseDelete";
	}

	/**
	 * Fully execute the command and spawn an appropriate
	 * {@link il.ac.dorreno.cs.course236308.e3.med.command.Command}.
	 * <p>
	 * The constructor of this function should initialize the {@link #usage} variable, that contains
	 * the usage statement of the command.
	 *
	 * @throws MedException
	 */
	@Override
	public void execute() throws MedException {
		// A call with any argument is rejected here, before a command is built, so nothing reaches
		// the dispatcher.
		assertMaxParams(0);
		// The fully qualified name is needed because this script class has the same simple name as
		// the command it builds.
		Command c = new il.ac.dorreno.cs.course236308.e3.med.command.database.DatabaseDelete();
		// The dispatcher runs the command, so this script class holds no database state of its
		// own.
		CommandDispatcher.getInstance().run(c);
	}
}
