/*
 * Lists the ids of the versions attached to the current test, one per report call. The ids are
 * collected into a sorted set first, so the output is ascending and free of repeats; with no
 * current test, a retriable error is thrown.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.util.Iterator;
import java.util.TreeSet;

public class TestGetVersions  extends ScriptCommand {
	public TestGetVersions() {
		usage = "Should be: testGetVersions";
	}

	@Override
	public void execute() throws MedException {
		assertMaxParams(0);
		
		Test t = CommandDispatcher.getInstance().getCurrentTest();
		if (t == null)
			throw new RetriableException("Can't execute - no current test defined");
		
		// TreeSet sorts and drops duplicates: if the test versions refer to versions with ids 3, 1
		// and 3, the output is 1 then 3.
		TreeSet<Integer> idSet = new TreeSet<Integer>();
		Iterator<TestVersion> it = t.getTestVersions().iterator();
		while (it.hasNext()) {
			TestVersion tv = it.next();
			idSet.add(new Integer(tv.getVersion().getId()));
		}
		
		// The second pass reports the ids in the set's ascending order, each as its own line.
		Iterator<Integer> it1 = idSet.iterator();
		while (it1.hasNext()) {
			MedReporter.report(it1.next().toString());
		}
	}
}
