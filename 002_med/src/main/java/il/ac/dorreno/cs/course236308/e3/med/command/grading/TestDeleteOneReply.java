/*
 * Deletes a single stored reply as an undoable command. execute fetches the reply for the test
 * taker, the test of the given version and the answer id, deletes it, and keeps it in tr so undo
 * can recreate it.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.grading;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.TestRepliesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestReply;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTaker;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;

public class TestDeleteOneReply extends Command{
	
	TestTaker testTaker;
	TestVersion testVersion;
	int answerId;
	/**
	 * Set by execute; undo and toString both read it, so both depend on execute having run.
	 */
	TestReply tr;
	
	public TestDeleteOneReply(TestTaker testTaker, TestVersion testVersion, int answerId) {
		this.testTaker = testTaker;
		this.testVersion =testVersion;
		this.answerId = answerId;
	}
	@Override
	protected void execute() throws RetriableException, CriticalException {
		TestRepliesFactory trf = TestRepliesFactory.getInstance();
		tr = trf.getTestReply(testTaker.getId(),testVersion.getTestId(), answerId);
		trf.deleteTestReply(tr);
		
	}
	@Override
	public void undo() throws CriticalException, RetriableException {
		TestRepliesFactory trf = TestRepliesFactory.getInstance();
		trf.createTestReply(tr);
	}
	
	@Override
	public String toString() {
		return "Delete Reply: TestTaker: " + tr.getTestTakerId() + " AnswerId: " + tr.getAnswerId();
	}

}
