package il.ac.dorreno.cs.course236308.e3.med.script.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

/**
 * Sets the test status.
 * This command contains the following parameters:
 * <ul>
 * <li>newStatus - the new status for the test, one of the available statuses (U, P or G).
 * </ul>
 */
public class TestSetStatus extends ScriptCommand {

    /**
     * The index returned by extractByList points into this array, so the order of the entries must
     * stay as it is.
     */
    private static final String[] OPTIONS = { "U", "P", "G" };

    public TestSetStatus() {
        usage = "Should be: testSetStatus newStatus";
    }

    @Override
    public void execute() throws MedException, IOException {
        assertMaxParams(1);

        if (!paramExists(0))
            params.add(0, MedScript.askMissingParameter("newStatus", usage));
        // The returned index, not the raw input, is used below, so the command gets the canonical
        // option string.
        int newStatus = extractByList(params.get(0), OPTIONS, "newStatus");

        Command c;
        c = new il.ac.dorreno.cs.course236308.e3.med.command.test.TestSetStatus(OPTIONS[newStatus]);
        CommandDispatcher.getInstance().run(c);
    }
}
