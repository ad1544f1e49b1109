package il.ac.dorreno.cs.course236308.e3.med.script.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 <p>This command is used to clone the current question.</p>
 This command receives no parameters.
 * <br>Note: the {@link il.ac.dorreno.cs.course236308.e3.med.model.Question} instance used by the command is the one
 *            returned by {@link CommandDispatcher#getCurrentQuestion()}.
 * <br>Preconditions: before using this command, make sure to set the current question and make sure it's not
 *            cancelled.
 * <br>Postconditions: after executing this command, the new questions becomes the current questions.
 * <br>Outputs to the console a message with the cloned question's id.
 */
public class QuestionClone extends ScriptCommand {
	public QuestionClone() {
		this.usage = "Should be: questionClone";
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
		// The clone source is the current question, so the command takes no arguments.
		assertMaxParams(0);
		// Making the clone the current question is left to the dispatched command; this class only
		// builds it and hands it over.
		Command c = new il.ac.dorreno.cs.course236308.e3.med.command.question.QuestionClone();
		CommandDispatcher.getInstance().run(c);
	}
}
