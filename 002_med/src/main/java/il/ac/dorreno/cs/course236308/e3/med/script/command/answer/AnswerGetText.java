/*
 * Reports the text of the dispatcher's current answer, reading the model directly instead of
 * dispatching a command.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 * Script command that reports the current answer's text.
 */
public class AnswerGetText extends ScriptCommand {

    public AnswerGetText() {
        usage = "Should be: answerGetText";
    }

    /**
     * Reports the text of the current answer.
     */
    @Override
    public void execute() throws MedException {
        assertMaxParams(0);

        Answer a = CommandDispatcher.getInstance().getCurrentAnswer();
        // With no current answer, this throws the retriable error before getText could be called
        // on null.
        if (a == null) throw new RetriableException("Can't execute - no current answer defined");

        // The stored text is passed to the reporter unchanged.
        MedReporter.report(a.getText());
    }
}
