package il.ac.dorreno.cs.course236308.e3.med.script.command.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

/**
 * Script command that changes the current answer's ordinal.
 */
public class AnswerSetOrdinal extends ScriptCommand {

    public AnswerSetOrdinal() {
        usage = "Should be: answerSetOrdinal newOrdinal";
    }


    /**
     * Creates the command and runs it through the dispatcher.
     * Asks for the new ordinal if it was not given.
     */
    @Override
    public void execute() throws MedException, IOException {
        assertMaxParams(1);
        // A missing ordinal is asked for and put at index 0 before it is parsed.
        if (!paramExists(0))
            params.add(0, MedScript.askMissingParameter("newOrdinal", usage));
        int newOrdinal = extractInt(params.get(0), "newOrdinal");

        Command c = new il.ac.dorreno.cs.course236308.e3.med.command.answer.AnswerSetOrdinal(newOrdinal);
        CommandDispatcher.getInstance().run(c);
    }
}
