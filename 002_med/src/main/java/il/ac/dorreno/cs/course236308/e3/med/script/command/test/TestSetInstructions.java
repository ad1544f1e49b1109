/*
 * Handles the testSetInstructions script line. After rejecting more than one argument, it takes
 * the instructions text, asking for it when absent, and sends a test-instructions command to the
 * dispatcher.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

/**
 * Sets the exam instructions.
 * This command contains the following parameters:
 * <ul>
 * <li>newInstructions - the new instructions text</li>
 * </ul>
 */
public class TestSetInstructions extends ScriptCommand {

    public TestSetInstructions() {
        usage = "Should be: testSetInstructions \"newInstructions\"";
    }

    @Override
    public void execute() throws MedException, IOException {
        assertMaxParams(1);

        // assertMaxParams has already run, so a value inserted here by the prompt is not counted
        // against the one-argument limit.
        if (!paramExists(0))
            params.add(0, MedScript.askMissingParameter("newInstructions", usage));
        String newInstructions = extractString(params.get(0), "newInstructions");

        Command c;
        c = new il.ac.dorreno.cs.course236308.e3.med.command.test.TestSetInstructions(newInstructions);
        CommandDispatcher.getInstance().run(c);
    }
}
