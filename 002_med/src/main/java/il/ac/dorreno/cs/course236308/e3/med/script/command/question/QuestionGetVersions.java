package il.ac.dorreno.cs.course236308.e3.med.script.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.util.Iterator;
import java.util.List;

/**
  * <p>This command is used to obtain the versions of the current question.
 * This command receives no parameters.
 * <br>Note: the {@link il.ac.dorreno.cs.course236308.e3.med.model.Question} instance used by the command is the one
 *            returned by {@link CommandDispatcher#getCurrentQuestion()}.
 * <br>Outputs to the console each version id as a separate message.
 */
public class QuestionGetVersions extends ScriptCommand {
	public QuestionGetVersions() {
		this.usage = "Should be: questionGetVersions";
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
		// Versions are reported in list order, one id per message; an empty list prints nothing.
		List verList = quest.getVersions();
		for (Iterator it = verList.iterator(); it.hasNext();) {
			Version ver = (Version)it.next();
			MedReporter.report(String.valueOf(ver.getId()));
		}
	}
}
