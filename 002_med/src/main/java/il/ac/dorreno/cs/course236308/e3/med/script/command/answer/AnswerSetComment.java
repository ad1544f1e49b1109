package il.ac.dorreno.cs.course236308.e3.med.script.command.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

/**
 * Script command that changes the current answer's comment.
 */
public class AnswerSetComment extends ScriptCommand {

    public AnswerSetComment() {
        usage = "Should be: answerSetComment \"newComment\"";
    }


    /**
     * Creates the command and runs it through the dispatcher.
     * Asks for the new comment if it was not given.
     */
    @Override
    public void execute() throws MedException, IOException {
        assertMaxParams(1);
        // A missing comment is asked for and put at index 0, so the extract below always reads the
        // first parameter.
        if (!paramExists(0)) params.add(0, MedScript.askMissingParameter("newComment", usage));
        // extractString works on the raw token, which the usage line shows in double quotes.
        String newComment = extractString(params.get(0), "newComment");


        // Full package name because the script class and the command share a simple name.
        Command c = new il.ac.dorreno.cs.course236308.e3.med.command.answer.AnswerSetComment(newComment);
        CommandDispatcher.getInstance().run(c);
    }
}
