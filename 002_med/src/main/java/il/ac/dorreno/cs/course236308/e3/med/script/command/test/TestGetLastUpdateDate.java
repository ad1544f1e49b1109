/*
 * Reports when the current test was last updated, in the same pattern used for its creation time;
 * it throws a retriable error if no test is current.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.text.SimpleDateFormat;

public class TestGetLastUpdateDate extends ScriptCommand {
	public TestGetLastUpdateDate() {
		usage = "Should be: testGetLastUpdateDate";
	}

	@Override
	public void execute() throws MedException {
		assertMaxParams(0);
		
		Test t = CommandDispatcher.getInstance().getCurrentTest();
		if (t == null)
			throw new RetriableException("Can't execute - no current test defined");
		
		// This is the same zero-padded pattern as the creation-date command, so the two timestamps
		// sort and compare the same way as text.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		MedReporter.report(sdf.format(t.getUpdated().getTime()));
	}
}
