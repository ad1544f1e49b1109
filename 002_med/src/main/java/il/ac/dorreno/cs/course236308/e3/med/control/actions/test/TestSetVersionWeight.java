/*
 * Updates the weight of one version of a test. The constructor keeps the test id, the version id
 * and the weight, and execute resolves the TestVersion by both ids through TestVersionsFactory and
 * runs a TestVersionUpdateWeight command on it.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.test;

import il.ac.dorreno.cs.course236308.e3.med.command.test.version.TestVersionUpdateWeight;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersionsFactory;

import javax.swing.Action;

public class TestSetVersionWeight extends CommandAction{

	private int testId;
    private int verId;
	/**
	 * This is a boxed Double passed to the command as is, so a null weight reaches the command
	 * unchanged.
	 */
	private Double weight;

	public TestSetVersionWeight(int testId, int verId, Double weight, MainWindow frame) {
		super("TestVersion Set weight");
		putValue(Action.SHORT_DESCRIPTION, "TestVersion Set weight");
		
		this.init(frame);
		
		this.testId = testId;
		this.verId = verId;
		this.weight = weight;
	}

	@Override
	public void execute() throws RetriableException, CriticalException {
		// A version is found by its test id together with its version id; neither id alone is
		// given to the factory.
		TestVersion tv = TestVersionsFactory.getInstance().getTestVersion(testId, verId);
		runCommand(new TestVersionUpdateWeight(tv, weight));
    }

}
