/*
 * Reports the two description fields of the current test, each with its own report call. It throws
 * a retriable error when the dispatcher has no current test.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

public class TestGetDescription extends ScriptCommand {
	public TestGetDescription() {
		usage = "Should be: testGetDescription";
	}

	@Override
	public void execute() throws MedException {
		assertMaxParams(0);
		
		Test t = CommandDispatcher.getInstance().getCurrentTest();
		if (t == null)
			throw new RetriableException("Can't execute - no current test defined");
		
		// The order is fixed: description1 is always reported before description2.
		MedReporter.report(t.getDescription1());
		MedReporter.report(t.getDescription2());
	}
}
