package il.ac.dorreno.cs.course236308.e3.med.script.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

/**
 * Selects a test. The test is identified using its ID.
 * This command contains the following parameters:
 * <ul>
 * <li>id - an integer which represents this test.</li>
 * </ul>
 */
public class TestSelect extends ScriptCommand {

    public TestSelect() {
        usage = "Should be: testSelect id";
    }

    @Override
    public void execute() throws MedException, IOException {
        // Only one parameter, the test id, is allowed.
        assertMaxParams(1);

        // A missing id is asked for interactively and inserted at index 0 so extractInt reads it.
        if (!paramExists(0))
            params.add(0, MedScript.askMissingParameter("id", usage));
        int id = extractInt(params.get(0), "id");

        Command c;
        // Qualified to tell apart the command class from this script class of the same simple
        // name.
        c = new il.ac.dorreno.cs.course236308.e3.med.command.test.TestSelect(id);
        CommandDispatcher.getInstance().run(c);
    }
}
