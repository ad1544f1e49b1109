package il.ac.dorreno.cs.course236308.e3.med.script.command.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

/**
 * Script command that changes the current answer's language.
 */
public class AnswerSetLanguage extends ScriptCommand {

    public AnswerSetLanguage() {
        usage = "Should be: answerSetLanguage \"newLangCode\"";
    }


    /**
     * Creates the command and runs it through the dispatcher.
     * Asks for the new language code if it was not given.
     */
    @Override
    public void execute() throws MedException, IOException {
        assertMaxParams(1);
        // A missing code is asked for and put at index 0, so the extract below reads the first
        // parameter.
        if (!paramExists(0)) params.add(0, MedScript.askMissingParameter("newLangCode", usage));
        // The code is passed on as given; this class checks only the argument count and the string
        // form.
        String newLangCode = extractString(params.get(0), "newLangCode");

        // Full package name because the script class and the command share a simple name.
        Command c = new il.ac.dorreno.cs.course236308.e3.med.command.answer.AnswerSetLanguage(newLangCode);
        CommandDispatcher.getInstance().run(c);
    }
}
