package il.ac.dorreno.cs.course236308.e3.med.script.command.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 * Script command that creates a new answer.
 */
public class AnswerCreate extends ScriptCommand {

    public AnswerCreate() {
        usage = "Should be: answerCreate";
    }


    /**
     * Creates the command and runs it through the dispatcher.
     */
    @Override
    public void execute() throws MedException {
        // Any argument is rejected before the command is built, so nothing reaches the dispatcher
        // on bad input.
        assertMaxParams(0);

        // The script class shares its simple name with the model command it wraps, so the full
        // package name is needed here; an import would clash with this class.
        Command c = new il.ac.dorreno.cs.course236308.e3.med.command.answer.AnswerCreate();
        CommandDispatcher.getInstance().run(c);
    }
}
