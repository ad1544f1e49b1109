/*
 * Command that changes the weight of one test answer. It then refreshes question statistics for
 * the answer's test, saves the answer and rechecks the legality of the whole test. execute keeps
 * the previous weight and the looked-up test in fields. undo uses them to restore the weight and
 * repeat the same refresh, save and check sequence without a second lookup.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.test.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestAnswer;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;
import il.ac.dorreno.cs.course236308.e3.med.stats.StatisticData;

public class TestAnswerUpdateWeight extends Command
{
    private TestAnswer testAnswer = null;
    private byte newWeight;
    private byte oldWeight;
    private Test test;

    public TestAnswerUpdateWeight(TestAnswer testAnswer, byte newWeight)
    {
        this.testAnswer = testAnswer;
        this.newWeight = newWeight;
    }

    public void execute() throws RetriableException, CriticalException
    {
        if (testAnswer == null)
            throw new RetriableException("Can't set answer weight - no test answer defined");

        // Captured before the change; undo writes this value back, so undo is only meaningful
        // after execute has run.
        oldWeight = testAnswer.getWeight();
        testAnswer.setWeight(newWeight);

        // Statistics are refreshed before the answer is saved. The test is fetched by the answer's
        // test id only afterwards, for the legality check, and is kept for undo.
        StatisticData.getInstance().updateQuestionsStatistics(testAnswer.getTestId());
        testAnswer.updateDB();

        test = TestsFactory.getInstance().getTest(testAnswer.getTestId());
        CommandDispatcher.getInstance().checkTestLegality(test);

        MedReporter.report(new StringBuffer("# test answer with test answer id = ")
                .append(testAnswer.getAnswerId())
                .append(" , new weight = ")
                .append(newWeight)
                .toString());
    }

    public void undo() throws RetriableException, CriticalException
    {
        testAnswer.setWeight(oldWeight);

        StatisticData.getInstance().updateQuestionsStatistics(testAnswer.getTestId());
        testAnswer.updateDB();

        CommandDispatcher.getInstance().checkTestLegality(test);
    }

    public String toString()
    {
       return new StringBuffer("Set weight of test answer ").append(testAnswer.getAnswerId()).toString();
    }

}
