/*
 * Reports the current test's status by turning its one-letter code into a word. It requires a
 * current test and throws a retriable error otherwise.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

public class TestGetStatus  extends ScriptCommand {
	public TestGetStatus() {
		usage = "Should be: testGetStatus";
	}

	@Override
	public void execute() throws MedException {
		assertMaxParams(0);
		
		Test t = CommandDispatcher.getInstance().getCurrentTest();
		if (t == null)
			throw new RetriableException("Can't execute - no current test defined");
		
		String statusCode = t.getStatus();
		// This is the default for codes outside the three handled letters, so an unknown code is
		// reported as an empty string.
		String statusStr = new String("");
		// U maps to underConstruction, G to graded and P to published; for example, a code of G
		// reports graded.
		if (statusCode.equals("U"))
			statusStr = new String("underConstruction");
		else if (statusCode.equals("G"))
			statusStr = new String("graded");
		else if (statusCode.equals("P"))
			statusStr = new String("published");
		
		MedReporter.report(statusStr);
	}
}
