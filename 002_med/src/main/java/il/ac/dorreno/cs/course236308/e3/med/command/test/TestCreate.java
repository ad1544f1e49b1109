package il.ac.dorreno.cs.course236308.e3.med.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;

/**
 * this class implements the create test functionality
 */
public class TestCreate extends Command {
    private Test test = null;

    @Override
    protected void execute() throws CriticalException, RetriableException {

        // create the test and select it
        TestsFactory tf = TestsFactory.getInstance();
        // The new test becomes current through a pushed TestSelect, which undo reverses first.
        test = tf.createTest();
        runAndPush(new TestSelect(test)); // execute test select command to select the new test
        CommandDispatcher.getInstance().checkTestLegality(test); // check if the new test is illegal
        MedReporter.report("# new test  created, id = " + test.getId());
    }

    @Override
    public void undo() throws RetriableException, CriticalException {
        super.undo();
        // The test is removed from the illegal-object list before deletion so no stale entry
        // remains.
        CommandDispatcher.getInstance().removeIllegalObject(test);
        TestsFactory tf = TestsFactory.getInstance();
        tf.deleteTest(test);
    }

    @Override
    public String toString() {
        return "Create new test";
    }
}
