/*
 * Undoable command that replaces a test's minimum, maximum and passing grades as one unit and
 * refreshes the question statistics for the test id. execute validates, saves all three old
 * values, sets the three new ones, stamps the update time via runAndPush, persists and reports.
 * undo writes back the three saved values, refreshes the statistics and persists.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.stats.StatisticData;

public class TestSetGradeRange extends Command {
	
	private Test test = null;
	private int oldMinGrade;
	private int newMinGrade;
	private int oldMaxGrade;
	private int newMaxGrade;
	private int oldPassingGrade;
	private int newPassingGrade;
	
	public TestSetGradeRange(Test test, int min, int max, int passing) {
		this.test = test;
		this.newMinGrade = min;
		this.newMaxGrade = max;
		this.newPassingGrade = passing;
	}
	
	public TestSetGradeRange(int min, int max, int passing) {
		this.test = CommandDispatcher.getInstance().getCurrentTest();
		this.newMinGrade = min;
		this.newMaxGrade = max;
		this.newPassingGrade = passing;
	}

	@Override
	protected void execute() throws CriticalException, RetriableException {
		// Requires min <= passing <= max, with equality allowed. For example 0, 55, 100 and 50,
		// 50, 50 pass, while 60, 55, 100 fails because the minimum exceeds the passing grade.
		if (newMinGrade > newPassingGrade || newPassingGrade > newMaxGrade)
			throw new RetriableException("In Exam grades must be: newMinGrade <= newPassingGrade <= newMaxGrade");
		// All three old values are read before any setter runs, so undo can restore the exact
		// prior triple.
		oldMinGrade = test.getMinGrade();
		oldMaxGrade = test.getMaxGrade();
		oldPassingGrade = test.getPassingGrade();
		test.setMinGrade(newMinGrade);
		test.setMaxGrade(newMaxGrade);
		test.setPassingGrade(newPassingGrade);
		runAndPush(new TestSetUpdatedDate(test));
		test.updateDB();
		StatisticData.getInstance().updateQuestionsStatistics(test.getId());
		MedReporter.report((new StringBuffer("# test Grades was changed, id = "))
				.append(test.getId()).append(" new MinGrade=").append(newMinGrade).append(" MaxGrade=").append(newMaxGrade)
				.append(" PassingGrade=").append(newPassingGrade).toString());
	}

	@Override
	public void undo() throws RetriableException, CriticalException {
		super.undo();
		test.setMinGrade(oldMinGrade);
		test.setMaxGrade(oldMaxGrade);
		test.setPassingGrade(oldPassingGrade);
		StatisticData.getInstance().updateQuestionsStatistics(test.getId());
		test.updateDB();	
	}

	@Override
	public String toString() {
		return ("Set Grade Range for test");
	}
	
}
