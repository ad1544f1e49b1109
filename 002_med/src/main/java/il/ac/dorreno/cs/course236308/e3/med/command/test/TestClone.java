package il.ac.dorreno.cs.course236308.e3.med.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.command.test.version.TestVersionClone;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;

import java.util.Iterator;

/**
 * this class implements the clone test functionality
 */
public class TestClone extends Command {
    private Test test = null;
    private Test newTest;

    public TestClone() {
        test = CommandDispatcher.getInstance().getCurrentTest();
    }

    public TestClone(Test test) {
        this.test = test;
    }

    @Override
    protected void execute() throws CriticalException, RetriableException {
        // The test is captured when the command is built, not when it runs.
        if (test == null) throw new RetriableException("Can't execute - no active test defined");

        // create the test and clone it
        TestsFactory tf = TestsFactory.getInstance();
        newTest = tf.cloneTest(test);

        // clone each test version of the original test into the new test
        for (Iterator<TestVersion> iter = test.getTestVersions().iterator(); iter.hasNext();) {
            // Each version clone is pushed as a child command, so super.undo() in undo() can
            // reverse it.
            runAndPush(new TestVersionClone(newTest, iter.next()));
        }

        // The selection is pushed too, so undo restores the previously selected test.
        runAndPush(new TestSelect(newTest)); // execute test select command to select the new test
        CommandDispatcher.getInstance().checkTestLegality(newTest); // check if the new test is illegal
        MedReporter.report("# new test cloned, id = " + newTest.getId());
    }

    @Override
    public void undo() throws RetriableException, CriticalException {
        // Child commands are reversed before the cloned test is deleted, so the version clones are
        // undone while the test still exists.
        super.undo();
        TestsFactory tf = TestsFactory.getInstance();
        tf.deleteTest(newTest);
        CommandDispatcher.getInstance().removeIllegalObject(newTest);
    }

    @Override
    public String toString() {
        return "Clone test " + test.getId();
    }
}
