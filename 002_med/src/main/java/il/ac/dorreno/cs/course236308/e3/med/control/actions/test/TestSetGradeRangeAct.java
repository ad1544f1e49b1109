/*
 * Changes a test's grade bounds and pass mark together. The constructor captures the test id and
 * the three integers, and execute resolves the Test through TestsFactory and runs one
 * TestSetGradeRange command, so all three values change through a single command.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.test;

import il.ac.dorreno.cs.course236308.e3.med.command.test.TestSetGradeRange;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;

import javax.swing.Action;

public class TestSetGradeRangeAct extends CommandAction{

	private int testId;
	private int minGrade;
	private int maxGrade;
	/**
	 * No ordering among minGrade, passGrade and maxGrade is enforced here; for example, min 0, max
	 * 100 and pass 55 are passed through exactly as given.
	 */
	private int passGrade;
	
	public TestSetGradeRangeAct(int testId, int minGrade, int maxGrade, int passGrade, MainWindow frame) {
		super("Test set grades range");
        putValue(Action.SHORT_DESCRIPTION, "Test set grades range");
        
		this.init(frame);
		
        this.testId = testId;
        this.minGrade = minGrade;
        this.maxGrade = maxGrade;
        this.passGrade = passGrade;
	}

	@Override
	public void execute() throws RetriableException, CriticalException {
		Test test = TestsFactory.getInstance().getTest(testId);
		// The values go in as min, max, pass; since all three are int, swapping them would still
		// compile, so this order must be kept.
		runCommand(new TestSetGradeRange(test, minGrade, maxGrade, passGrade));
    }
}
