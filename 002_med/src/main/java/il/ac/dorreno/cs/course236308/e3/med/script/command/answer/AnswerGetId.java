/*
 * Reports the id of the dispatcher's current answer as text, reading the model directly rather
 * than running a command through the dispatcher.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 * Script command that reports the current answer's id.
 */
public class AnswerGetId extends ScriptCommand {

    public AnswerGetId() {
        usage = "Should be: answerGetId";
    }

    @Override
    public void execute() throws MedException {
        assertMaxParams(0);

        Answer a = CommandDispatcher.getInstance().getCurrentAnswer();
        // Stops with a retriable error when nothing is selected, before getId could be called on
        // null.
        if (a == null) throw new RetriableException("Can't execute - no current answer defined");

        // String.valueOf converts the id to the text the reporter takes.
        MedReporter.report(String.valueOf(a.getId()));
    }
}
