/*
 * Changes the course name of a test and saves it. This works only while the test's status is "U".
 * The old name is kept so that undo can restore it and save the test again.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;

/**
 * this class implements setting the course name property of the test.
 */
public class TestSetCourseName extends Command {
    private Test test = null;
    private String oldCourseName = null;
    private String newCourseName = null;

    public TestSetCourseName(Test test, String newCourseName) {
        this.test = test;
        this.newCourseName = newCourseName;
    }

    public TestSetCourseName(String newCourseName) {
        test = CommandDispatcher.getInstance().getCurrentTest();
        this.newCourseName = newCourseName;
    }

    @Override
    protected void execute() throws CriticalException, RetriableException {
        if (test == null) throw new RetriableException("Can't execute - no active test defined");
        // The status must be exactly "U"; any other status rejects the change before anything is
        // modified.
        if (!(test.getStatus()).equals("U")) throw new RetriableException("Can't execute - test isn't under construction");

        // Saved before the change, so undo can put it back.
        oldCourseName = test.getCourseName();
        test.setCourseName(newCourseName);
        // Pushed as a sub-command, so the update-date change belongs to this command's undo
        // record.
        this.runAndPush(new TestSetUpdatedDate(test)); // update the updateDate of the test
        test.updateDB();
        MedReporter.report("# test Course Name was changed, id = " + test.getId() + " new name=" + newCourseName);
    }

    @Override
    public void undo() throws RetriableException, CriticalException {
        // super.undo runs first, then the old name is restored and saved again with updateDB.
        super.undo();
        test.setCourseName(oldCourseName);
        test.updateDB();
    }

    @Override
    public String toString() {
        return "Set course Name for test";
    }
}
