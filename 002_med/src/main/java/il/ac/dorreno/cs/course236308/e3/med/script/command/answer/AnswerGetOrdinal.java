/*
 * Reports the ordinal of the dispatcher's current answer as decimal text, failing with a retriable
 * error when no answer is selected.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 * Script command that reports the current answer's ordinal.
 */
public class AnswerGetOrdinal extends ScriptCommand {

    public AnswerGetOrdinal() {
        usage = "Should be: answerGetOrdinal";
    }


    /**
     * Reports the ordinal of the current answer.
     */
    @Override
    public void execute() throws MedException {
        assertMaxParams(0);

        Answer a = CommandDispatcher.getInstance().getCurrentAnswer();
        // The check must come before getOrdinal, which would otherwise be called on null.
        if (a == null) throw new RetriableException("Can't execute - no current answer defined");

        // Wrapping in Byte and calling toString yields decimal text, so an ordinal of 3 is
        // reported as "3".
        MedReporter.report(new Byte(a.getOrdinal()).toString());
    }
}
