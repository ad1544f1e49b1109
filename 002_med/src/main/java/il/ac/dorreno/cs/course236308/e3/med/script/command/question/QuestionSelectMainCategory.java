package il.ac.dorreno.cs.course236308.e3.med.script.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 <p>This command is used to select the main category for the current question in the category tree.</p>
 This command receives no parameters.
 * <br>Note: the {@link il.ac.dorreno.cs.course236308.e3.med.model.Question} instance used by the command is the one
 *            returned by {@link CommandDispatcher#getCurrentQuestion()}.
 * <br>Preconditions: before using this command, make sure to set the current question.
 */
public class QuestionSelectMainCategory extends ScriptCommand {
	public QuestionSelectMainCategory() {
		this.usage = "Should be: questionSelectMainCategory";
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
		// The category is picked by the dispatched command, not by an argument, so any argument is
		// rejected.
		assertMaxParams(0);
		// The fully qualified name is needed because this script class has the same simple name as
		// the command it builds.
		Command c = new il.ac.dorreno.cs.course236308.e3.med.command.question.QuestionSelectMainCategory();
		CommandDispatcher.getInstance().run(c);
	}
}
