package il.ac.dorreno.cs.course236308.e3.med.script.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 <p>This command is used to delete the current question.
 This command receives no parameters.
 * <br>Note: the {@link il.ac.dorreno.cs.course236308.e3.med.model.Question} instance used by the command is
 *           the one returned by {@link CommandDispatcher#getCurrentQuestion()}.
 * <br>Preconditions: before using the command, make sure to set the current question, the question database is
 *            opened and the current question is not cancelled.
 * <br>Postconditions: after this command is executed, the current question becomes null.
 */
public class QuestionDelete extends ScriptCommand {
	public QuestionDelete() {
		this.usage = "Should be: questionDelete";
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
		// The question to delete is always the current one, so the command takes no arguments.
		assertMaxParams(0);
		// After a successful run the current question is null, so commands that need a current
		// question fail until one is selected again.
		Command c = new il.ac.dorreno.cs.course236308.e3.med.command.question.QuestionDelete();
		CommandDispatcher.getInstance().run(c);
	}
}
