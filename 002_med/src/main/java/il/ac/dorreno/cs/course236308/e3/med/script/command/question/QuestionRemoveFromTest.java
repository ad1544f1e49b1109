package il.ac.dorreno.cs.course236308.e3.med.script.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 <p>This command is used to remove the current question from the current test.
 This command receives no parameters.
 * <br>Note: the {@link il.ac.dorreno.cs.course236308.e3.med.model.Question} instance used by the command is the one
 *            returned by {@link CommandDispatcher#getCurrentQuestion()}.
 * <br>Preconditions: before calling the object of this command, make sure to set the current question.
 */
public class QuestionRemoveFromTest extends ScriptCommand {
	public QuestionRemoveFromTest() {
		this.usage = "Should be: questionRemoveFromTest";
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
		// The question and the test both come from dispatcher state, so the command takes no
		// arguments.
		assertMaxParams(0);
		// The fully qualified name is needed because this script class has the same simple name as
		// the command it builds.
		Command c = new il.ac.dorreno.cs.course236308.e3.med.command.question.QuestionRemoveFromTest();
		CommandDispatcher.getInstance().run(c);
	}
}
