package il.ac.dorreno.cs.course236308.e3.med.script.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 <p>This command is used to obtain the id of the current question.
 This command receives no parameters.
 * <br>Note: the {@link il.ac.dorreno.cs.course236308.e3.med.model.Question} instance used by the command is the one
 *            returned by {@link CommandDispatcher#getCurrentQuestion()}.
 * <br>Outputs to the console a message with its id.
 */
public class QuestionGetId extends ScriptCommand {
	public QuestionGetId() {
		this.usage = "Should be: questionGetId";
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
		// This command reads state and reports it directly; it is not dispatched.
		assertMaxParams(0);
		Question q = CommandDispatcher.getInstance().getCurrentQuestion();
		// Unlike the version queries, cancelled questions are not refused here; only a missing
		// current question fails.
		if (q == null) {
			throw new RetriableException("Can't execute - no current question defined");
		} else {
			MedReporter.report(String.valueOf(q.getId()));
		}
	}
}
