/*
 * Changes a test's two factor values through a command action. The test id and both doubles are
 * fixed at construction, and execute looks up the Test and runs a TestSetFactor command with them.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.test;

import il.ac.dorreno.cs.course236308.e3.med.command.test.TestSetFactor;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;

import javax.swing.Action;

public class TestSetFactorAct extends CommandAction {
	
	private int testId;
	/**
	 * factorA and factorB are forwarded in this order to TestSetFactor, and their values are not
	 * validated in this class.
	 */
	private double factorA;
	private double factorB;

	public TestSetFactorAct(int testId, double factorA, double factorB, MainWindow frame) {
		super("Test Set factor");
        putValue(Action.SHORT_DESCRIPTION, "Test Set factor");
        
		this.init(frame);
        
        this.testId = testId;
        this.factorA = factorA;
        this.factorB = factorB;
	}

	@Override
	public void execute() throws RetriableException, CriticalException {
		// The Test is fetched on each execution rather than held in a field, so every run resolves
		// the id afresh.
		Test test = TestsFactory.getInstance().getTest(testId);
		runCommand(new TestSetFactor(test, factorA, factorB));
    }
}
