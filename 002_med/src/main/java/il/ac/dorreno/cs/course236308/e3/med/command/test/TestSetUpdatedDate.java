/*
 * Child command that the setter commands here pass to runAndPush. execute swaps the test's updated
 * timestamp for one fixed at construction and keeps the previous value for undo.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TestSetUpdatedDate extends Command {
	
	private Test test = null;
	private Calendar updatedDate = null;
	private Calendar oldUpdatedDate = null;
	
	public TestSetUpdatedDate(Test test){
		this.test = test;
		// The timestamp is the moment the command is built, not the moment execute runs.
		this.updatedDate = new GregorianCalendar();
	}

	@Override
	protected void execute() throws RetriableException, CriticalException {
		if(test == null){
			throw new RetriableException("Can't execute no current test defined");
		}
		oldUpdatedDate = test.getUpdated();
		test.setUpdated(updatedDate);
	}
	
	@Override
    public void undo() throws CriticalException {
		// Only the in-memory field is restored; nothing is written to storage here.
		test.setUpdated(oldUpdatedDate);
	}
	
	@Override
	public String toString() {
		return ("Set test updated date ");
	}

}
