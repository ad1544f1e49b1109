/*
 * Undoable command that replaces a test's date, and only while the test's status is "U", the state
 * its error message calls under construction. execute checks, saves the old Calendar, sets the new
 * one, passes a TestSetUpdatedDate for the same test to runAndPush, persists with updateDB, has
 * the dispatcher recheck legality and reports. undo writes the saved date back, persists and
 * rechecks legality again.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;

import java.text.DateFormat;
import java.util.Calendar;

public class TestSetDate extends Command {

	private Test test = null;
	private Calendar oldDate = null;
	private Calendar newDate = null;

	public TestSetDate(Test test, Calendar date){
		this.test = test;
		this.newDate = date;
	}
	
	/**
	 * Binds to whichever test the dispatcher holds as current at construction, so a later switch
	 * of the current test does not redirect this command.
	 */
	public TestSetDate(Calendar date){
		this.test = CommandDispatcher.getInstance().getCurrentTest();
		this.newDate = date;
	}
	
	@Override
	protected void execute() throws CriticalException, RetriableException {
		if (test == null) {
			throw new RetriableException(
					"Can't execute - no active test defined");
		}
		if (test.getStatus().equals("U") == false) {
			throw new RetriableException(
					"Can't execute - test isn't under construction");
		}
		// Read only after both checks pass, so a rejected call leaves oldDate null and the test
		// untouched.
		oldDate = test.getDate();
		test.setDate(newDate);
		runAndPush(new TestSetUpdatedDate(test));
		test.updateDB();
		CommandDispatcher.getInstance().checkTestLegality(test);
		MedReporter.report((new StringBuffer("# test Date was changed, id = "))
				.append(test.getId()).append(" new Date=")
				.append(DateFormat.getDateTimeInstance().format(test.getDate().getTime())).toString());
	}
	
	
	@Override
    public void undo() throws RetriableException, CriticalException {
		super.undo();
		test.setDate(oldDate);
		test.updateDB();
		CommandDispatcher.getInstance().checkTestLegality(test);	
	}
	
	@Override
	public String toString() {
		return ("Set Date for test");
	}

}
