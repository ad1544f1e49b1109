/*
 * Makes a given test the dispatcher's current test. It remembers which test was current before, so
 * that undo can restore it.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;

/**
 * This command implements test selection as a current one.
 */
public class TestSelect extends Command {
    private Test currActiveTest = null;
    private Test newActiveTest = null;

    public TestSelect(Test test) {
        newActiveTest = test;
    }

    public TestSelect(int testId) throws RetriableException, CriticalException {
        // With the id form, the lookup happens at construction, so a lookup failure stops the
        // command from being created at all.
        newActiveTest = TestsFactory.getInstance().getTest(testId);
    }

    @Override
    protected void execute() {
        // The previous test is captured at execution time, which is what undo restores; it may be
        // null.
        currActiveTest = CommandDispatcher.getInstance().getCurrentTest();
        CommandDispatcher.getInstance().setCurrentTest(newActiveTest);
    }

    @Override
    public void undo() {
        CommandDispatcher.getInstance().setCurrentTest(currActiveTest);
    }

}
