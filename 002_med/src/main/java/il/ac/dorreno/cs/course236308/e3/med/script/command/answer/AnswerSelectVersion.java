package il.ac.dorreno.cs.course236308.e3.med.script.command.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 * Script command that selects the version of the current answer.
 */
public class AnswerSelectVersion extends ScriptCommand {

    public AnswerSelectVersion() {
        usage = "Should be: answerSelectVersion";
    }


    /**
     * Creates the command and runs it through the dispatcher.
     */
    @Override
    public void execute() throws MedException {
        // No arguments; the version is taken from the current answer.
        assertMaxParams(0);

        // Full package name because the script class and the command share a simple name.
        Command c = new il.ac.dorreno.cs.course236308.e3.med.command.answer.AnswerSelectVersion();
        CommandDispatcher.getInstance().run(c);
    }
}
