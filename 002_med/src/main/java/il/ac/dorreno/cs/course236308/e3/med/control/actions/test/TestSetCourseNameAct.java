/*
 * Wraps a course-name change for one test as an undoable GUI action: the constructor records the
 * test id and the new name, and execute resolves the Test through TestsFactory and hands a
 * TestSetCourseName command to runCommand, which is inherited from CommandAction.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.test;

import il.ac.dorreno.cs.course236308.e3.med.command.test.TestSetCourseName;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;

import javax.swing.Action;

public class TestSetCourseNameAct extends CommandAction{
	
	private Test test;
    private int testId;
	private String newCourseName;

	public TestSetCourseNameAct(int testId, String newCourseName, MainWindow frame) {
		super("Set Course Name");
        putValue(Action.SHORT_DESCRIPTION, "Set Course Name");
        
        // init(frame) runs before the fields are set, and the constructor does no model lookup, so
        // the test id is only resolved when execute runs.
        this.init(frame);
        
        this.testId = testId;
        this.newCourseName = newCourseName;
		
	}

	@Override
	public void execute() throws RetriableException, CriticalException {
		// The Test is looked up by id at execution time, so the command targets whatever instance
		// the factory returns at that moment.
		test = TestsFactory.getInstance().getTest(testId);
		runCommand(new TestSetCourseName(test, newCourseName));
    }
}
