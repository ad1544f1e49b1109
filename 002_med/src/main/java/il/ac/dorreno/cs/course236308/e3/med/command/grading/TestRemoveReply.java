package il.ac.dorreno.cs.course236308.e3.med.command.grading;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestRepliesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestReply;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTaker;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTakersFactory;

import java.util.Iterator;
import java.util.List;

/**
 * The opposite of TestSetOneReply
 * - remove Reply and TestTaker:
 * <ul>
 * <li>Remove all the replies of the specified TestTaker
 * <li>Remove the TestTaker itself
 * </ul>
 * 
 *
 */
public class TestRemoveReply extends Command {
	
	TestTaker testTaker;
	
	Test test;

	List testRepliesListOfStudent;

	/**
	 * constructor
	 * @pre taker != null
	 * @param test Test
	 * @param testTaker TestTaker
	 */
	public TestRemoveReply(Test test, TestTaker testTaker) {
		// Replies are captured at execute time, so undo must not be called before execute.
		this.testTaker = testTaker;
		this.test = test;
	}
	
	// @override
	protected void execute() throws RetriableException, CriticalException{
		TestRepliesFactory trf = TestRepliesFactory.getInstance();
		
		// The fetched list is kept so undo can recreate exactly these replies.
		testRepliesListOfStudent = trf.getTestRepliesList(testTaker.getId(), test.getId());
		Iterator iter = testRepliesListOfStudent.iterator();
		while (iter.hasNext()){
			TestReply tr = (TestReply) (iter.next());
			trf.deleteTestReply(tr);
		}
		
		// Remove the TestTaker.
		// Even if there were no replies at all
		TestTakersFactory ttf = TestTakersFactory.getInstance();
		// The taker is deleted even when it had no replies.
		ttf.deleteTestTaker(testTaker);
	}
	
	// @override
	public void undo() throws RetriableException, CriticalException {
		TestRepliesFactory trf = TestRepliesFactory.getInstance();
		
		// Replies are recreated before the taker, the reverse of the deletion order in execute.
		Iterator iter = testRepliesListOfStudent.iterator();
		while (iter.hasNext()){
			TestReply tr = (TestReply) (iter.next());
			trf.createTestReply(tr);
		}		
		TestTakersFactory ttf = TestTakersFactory.getInstance();
		ttf.createTestTaker(testTaker);
	}

	// @override
	public String toString(){
		return "Remove Reply: TestTaker: "+testTaker.getId()
		+" Test: "+test.getId();
	}
}
