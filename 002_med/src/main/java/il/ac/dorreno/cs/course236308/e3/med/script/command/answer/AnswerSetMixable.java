package il.ac.dorreno.cs.course236308.e3.med.script.command.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

/**
 * Script command that sets the current answer's mixable flag.
 */
public class AnswerSetMixable extends ScriptCommand {

    public AnswerSetMixable() {
        usage = "Should be: answerSetMixable mixable";
    }


    /**
     * Creates the command and runs it through the dispatcher.
     * Asks for the mixable value if it was not given.
     */
    @Override
    public void execute() throws MedException, IOException {
        assertMaxParams(1);
        // A missing value is asked for and put at index 0 before it is parsed.
        if (!paramExists(0))
            params.add(0, MedScript.askMissingParameter("mixable", usage));
        // A value that extractBool cannot read as a boolean fails here, before dispatch.
        boolean mixable = extractBool(params.get(0), "mixable");

        // Full package name because the script class and the command share a simple name.
        Command c = new il.ac.dorreno.cs.course236308.e3.med.command.answer.AnswerSetMixable(mixable);
        CommandDispatcher.getInstance().run(c);
    }
}
