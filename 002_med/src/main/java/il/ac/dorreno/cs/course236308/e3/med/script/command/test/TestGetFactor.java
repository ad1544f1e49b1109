/*
 * Reports the current test's two factor constants, A and then B, as decimal strings; a missing
 * current test raises a retriable error instead.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

public class TestGetFactor extends ScriptCommand {
	public TestGetFactor() {
		usage = "Should be: testGetFactor";
	}

	@Override
	public void execute() throws MedException {
		assertMaxParams(0);
		
		Test t = CommandDispatcher.getInstance().getCurrentTest();
		if (t == null)
			throw new RetriableException("Can't execute - no current test defined");
		
		double factA = t.getFactorConstA();
		double factB = t.getFactorConstB();
		// Double.toString keeps the decimal form, so a constant of 1 is reported as 1.0; readers
		// of the output get A first, then B.
		MedReporter.report(new Double(factA).toString());
		MedReporter.report(new Double(factB).toString());
	}
}
