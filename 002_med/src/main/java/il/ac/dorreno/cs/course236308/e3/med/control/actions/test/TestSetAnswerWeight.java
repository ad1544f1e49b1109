/*
 * Sets the weight of one answer in a test by running a TestAnswerUpdateWeight command through
 * runCommand.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.test;

import il.ac.dorreno.cs.course236308.e3.med.command.test.answer.TestAnswerUpdateWeight;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.TestAnswer;
import il.ac.dorreno.cs.course236308.e3.med.model.TestAnswersFactory;

public class TestSetAnswerWeight
    extends CommandAction
{

    private int            testId;
    private int            answerId;
    /**
     * Held as a byte, so the weight lies between -128 and 127; it is passed on unchanged.
     */
    private byte            weight;

    public TestSetAnswerWeight(int testId, int answerId, byte weight, MainWindow frame)
    {
        super("TestVersion Set weight");
        putValue(SHORT_DESCRIPTION, "TestVersion Set weight");
        init(frame);
        this.testId = testId;
        this.answerId = answerId;
        this.weight = weight;
    }

    public void execute() throws RetriableException, CriticalException
    {
        // The answer is looked up by test id and answer id when execute runs, not when the action
        // is built, so the command gets the factory's current object.
        TestAnswer ta = TestAnswersFactory.getInstance().getTestAnswer(testId, answerId);
        runCommand(new TestAnswerUpdateWeight(ta, weight));
    }

}
