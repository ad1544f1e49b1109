/*
 * Sets one of a test's numbered description texts. The constructor stores the test id, the text
 * and the description number, and execute resolves the Test through TestsFactory and passes a
 * TestSetDescription command built from them to the inherited runCommand.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.test;

import il.ac.dorreno.cs.course236308.e3.med.command.test.TestSetDescription;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;

import javax.swing.Action;

public class TestSetDescriptionAct extends CommandAction{

	private Test test;
	private int testId;
	private String text;
	/**
	 * Selects which description to set; it is passed straight to TestSetDescription with no range
	 * check here.
	 */
	private int descNum;

	public TestSetDescriptionAct(int testId, String text, int descNum, MainWindow frame) {
		super("Set Course Description 1");
		putValue(Action.SHORT_DESCRIPTION, "Set Course Description 1");
		
	    this.init(frame);
		
		this.testId = testId;
		this.text = text;
		this.descNum = descNum;
	}

	@Override
	public void execute() throws RetriableException, CriticalException {
        test = TestsFactory.getInstance().getTest(testId);
		// The command takes the number before the text, the reverse of this constructor's
		// parameter order.
		runCommand(new TestSetDescription(test, descNum, text));
    }
}
