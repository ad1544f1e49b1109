package il.ac.dorreno.cs.course236308.e3.med.script.command.general;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 * <p>This command is used to undo the most recent command.
 * This command receives no parameters.
 *
 */
public class Undo extends ScriptCommand {
	public Undo() {
		this.usage = "Should be: undo";
	}

	/**
	 * Fully execute the command by asking the command dispatcher to undo.
	 * <p>
	 * The constructor of this function should initialize the {@link #usage} variable, that contains
	 * the usage statement of the command.
	 *
	 * @throws MedException
	 */
	@Override
	public void execute() throws MedException {
		// Undo takes no arguments, and a call with any argument is rejected before the dispatcher
		// is reached.
		assertMaxParams(0);
		// No Command is built here; the dispatcher reverts the last command it ran.
		CommandDispatcher.getInstance().undo();
	}
}
