package il.ac.dorreno.cs.course236308.e3.med.script.command.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 * Script command that marks the current answer as the correct answer.
 */
public class AnswerMarkAsCorrect extends ScriptCommand {

    public AnswerMarkAsCorrect() {
        usage = "Should be: answerMarkAsCorrect";
    }


    /**
     * Creates the command and runs it through the dispatcher.
     */
    @Override
    public void execute() throws MedException {
        // The command takes no arguments, so anything extra fails before dispatch.
        assertMaxParams(0);

        // Full package name because this class shares its simple name with the command it
        // dispatches.
        Command c = new il.ac.dorreno.cs.course236308.e3.med.command.answer.AnswerMarkAsCorrect();
        CommandDispatcher.getInstance().run(c);
    }
}
