package il.ac.dorreno.cs.course236308.e3.med.script.command.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 * Script command that deletes the current answer.
 */
public class AnswerDelete extends ScriptCommand {

    public AnswerDelete() {
        usage = "Should be: answerDelete";
    }


    /**
     * Creates the command and runs it through the dispatcher.
     */
    @Override
    public void execute() throws MedException {
        // Extra arguments fail here, before the dispatcher sees any command.
        assertMaxParams(0);

        // Written out in full because this class has the same simple name as the dispatched
        // command.
        Command c = new il.ac.dorreno.cs.course236308.e3.med.command.answer.AnswerDelete();
        CommandDispatcher.getInstance().run(c);
    }
}
