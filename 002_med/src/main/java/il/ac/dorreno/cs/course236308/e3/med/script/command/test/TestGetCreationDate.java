/*
 * Reports the current test's creation time as text. It needs a current test from the dispatcher
 * and fails with a retriable error when none is set.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.text.SimpleDateFormat;

public class TestGetCreationDate extends ScriptCommand {
	public TestGetCreationDate() {
		usage = "Should be: testGetCreationDate";
	}

	@Override
	public void execute() throws MedException {
		assertMaxParams(0);
		
		Test t = CommandDispatcher.getInstance().getCurrentTest();
		if (t == null)
			throw new RetriableException("Can't execute - no current test defined");
		
		// The pattern gives year-month-day, then a 24-hour time to the second; getTime() turns the
		// stored value into the Date that format expects.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		MedReporter.report(sdf.format(t.getCreated().getTime()));
	}
}
