/*
 * Links one answer to one test by creating a TestAnswer record, and deletes that same record on
 * undo. When updateStats is true, both directions also recompute the question statistics for the
 * test's id.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestAnswer;
import il.ac.dorreno.cs.course236308.e3.med.model.TestAnswersFactory;
import il.ac.dorreno.cs.course236308.e3.med.stats.StatisticData;

public class AnswerAddToTest extends Command {
	private Test		test			= null;
	private Answer		answer			= null;
	/**
	 * Set by execute(). undo() deletes exactly this record, so undo depends on execute() having
	 * succeeded first.
	 */
	private TestAnswer	testAnswer		= null;
	private boolean		updateStats		= false;

	public AnswerAddToTest(final Test test, final Answer answer, final boolean updateStats) {
		this.test = test;
		this.answer = answer;
		this.updateStats = updateStats;
	}

	@Override
	protected void execute() throws RetriableException, CriticalException {

		this.testAnswer = TestAnswersFactory.getInstance().createTestAnswer(this.test, this.answer);
		// Statistics are refreshed after the link is created here, and after it is deleted in
		// undo, so each refresh sees the changed state.
		if(updateStats)
			StatisticData.getInstance().updateQuestionsStatistics(this.test.getId());
		MedReporter.report(new StringBuffer("# new test answer created, id = ").append(this.answer.getId())
			.append(", for test ").append(this.test.getId()).toString());
	}

	@Override
	public void undo() throws RetriableException, CriticalException {
		TestAnswersFactory.getInstance().deleteTestAnswer(this.testAnswer);
		if(updateStats)
			StatisticData.getInstance().updateQuestionsStatistics(this.test.getId());
	}

	public String toString() {
		return new StringBuffer().append("Adding Answer ").append(this.answer.getText()).append(" to Test")
			.toString();
	}
}
