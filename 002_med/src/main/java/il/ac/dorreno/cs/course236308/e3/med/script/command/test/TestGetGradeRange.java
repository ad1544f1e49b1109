/*
 * Reports three grade bounds of the current test on separate report calls in a fixed order:
 * minimum, maximum, then passing grade. It needs a current test and throws a retriable error
 * otherwise.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

public class TestGetGradeRange extends ScriptCommand {
	public TestGetGradeRange() {
		usage = "Should be: testGetGradeRange";
	}

	@Override
	public void execute() throws MedException {
		assertMaxParams(0);
		
		Test t = CommandDispatcher.getInstance().getCurrentTest();
		if (t == null)
			throw new RetriableException("Can't execute - no current test defined");

		int minGrade = t.getMinGrade();
		int maxGrade = t.getMaxGrade();
		int passGrade = t.getPassingGrade();
		
		// Anyone parsing this output relies on the order min, max, pass, so changing it changes
		// what each line means.
		MedReporter.report(new Integer(minGrade).toString());
		MedReporter.report(new Integer(maxGrade).toString());
		MedReporter.report(new Integer(passGrade).toString());
	}
}
