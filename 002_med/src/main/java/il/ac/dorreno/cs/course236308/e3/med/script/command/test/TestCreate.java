/*
 * Maps the argument-free testCreate script line to a new create command and hands it to the
 * dispatcher singleton for execution.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

public class TestCreate extends ScriptCommand {
	public TestCreate() {
		usage = "Should be: testCreate";
	}

	@Override
	public void execute() throws MedException {
		// Any argument makes this script line invalid, so the count is checked before a command is
		// built.
		assertMaxParams(0);
		
		Command c = new il.ac.dorreno.cs.course236308.e3.med.command.test.TestCreate();
		CommandDispatcher.getInstance().run(c);
	}
}
