/*
 * Records a test id and a Calendar and, when run, applies them through a TestSetDate command; it
 * also calls firePropertiesChanged after both execute and undo, so listeners hear of the date
 * change in either direction.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.test;

import il.ac.dorreno.cs.course236308.e3.med.command.test.TestSetDate;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;

import java.util.Calendar;

import javax.swing.Action;

public class TestSetDateAct  extends CommandAction{

	private int testId;
	private Calendar date;
	private Test test;

	public TestSetDateAct(int testId, Calendar date, MainWindow frame) {
		super("Set Course Date");
	    putValue(Action.SHORT_DESCRIPTION, "Set Course Date");
	    
	    this.init(frame);
	    
	    this.testId = testId;
	    // The Calendar reference is kept as passed and not copied, so any change the caller makes
	    // to that object afterwards shows up when execute runs.
	    this.date = date;
	}

	@Override
	public void execute() throws RetriableException, CriticalException {
        test = TestsFactory.getInstance().getTest(testId);
		runCommand(new TestSetDate(test, date));
		// The notification comes after runCommand so listeners can read the new date; if
		// runCommand throws, no notification is sent.
		firePropertiesChanged();
	}

	@Override
	public void undo() throws RetriableException, CriticalException{
		// super.undo() runs first, so the notification that follows reflects the state after the
		// inherited undo.
		super.undo();
		firePropertiesChanged();
	}
}
