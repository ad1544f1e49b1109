/*
 * Sets a student's notebook number for one test, and undo puts back the earlier state. The taker
 * is deleted and created again with the new number. If none existed, a placeholder with a default
 * name is made, and createdTaker records this so undo deletes it instead of restoring oldRid.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.grading;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTaker;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTakersFactory;

public class TestSetStudentRid extends Command {

	Test test;
	String stId;
	long oldRid;
	long newRid;
	boolean createdTaker;

    public TestSetStudentRid (Test test, String stId, long oldRid, long newRid) {
        super();
        this.test = test;
        this.oldRid = oldRid;
        this.newRid = newRid;
        this.stId = stId;
    }

    public String toString() {
        return new StringBuffer("Set Questionnairy: Test ").append(test.getId()).append(" RID: ").append(newRid).toString();
    }

    @Override
    protected void execute() throws RetriableException, CriticalException {
		TestTakersFactory ttf = TestTakersFactory.getInstance();
		TestTaker tt;
		try{
			// Reset on every run, so a repeated execute records afresh whether the taker existed.
			createdTaker = false;
			tt = ttf.getTestTaker(stId, test.getId());
			ttf.deleteTestTaker(tt);
		}
		catch(RetriableException e){
			createdTaker = true;
			tt = new TestTaker();
			tt.setId(stId);
			tt.setTestId(test.getId());
			tt.setName("John Dow");
		}
		// The long notebook number is narrowed to int before it is stored.
		tt.setNotebookNumber((int) newRid);
		ttf.createTestTaker(tt);
    }

    public void undo() throws CriticalException, RetriableException {
		TestTakersFactory ttf = TestTakersFactory.getInstance();
		// Expects the taker that execute left behind; it is deleted and then recreated with oldRid
		// only if it existed before.
		TestTaker tt = ttf.getTestTaker(stId, test.getId());
		ttf.deleteTestTaker(tt);
		if (createdTaker)
			return;
		tt.setNotebookNumber((int) oldRid);
		ttf.createTestTaker(tt);
	}

}
