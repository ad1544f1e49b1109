/*
 * Command that copies one test answer into a given test version through the TestAnswersFactory
 * singleton and reports the new answer's id. execute checks both inputs and keeps the copy in
 * newTestAnswer. undo calls the inherited undo and then deletes exactly that copy.
 * TestVersionClone creates one of these for each answer of the version it copies.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.test.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.TestAnswer;
import il.ac.dorreno.cs.course236308.e3.med.model.TestAnswersFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;

public class TestAnswerClone extends Command
{
    private TestVersion testVersion = null;
    private TestAnswer testAnswer = null;
    /**
     * Set only by execute; undo passes it to deleteTestAnswer, so undo is meaningful only after a
     * successful execute.
     */
    private TestAnswer newTestAnswer = null;

    public TestAnswerClone(TestVersion testVersion, TestAnswer testAnswer)
    {
        this.testVersion = testVersion;
        this.testAnswer = testAnswer;
    }

    public void execute() throws RetriableException, CriticalException
    {
        // Both checks throw the retriable kind before anything is created, so a rejected call
        // leaves no copy behind.
        if (testVersion == null)
            throw new RetriableException("Can't clone test answer - no test version defined");

        if (testAnswer == null)
            throw new RetriableException("Can't clone test answer - no test answer defined");

        newTestAnswer = TestAnswersFactory.getInstance().cloneTestAnswer(testVersion, testAnswer);

        MedReporter.report(new StringBuffer("# new test answer cloned, new test answer id = ")
                .append(newTestAnswer.getAnswerId())
                .append(" , for test version ")
                .append(testVersion.getVersion().getId())
                .toString());
    }

    public void undo() throws RetriableException, CriticalException
    {
        super.undo();

        TestAnswersFactory.getInstance().deleteTestAnswer(newTestAnswer);
    }

    public String toString()
    {
        return new StringBuffer("Clone test answer ")
                .append(testAnswer.getAnswerId())
                .append(" of test ")
                .append(testAnswer.getTestId())
                .toString();
    }
}
