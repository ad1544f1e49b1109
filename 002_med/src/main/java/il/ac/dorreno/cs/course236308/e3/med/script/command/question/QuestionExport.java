package il.ac.dorreno.cs.course236308.e3.med.script.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

/**
 <p>This command is used to export all the questions in the database into a file.</p>
 The mode parameter is one of:
 <br><b>append</b>
 <br><b>replace</b>
 <br><b>abort</b>
 <br>A command receives up to two parameters: "filename" (enclosed between double quotes) and mode.
 * <br>Note: the parameters are not enclosed when a missing parameter dialog appears.
 * <br>Preconditions: before using this command, make sure that the question database is opened.
 */
public class QuestionExport extends ScriptCommand {
	/**
	 * The order of these options is significant: extractByList returns the position of the match,
	 * so "append" is 0, "replace" is 1 and "abort" is 2.
	 */
	private static final String[] OPTIONS = {"append", "replace", "abort"};
	
	public QuestionExport() {
		this.usage = "Should be: questionExport \"filename\" mode";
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
		// The command takes at most a filename and a mode.
		assertMaxParams(2);
		// A non-string first parameter is treated as missing; the prompted filename is inserted
		// before it, which shifts it to the mode position.
		if (!paramOfType(0, STRING)) {
			params.add(0, MedScript.askMissingParameter("filename", usage));
		}
		String filename = extractString(params.get(0), "filename");
		// The mode is prompted for separately, so a script that gives only the filename still gets
		// a mode.
		if (!paramExists(1)) {
			params.add(1, MedScript.askMissingParameter("mode", usage));
		}
		// A mode that is not in OPTIONS makes extractByList reject the command before any export
		// starts.
		int mode = extractByList(params.get(1), OPTIONS, "mode");
		Command c = new il.ac.dorreno.cs.course236308.e3.med.command.question.QuestionExport(filename, mode);
		CommandDispatcher.getInstance().run(c);
	}
}
