package il.ac.dorreno.cs.course236308.e3.med.script.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 <p>This command is used to obtain the main category of the current question.
 This command receives no parameters.
 <br>Note: the {@link il.ac.dorreno.cs.course236308.e3.med.model.Question} instance used by the command is the one
 *            returned by {@link CommandDispatcher#getCurrentQuestion()}.
 * <br>Outputs to the console a message with the main category id (a number).
 */
public class QuestionGetMainCategory extends ScriptCommand {
	public QuestionGetMainCategory() {
		this.usage = "Should be: questionGetMainCategory";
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
		// The id is resolved through the category factory and then read back, so cat being null
		// for an unknown id would throw here.
		Category cat = CategoriesFactory.getInstance().getCategory(quest.getMainCategoryId());
		MedReporter.report(String.valueOf(cat.getId()));
	}
}
