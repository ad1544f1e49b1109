package il.ac.dorreno.cs.course236308.e3.med.script.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 <p>This command is used to delete all unlocked versions of the current question. All the cases are
 valid: if there are no versions, it does nothing; if there are no unlocked versions, it does not
 create any new version; if there is one or more unlocked versions, it deletes all of them and 
 creates a new version (that will become active).
 This command receives no parameters.
 * <br>Note: the {@link il.ac.dorreno.cs.course236308.e3.med.model.Question} instance used by the command is the one
 *            returned by {@link CommandDispatcher#getCurrentQuestion()}.
 * <br>Preconditions: before using this command, make sure to set the current question and that the current question is
 *            not cancelled.
 */
public class QuestionDeleteUnlockedVersions extends ScriptCommand {
	public QuestionDeleteUnlockedVersions() {
		this.usage = "Should be: questionDeleteUnlockedVersions";
	}

	/**
	 * Fully execute the command and spawn an appropriate {@link Command}.
	 * <p>
	 * The constructor of this function should initialize the {@link #usage} variable, that contains
	 * the usage statement of the command.
	 *
	 * @throws MedException
	 */
	@Override
	public void execute() throws MedException {
		// The command takes no arguments; an empty or fully locked version list is valid input,
		// not an error.
		assertMaxParams(0);
		// Whether a new active version is created depends on there being unlocked versions, and
		// that choice is made in the dispatched command.
		Command c = new il.ac.dorreno.cs.course236308.e3.med.command.question.QuestionDeleteUnlockedVersions();
		CommandDispatcher.getInstance().run(c);
	}
}
