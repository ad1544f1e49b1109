/*
 * Sets one student's name in a test and writes it; undo writes oldName back.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.grading;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTaker;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTakersFactory;

public class TestSetStudentName extends Command {

	Test test;
	String oldName;
	String newName;
	String stId;

    public TestSetStudentName (Test test, String stId, String oldName, String newName) {
        super();
        this.test = test;
        this.oldName = oldName;
        this.newName = newName;
        this.stId = stId;
    }

    public String toString() {
        return new StringBuffer("Set Student Name: ").append(newName).append(" for Student: ").append(stId).toString();
    }

    @Override
    protected void execute() {
		TestTakersFactory ttf = TestTakersFactory.getInstance();

		TestTaker tt;
		try{
			// An empty name is stored as null; newName itself is changed, so toString afterwards
			// shows null.
			if (newName!=null && newName.length()==0)
				newName=null;
			// If the lookup throws a RetriableException, the catch below swallows it with no
			// report; a CriticalException is only printed.
			tt = ttf.getTestTaker(stId, test.getId());
			tt.setName(newName);
			tt.updateDB();
		}
		catch(RetriableException e){
		}
		catch(CriticalException e){
			e.printStackTrace();
		}
    }

    public void undo() throws CriticalException, RetriableException {
		TestTakersFactory ttf = TestTakersFactory.getInstance();
		// Undo writes oldName as it was given to the constructor, not a value read from the taker
		// during execute.
		TestTaker tt = ttf.getTestTaker(stId, test.getId());
		tt.setName(oldName);
		tt.updateDB();
	}

}
