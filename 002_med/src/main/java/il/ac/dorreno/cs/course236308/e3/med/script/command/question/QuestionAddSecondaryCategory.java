package il.ac.dorreno.cs.course236308.e3.med.script.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 <p>This command is used to add a secondary category to the current question. This command receives no parameters.
 * <br>Note: the {@link il.ac.dorreno.cs.course236308.e3.med.model.Question} instance used by the command is the one returned
 by {@link CommandDispatcher#getCurrentQuestion()}.
 */
public class QuestionAddSecondaryCategory extends ScriptCommand {
	public QuestionAddSecondaryCategory() {
		this.usage = "Should be: questionAddSecondaryCategory";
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
		// The question comes from dispatcher state rather than from a parameter, so any argument
		// is rejected.
		assertMaxParams(0);
		// The fully qualified name is needed because this script class has the same simple name as
		// the command it builds.
		Command c = new il.ac.dorreno.cs.course236308.e3.med.command.question.QuestionAddSecondaryCategory();
		CommandDispatcher.getInstance().run(c);
	}
}
