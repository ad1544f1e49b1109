package il.ac.dorreno.cs.course236308.e3.med.script.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

/**
 * Sets the text in the first or the second description fields of the exam.
 * This command contains the following parameters:
 * <ul>
 * <li>description number (1 or 2)</li>
 * <li>newDescText - the new text for that description line</li>
 * </ul>
 */
public class TestSetDescription extends ScriptCommand {

    public TestSetDescription() {
        usage = "Should be: testSetDescription descNum  \"newDescText\"";
    }

    @Override
    public void execute() throws MedException, IOException {
        // Two parameters at most: the line number and its text.
        assertMaxParams(2);

        // A non-integer first token is kept and shifted right, so it becomes the text after the
        // number is prompted.
        if (!paramOfType(0, INTEGER))
            params.add(0, MedScript.askMissingParameter("descNum", usage));
        int descNum = extractInt(params.get(0), "descNum");
        // Only lines 1 and 2 exist; any other number raises a retriable error before dispatch.
        if (descNum != 1 && descNum != 2)
            throw new RetriableException("descNum should be 1 or 2");

        if (!paramExists(1))
            params.add(1, MedScript.askMissingParameter("newDescText", usage));
        String newDescText = extractString(params.get(1), "newDescText");

        Command c;
        // Qualified because the command class has the same simple name.
        c = new il.ac.dorreno.cs.course236308.e3.med.command.test.TestSetDescription(descNum, newDescText);
        CommandDispatcher.getInstance().run(c);
    }
}
