/*
 * Moves a student's replies and test-taker record for one test from oldId to newId, and undo moves
 * them back. Each record is deleted and then created again under the new id, rather than updated
 * in place. When there is no taker under oldId, a new one with a default name is made under newId.
 * On undo, if oldId equals GeneralParams.DEFAULT_TEST_TAKER_ID, the replies are recreated
 * unchanged and the taker under newId is only deleted.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.grading;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestRepliesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestReply;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTaker;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTakersFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.util.Iterator;
import java.util.List;

public class TestSetStudentId extends Command {

	Test test;
	String oldId;
	String newId;

    public TestSetStudentId (Test test, String oldId, String newId) {
        super();
        this.test = test;
        this.oldId = oldId;
        this.newId = newId;
    }

    public String toString() {
        return new StringBuffer("Set Student Id: ").append(newId).toString();
    }

    @Override
    protected void execute() throws RetriableException, CriticalException {

		TestRepliesFactory trf = TestRepliesFactory.getInstance();
		List<TestReply> trList = trf.getTestRepliesList(oldId, test.getId());
        Iterator<TestReply> iter = trList.iterator();
        while (iter.hasNext()) {
            TestReply tr = iter.next();
			trf.deleteTestReply(tr);
			tr.setTestTakerId(newId);
			trf.createTestReply(tr);
        }

		TestTakersFactory ttf = TestTakersFactory.getInstance();

		TestTaker tt;
		try{
			// A RetriableException from this lookup means there is no taker under oldId for this
			// test; the catch below builds a new one.
			tt = ttf.getTestTaker(oldId, test.getId());
			ttf.deleteTestTaker(tt);
		}
		catch(RetriableException e){
			tt = new TestTaker();
			tt.setName("John Dow");
			tt.setTestId(test.getId());
		}
		tt.setId(newId);
		ttf.createTestTaker(tt);
    }

    public void undo() throws CriticalException, RetriableException {
		TestTakersFactory ttf = TestTakersFactory.getInstance();
		TestRepliesFactory trf = TestRepliesFactory.getInstance();

		List<TestReply> trList = trf.getTestRepliesList(newId, test.getId());
        Iterator<TestReply> iter = trList.iterator();
        while (iter.hasNext()) {
            TestReply tr = iter.next();
			trf.deleteTestReply(tr);
			if (!oldId.equals(GeneralParams.DEFAULT_TEST_TAKER_ID))
				tr.setTestTakerId(oldId);
			trf.createTestReply(tr);
        }
		TestTaker tt = ttf.getTestTaker(newId, test.getId());
		// Notebook number and name are read before the delete and put back on the recreated taker;
		// the number is narrowed to int.
		long oldRid = tt.getNotebookNumber();
		String oldName = tt.getName();
		ttf.deleteTestTaker(tt);

		if (!oldId.equals(GeneralParams.DEFAULT_TEST_TAKER_ID)){
			tt.setId(oldId);
			tt.setName(oldName);
			tt.setNotebookNumber((int) oldRid);	
			ttf.createTestTaker(tt);	
		}

	}

}
