package il.ac.dorreno.cs.course236308.e3.med.script.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.util.Iterator;

/**
  * <p>This command is used to obtain the secondary categories of the current question.
 * This command receives no parameters.
 * <br>Note: the {@link il.ac.dorreno.cs.course236308.e3.med.model.Question} instance used by the command is the one
 *            returned by {@link CommandDispatcher#getCurrentQuestion()}.
 * <br>Outputs to the console each secondary category id as a separate message.
 */
public class QuestionGetSecondaryCategories extends ScriptCommand {
	public QuestionGetSecondaryCategories() {
		this.usage = "Should be: questionGetSecondaryCategories";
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
		Question quest = CommandDispatcher.getInstance().getCurrentQuestion();
		if (quest == null) {
			throw new RetriableException("Can't execute - no current question defined");
		}
		// Each id is reported as its own message; with no secondary categories, nothing is printed
		// and no error is raised.
		Iterator it = quest.getSecondaryCategoryIds().iterator();
		while (it.hasNext()) {
			// The collection must hold Integer elements, or this cast throws ClassCastException.
			MedReporter.report(((Integer)it.next()).toString());
		}
	}
}
