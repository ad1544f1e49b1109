/*
 * Undoable command that changes a test's status to "U", "P" or "G", persists it and has the
 * dispatcher recheck the test's legality. undo puts back the replaced status, persists and
 * rechecks as well.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;

public class TestSetStatus extends Command {

	private Test test = null;
	private String oldStatus = null;
	private String newStatus = null;
	
	public TestSetStatus(Test test, String status){
		this.test = test;
		this.newStatus = status;
	}
	
	public TestSetStatus(String status){
		this.test = CommandDispatcher.getInstance().getCurrentTest();
		this.newStatus = status;
	}

	@Override
	protected void execute() throws CriticalException, RetriableException {
		if (test == null) {
			throw new RetriableException(
					"Can't execute - no active test defined");
		}
		// newStatus is dereferenced here, so it must be non-null. Any value outside the three
		// literals, including lowercase "u", is rejected.
		if (newStatus.equals("U")==false && newStatus.equals("P")==false && newStatus.equals("G")==false) {
			throw new RetriableException(
					"Exam status must be U,P or G");
		}
		// A test already at "G" may only be set to "G" again: G to G passes and G to U fails,
		// while U to G and P to U are allowed.
		if (test.getStatus().equals("G") && !newStatus.equals("G")){
			throw new RetriableException(
					"Status of Given exam can not be changed");
		}
		// Saved only after every check passes, so undo returns to the status that was actually
		// replaced.
		oldStatus = test.getStatus();
		test.setStatus(newStatus);
		runAndPush(new TestSetUpdatedDate(test));
		test.updateDB();
		CommandDispatcher.getInstance().checkTestLegality(test);
		MedReporter.report((new StringBuffer("# test Status was changed, id = "))
				.append(test.getId()).append(" new Status=").append(newStatus).toString());		
	}
	
	@Override
	public void undo() throws RetriableException, CriticalException {
		super.undo();
		test.setStatus(oldStatus);
		test.updateDB();
		CommandDispatcher.getInstance().checkTestLegality(test);	
	}
	
	@Override
	public String toString() {
		return ("Set Status for test");
	}
}
