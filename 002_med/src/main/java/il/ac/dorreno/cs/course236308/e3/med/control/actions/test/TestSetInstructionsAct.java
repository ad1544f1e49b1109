/*
 * Replaces a test's instruction text through the command mechanism. The test id and text are
 * captured at construction, and execute resolves the Test via TestsFactory and runs a
 * TestSetInstructions command through the inherited runCommand.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.test;

import il.ac.dorreno.cs.course236308.e3.med.command.test.TestSetInstructions;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;

import javax.swing.Action;

public class TestSetInstructionsAct extends CommandAction{
	
	private int testId;
	/**
	 * The text is stored as given and forwarded unchanged; this class does not check it for null
	 * or emptiness.
	 */
	private String text;

	public TestSetInstructionsAct(int testId, String text, MainWindow frame) {
		super("Set Course Instructions");
        putValue(Action.SHORT_DESCRIPTION, "Set Course Instructions");
        
		this.init(frame);
        
        this.testId = testId;
        this.text = text;
	}

	@Override
	public void execute() throws RetriableException, CriticalException {
		// The Test is resolved when execute runs, not when the action is built.
		Test test = TestsFactory.getInstance().getTest(testId);
		runCommand(new TestSetInstructions(test, text));
    }
}
