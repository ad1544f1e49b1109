package il.ac.dorreno.cs.course236308.e3.med.script.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 <p>This command is used to obtain the ordinal number (number within test) of the current question.
 * <br>This command receives no parameters.
 * <br>Note: the {@link il.ac.dorreno.cs.course236308.e3.med.model.Question} instance used by the command is the one
 *            returned by {@link CommandDispatcher#getCurrentQuestion()}.
 * <br>Outputs to the console a message with the ordinal number of the question.
 */
public class QuestionGetOrdinal extends ScriptCommand {
	public QuestionGetOrdinal() {
		this.usage = "Should be: questionGetOrdinal";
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
		if (q == null) {
			throw new RetriableException("Can't execute - no current question defined");
		}
		// The ordinal is reported as returned, with no check on whether the question is in a test.
		MedReporter.report(String.valueOf(q.getOrdinal()));
	}
}
