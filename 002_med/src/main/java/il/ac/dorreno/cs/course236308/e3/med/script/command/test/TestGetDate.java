/*
 * Reports the current test's date in the same text pattern as the other date getters, or the word
 * null when the test has no date; without a current test it throws a retriable error.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.text.SimpleDateFormat;

public class TestGetDate extends ScriptCommand {
	public TestGetDate() {
		usage = "Should be: testGetDate";
	}

	@Override
	public void execute() throws MedException {
		assertMaxParams(0);
		
		Test t = CommandDispatcher.getInstance().getCurrentTest();
		if (t == null)
			throw new RetriableException("Can't execute - no current test defined");
		
		// This case is handled before formatting because calling getTime() on a missing date would
		// throw.
		if (t.getDate() == null) {
			MedReporter.report("null");
			return;
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		MedReporter.report(sdf.format(t.getDate().getTime()));
	}
}
