package il.ac.dorreno.cs.course236308.e3.med.script.command.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 * Script command that selects the answer with the next ordinal.
 */
public class AnswerSelectNextOrdinal extends ScriptCommand {

    public AnswerSelectNextOrdinal() {
        usage = "Should be: answerSelectNextOrdinal";
    }


    /**
     * Creates the command and runs it through the dispatcher.
     */
    @Override
    public void execute() throws MedException {
        // No arguments; the next ordinal is worked out from the current state.
        assertMaxParams(0);

        // Full package name because the script class and the command share a simple name.
        Command c = new il.ac.dorreno.cs.course236308.e3.med.command.answer.AnswerSelectNextOrdinal();
        CommandDispatcher.getInstance().run(c);
    }
}
