package il.ac.dorreno.cs.course236308.e3.med.script.command.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

/**
 * Script command that selects an answer by id.
 */
public class AnswerSelect extends ScriptCommand {

    public AnswerSelect() {
        usage = "Should be: answerSelect id";
    }


    /**
     * Creates the command and runs it through the dispatcher.
     * Asks for the id if it was not given.
     */
    @Override
    public void execute() throws MedException, CriticalException, IOException {
        assertMaxParams(1);
        // A missing id is asked for and put at index 0, so the parse below always reads the first
        // parameter.
        if (!paramExists(0))
            params.add(0, MedScript.askMissingParameter("id", usage));
        // A value that is not an integer fails in extractInt, before any command is built.
        int id = extractInt(params.get(0), "id");

        // Full package name because the script class and the command share a simple name.
        Command c = new il.ac.dorreno.cs.course236308.e3.med.command.answer.AnswerSelect(id);
        CommandDispatcher.getInstance().run(c);
    }
}
