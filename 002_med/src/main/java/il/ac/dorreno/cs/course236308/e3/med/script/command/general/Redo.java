package il.ac.dorreno.cs.course236308.e3.med.script.command.general;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 * <p>This command is used to redo the most recently undone command (see {@link Undo}).
 * This command receives no parameters.
 *
 */
public class Redo extends ScriptCommand {
	public Redo() {
		this.usage = "Should be: redo";
	}

	/**
	 * Fully execute the command by asking the command dispatcher to redo.
	 * <p>
	 * The constructor of this function should initialize the {@link #usage} variable, that contains
	 * the usage statement of the command.
	 *
	 * @throws MedException
	 */
	@Override
	public void execute() throws MedException {
		// Redo takes no arguments, and a call with any argument is rejected before the dispatcher
		// is reached.
		assertMaxParams(0);
		// No new Command is built here; the dispatcher replays what it has on its own redo
		// history.
		CommandDispatcher.getInstance().redo();
	}
}
