/*
 * Sets a test's status string through a TestSetStatus command. When the new status is exactly "G",
 * it also marks the test's node in the main window's test tree as the canonical test.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.test;

import il.ac.dorreno.cs.course236308.e3.med.command.test.TestSetStatus;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestNode;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;

import javax.swing.Action;

public class TestSetStatusAct extends CommandAction{

	private int testId;
	/**
	 * The status code is stored as given; a null value would make the equals check in execute
	 * throw after the command has already run.
	 */
	private String text;

	public TestSetStatusAct(int testId, String text, MainWindow frame) {
		super("Set Course Status");
	    putValue(Action.SHORT_DESCRIPTION, "Set Course Status");
	    
	    this.init(frame);
	    
	    this.testId = testId;
	    this.text = text;
	}

	@Override
	public void execute() throws RetriableException, CriticalException {
		Test test = TestsFactory.getInstance().getTest(testId);
		runCommand(new TestSetStatus(test, text));
		// equals is case-sensitive, so only "G" takes this branch; "g" or " G" sets the status
		// without touching the tree.
		if (text.equals("G")) {
			// The tree node found for this Test is cast to TestNode. The canonical marking happens
			// only after runCommand has returned without throwing.
			TestNode testNode = (TestNode) mainWindow.getTestTree().getNodeByObject(test);
			testNode.setCanonicalTest();
		}
    }
	
}
