/*
 * Command that copies a test version of a test, then clones each of the source version's test
 * answers into the copy, each as its own TestAnswerClone sub-command. The new version is held in
 * newTestVersion. undo calls the inherited undo first and only then deletes that version.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.test.version;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.command.test.answer.TestAnswerClone;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestAnswer;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersionsFactory;

import java.util.Iterator;

public class TestVersionClone extends Command
{
    private Test test = null;
    private TestVersion testVersion = null;
    private TestVersion newTestVersion = null;

    public TestVersionClone(Test test, TestVersion testVersion)
    {
        this.test = test;
        this.testVersion = testVersion;
    }

    public void execute() throws RetriableException, CriticalException
    {
        if (test == null)
            throw new RetriableException("Can't clone test version - no test defined");

        if (testVersion == null)
            throw new RetriableException("Can't clone test version - no test version defined");

        // The copy must exist before the loop, since every TestAnswerClone gets newTestVersion as
        // its target. A source version with no answers yields a copy with no answers.
        newTestVersion = TestVersionsFactory.getInstance().cloneTestVersion(test, testVersion);

        for(Iterator it = testVersion.getTestAnswers().iterator();it.hasNext();)
            runAndPush(new TestAnswerClone(newTestVersion,(TestAnswer) it.next()));

        MedReporter.report(new StringBuffer("# new test version cloned, new id = ")
                .append(newTestVersion.getVersion().getId())
                .append(" , for test ")
                .append(test.getId())
                .toString());
    }

    public void undo() throws RetriableException, CriticalException
    {
        super.undo();

        // Uses the newTestVersion set by execute, so undo needs execute to have completed the
        // clone.
        TestVersionsFactory.getInstance().deleteTestVersion(newTestVersion);
    }

    public String toString()
    {
       return "Clone test Version";
    }

}
