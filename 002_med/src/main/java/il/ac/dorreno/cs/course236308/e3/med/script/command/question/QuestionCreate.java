package il.ac.dorreno.cs.course236308.e3.med.script.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 <p>This command is used to create a new question and set it as the selected question.</p>
 This command receives no parameters.
 * <br>Note: the {@link il.ac.dorreno.cs.course236308.e3.med.model.Question} instance used by the command is not
 *            relevant.
 * <br>Preconditions: before using this command, make sure that the question database is opened.
 * <br>Postconditions: the new question becomes the current question.
 * <br>Outputs to the console a message with the created question's id.
 */
public class QuestionCreate extends ScriptCommand {
	public QuestionCreate() {
		this.usage = "Should be: questionCreate";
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
		// The new question's id is not chosen by the caller, so the command takes no arguments.
		assertMaxParams(0);
		// The fully qualified name is needed because this script class has the same simple name as
		// the command it builds.
		Command c = new il.ac.dorreno.cs.course236308.e3.med.command.question.QuestionCreate();
		CommandDispatcher.getInstance().run(c);
	}
}
