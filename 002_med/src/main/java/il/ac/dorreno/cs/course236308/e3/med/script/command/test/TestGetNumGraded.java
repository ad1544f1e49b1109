/*
 * Reports the current test's graded count, the int from getNumGraded, as a decimal string. It
 * needs a current test and throws a retriable error without one.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

public class TestGetNumGraded extends ScriptCommand {
	public TestGetNumGraded() {
		usage = "Should be: testGetNumGraded";
	}

	@Override
	public void execute() throws MedException {
		assertMaxParams(0);
		
		Test t = CommandDispatcher.getInstance().getCurrentTest();
		if (t == null)
			throw new RetriableException("Can't execute - no current test defined");
		
		// The value is read once and converted with Integer.toString, so a count of zero is
		// reported as 0.
		int numGraded = t.getNumGraded();
		MedReporter.report(new Integer(numGraded).toString());
	}
}
