package il.ac.dorreno.cs.course236308.e3.med.script.command.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.model.VersionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 * Script command that reports whether the current answer is the correct answer of its version.
 */
public class AnswerGetIsCorrect extends ScriptCommand {

    public AnswerGetIsCorrect() {
        usage = "Should be: answerGetIsCorrect";
    }

    /**
     * Reports "true" if the current answer is its version's correct answer, "false" otherwise.
     */
    @Override
    public void execute() throws MedException {
        assertMaxParams(0);

        Answer a = CommandDispatcher.getInstance().getCurrentAnswer();
        // The version lookup needs a current answer, so its absence is reported before any lookup.
        if (a == null) throw new RetriableException("Can't execute - no current answer defined");

        // The correct answer is recorded on the version, not on the answer, so the answer's
        // version is looked up to compare ids.
        Version version = VersionsFactory.getInstance().getVersion(a.getVersionId());

        // Only the id is compared, so exactly one answer per version reports "true".
        if (a.getId() == version.getCorrectAnswerId())
            MedReporter.report("true");
        else
            MedReporter.report("false");
    }
}
