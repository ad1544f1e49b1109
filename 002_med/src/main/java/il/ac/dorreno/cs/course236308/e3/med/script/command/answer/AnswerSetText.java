package il.ac.dorreno.cs.course236308.e3.med.script.command.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

/**
 * Script command that changes the current answer's text.
 */
public class AnswerSetText extends ScriptCommand {
    public AnswerSetText() {
        usage = "Should be: answerSetText \"newText\"";
    }


    /**
     * Creates the command and runs it through the dispatcher.
     * Asks for the new text if it was not given.
     */
    @Override
    public void execute() throws MedException, IOException {
        assertMaxParams(1);
        // A missing text is asked for and put at index 0, so the extract below reads the first
        // parameter.
        if (!paramExists(0)) params.add(0, MedScript.askMissingParameter("newText", usage));
        // The text is taken from the raw token, which the usage line shows in double quotes.
        String newText = extractString(params.get(0), "newText");


        // Full package name because the script class and the command share a simple name.
        Command c = new il.ac.dorreno.cs.course236308.e3.med.command.answer.AnswerSetText(newText);
        CommandDispatcher.getInstance().run(c);
    }
}
