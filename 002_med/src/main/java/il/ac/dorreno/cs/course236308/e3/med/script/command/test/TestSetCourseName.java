package il.ac.dorreno.cs.course236308.e3.med.script.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

/**
 * Sets the course name for the test.
 * This command contains the following parameters:
 * <ul>
 * <li>newCourseName - the new course name for the test</li>
 * </ul>
 */
public class TestSetCourseName extends ScriptCommand {

    public TestSetCourseName() {
        usage = "Should be: testSetCourseName \"newCourseName\"";
    }

    @Override
    public void execute() throws MedException, IOException {
        // Extra words beyond the single name are rejected rather than joined.
        assertMaxParams(1);

        // Prompts for the name when the script line has none.
        if (!paramExists(0))
            params.add(0, MedScript.askMissingParameter("newCourseName", usage));
        String newCourseName = extractString(params.get(0), "newCourseName");

        Command c;
        // Qualified because the command class shares this class's simple name.
        c = new il.ac.dorreno.cs.course236308.e3.med.command.test.TestSetCourseName(newCourseName);
        CommandDispatcher.getInstance().run(c);
    }
}
