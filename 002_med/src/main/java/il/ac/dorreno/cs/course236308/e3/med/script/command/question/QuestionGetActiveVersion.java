package il.ac.dorreno.cs.course236308.e3.med.script.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 <p>This command is used to obtain the active version of the current question.
 This command receives no parameters.
 * <br>Note: the {@link il.ac.dorreno.cs.course236308.e3.med.model.Question} instance used by the command is the one
 *            returned by {@link CommandDispatcher#getCurrentQuestion()}.
 * <br>Preconditions: before using the command, make sure to set the current question and the current question
 *            is not cancelled.
 * <br>Outputs to the console a message with the active version id, or with a warning message that no active version
 *            has been set yet.
 */
public class QuestionGetActiveVersion extends ScriptCommand {
	public QuestionGetActiveVersion() {
		this.usage = "Should be: questionGetActiveVersion";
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
		// This command reads state and reports it directly; it is not dispatched, so it leaves no
		// undo history.
		assertMaxParams(0);
		Question q = CommandDispatcher.getInstance().getCurrentQuestion();
		// A missing current question is a retriable error rather than a crash, so the user can
		// select a question and try again.
		if (q == null) {
			throw new RetriableException("Can't execute - no current question defined");
		}
		// A cancelled question is refused before its versions are read.
		if (q.isCancelled()) {
			throw new RetriableException("Can't execute - question is cancelled");
		}
		// With no active version, a line starting with "#" is reported instead of an id, and the
		// call still succeeds.
		if (q.getActiveVersionId() == null) {
			MedReporter.report(new StringBuffer("# No active version is set for question ").append(q.getId()).toString());
		} else {
			MedReporter.report(q.getActiveVersionId().toString());
		}
	}
}
