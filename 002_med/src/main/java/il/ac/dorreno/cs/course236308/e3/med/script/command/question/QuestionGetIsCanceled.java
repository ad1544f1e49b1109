package il.ac.dorreno.cs.course236308.e3.med.script.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 <p>This command is used to check if the current question is canceled.</p>
 This command receives no parameters.
 * <br>Note: the {@link il.ac.dorreno.cs.course236308.e3.med.model.Question} instance used by the command is the one
 *            returned by {@link CommandDispatcher#getCurrentQuestion()}.
 * <br>Preconditions: before using this command, make sure to set the current question.
 * <br>Outputs to the console a message with either true or false, according to the cancellation status.
 */
public class QuestionGetIsCanceled extends ScriptCommand {
	public QuestionGetIsCanceled() {
		this.usage = "Should be: questionGetIsCanceled";
	}

	/**
	 * Fully execute the command and report the result.
	 * <p>
	 * The constructor of this function should initialize the {@link #usage} variable, that contains
	 * the usage statement of the command.
	 *
	 * @throws MedException
	 */
	@Override
	public void execute() throws MedException {
		// This command reads state and reports it directly, and it must also work on cancelled
		// questions.
		assertMaxParams(0);
		Question q = CommandDispatcher.getInstance().getCurrentQuestion();
		if (q == null) {
			throw new RetriableException("Can't execute - no current question defined");
		}
		// The output is exactly "true" or "false".
		MedReporter.report(new Boolean(q.isCancelled()).toString());
	}
}
