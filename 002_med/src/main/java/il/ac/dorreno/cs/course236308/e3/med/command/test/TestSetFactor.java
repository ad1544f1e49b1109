/*
 * Undoable command that sets a test's two factor constants together. It then refreshes the
 * question statistics for that test id through the StatisticData singleton, stamps the update time
 * via runAndPush, persists and reports. undo restores both saved constants and refreshes the
 * statistics again, so they follow the restored values.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.stats.StatisticData;

public class TestSetFactor extends Command {
	
	private Test test = null;
	private double oldFactorA;
	private double oldFactorB;
	private double newFactorA;
	private double newFactorB;

	public TestSetFactor(Test test, double factorA, double factorB) {
		this.test = test;
		this.newFactorA = factorA;
		this.newFactorB = factorB;
	}
	

	public TestSetFactor(double factorA, double factorB) {
		this.test = CommandDispatcher.getInstance().getCurrentTest();
		this.newFactorA = factorA;
		this.newFactorB = factorB;
	}

	@Override
	protected void execute() throws CriticalException, RetriableException {
		// Only the pair 0 and 0 is refused; a single zero such as A=0, B=1.5 passes. The check
		// comes before the snapshot, so a refused call changes nothing.
		if (newFactorA == 0 && newFactorB == 0)
			throw new RetriableException("Both FactorA & B can not be equal to 0");
		oldFactorA = test.getFactorConstA();
		oldFactorB = test.getFactorConstB();
		test.setFactorConstA(newFactorA);
		test.setFactorConstB(newFactorB);
		// Statistics are refreshed after both setters, so they see the full new pair, e.g. A=2,
		// B=1, never a mix of old and new.
		StatisticData.getInstance().updateQuestionsStatistics(test.getId());
		runAndPush(new TestSetUpdatedDate(test));
		test.updateDB();
		MedReporter.report((new StringBuffer("# test Factors were changed, id = "))
				.append(test.getId()).append(" new FactorA=").append(newFactorA).append(" FactorB=").append(newFactorB).toString());
	}

	@Override
	public void undo() throws RetriableException, CriticalException {
		super.undo();
		test.setFactorConstA(oldFactorA);
		test.setFactorConstB(oldFactorB);
		StatisticData.getInstance().updateQuestionsStatistics(test.getId());
		test.updateDB();
	}
	
	@Override
	public String toString() {
		return ("Set Factor for test");
	}
}
