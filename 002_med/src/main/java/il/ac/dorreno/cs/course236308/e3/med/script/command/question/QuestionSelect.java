package il.ac.dorreno.cs.course236308.e3.med.script.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

/**
 <p>This command is used to set the question with the specified id as current.</p>
 A command receives one integer parameter: "id"
 * <br>Note: the parameter is not enclosed between double quotes  when a missing parameter dialog appears.
 * <br>Preconditions: before selecting a question, make sure that the question database is opened.
 */
public class QuestionSelect extends ScriptCommand {
	public QuestionSelect() {
		this.usage = "Should be: questionSelect id";
	}

	/**
	 * Fully execute the command and spawn an appropriate {@link il.ac.dorreno.cs.course236308.e3.med.command.Command}.
	 * <p>
	 * The constructor of this function should initialize the {@link #usage} variable, that contains
	 * the usage statement of the command.
	 *
	 * @throws MedException
	 */
	@Override
	public void execute() throws MedException, IOException {
		// Only the question id is accepted.
		assertMaxParams(1);
		// Unlike the string commands, this checks only that the parameter is present, not its
		// type; its format is checked by extractInt.
		if (!paramExists(0)) {
			params.add(0, MedScript.askMissingParameter("id", usage));
		}
		// An id that is not an integer makes extractInt reject the command before anything is
		// dispatched.
		int id = extractInt(params.get(0), "id");
		Command c = new il.ac.dorreno.cs.course236308.e3.med.command.question.QuestionSelect(id);
		CommandDispatcher.getInstance().run(c);
	}
}
