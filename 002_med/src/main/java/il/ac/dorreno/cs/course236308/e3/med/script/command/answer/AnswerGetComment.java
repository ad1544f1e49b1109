/*
 * Reports the notes of the answer the dispatcher holds as current, reading it directly instead of
 * building a command, and fails when no answer is selected.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 * Script command that reports the current answer's comment.
 */
public class AnswerGetComment extends ScriptCommand {

    public AnswerGetComment() {
        usage = "Should be: answerGetComment";
    }

    /**
     * Reports the notes of the current answer.
     */
    @Override
    public void execute() throws MedException {
        assertMaxParams(0);

        Answer a = CommandDispatcher.getInstance().getCurrentAnswer();
        // Checking for null before any getter turns a missing selection into a retriable error
        // rather than a NullPointerException.
        if (a == null) throw new RetriableException("Can't execute - no current answer defined");

        // The comment shown to the user comes from the answer's notes field.
        MedReporter.report(a.getNotes());
    }
}
