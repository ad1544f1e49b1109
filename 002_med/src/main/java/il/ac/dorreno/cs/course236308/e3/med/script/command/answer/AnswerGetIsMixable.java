/*
 * Reports the current answer's mixable flag as the text "true" or "false", read straight from the
 * dispatcher's current answer.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 * Script command that reports whether the current answer is mixable.
 */
public class AnswerGetIsMixable extends ScriptCommand {

    public AnswerGetIsMixable() {
        usage = "Should be: answerGetIsMixable";
    }

    /**
     * Reports the mixable flag of the current answer.
     */
    @Override
    public void execute() throws MedException {
        // The parameter count is checked first, before the current answer is examined.
        assertMaxParams(0);

        Answer a = CommandDispatcher.getInstance().getCurrentAnswer();
        // Without a selected answer, this throws a retriable error instead of letting isMixable be
        // called on null.
        if (a == null) throw new RetriableException("Can't execute - no current answer defined");

        // Boxing and toString give exactly "true" or "false", the same strings AnswerGetIsCorrect
        // reports.
        MedReporter.report(new Boolean(a.isMixable()).toString());
    }
}
