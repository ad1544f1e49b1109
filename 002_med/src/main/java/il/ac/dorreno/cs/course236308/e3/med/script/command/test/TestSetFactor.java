/*
 * Parses a testSetFactor script line into two double factors, asking the user for any that is
 * absent. It then runs the matching test command through the dispatcher singleton.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

/**
 * Sets the test factors.
 * This command contains the following parameters:
 * <ul>
 * <li>newFactorA - the new factorA.</li>
 * <li>newFactorB - the new factorB.</li>
 * </ul>
 */
public class TestSetFactor extends ScriptCommand {

    public TestSetFactor() {
        usage = "Should be: testSetFactor newFactorA newFactorB";
    }

    @Override
    public void execute() throws MedException, IOException {
        assertMaxParams(2);

        // Only the first factor is type-checked. If it is not a double, the prompted value is
        // inserted at index 0 and any existing token moves to index 1, so "testSetFactor x" makes
        // the answer newFactorA and "x" newFactorB.
        if (!paramOfType(0, DOUBLE))
            params.add(0, MedScript.askMissingParameter("newFactorA", usage));
        double newFactorA = extractDouble(params.get(0), "newFactorA");

        // The second factor is only checked for presence; parsing it as a double is left to
        // extractDouble.
        if (!paramExists(1))
            params.add(1, MedScript.askMissingParameter("newFactorB", usage));
        double newFactorB = extractDouble(params.get(1), "newFactorB");

        Command c;
        c = new il.ac.dorreno.cs.course236308.e3.med.command.test.TestSetFactor(newFactorA, newFactorB);
        CommandDispatcher.getInstance().run(c);
    }
}
