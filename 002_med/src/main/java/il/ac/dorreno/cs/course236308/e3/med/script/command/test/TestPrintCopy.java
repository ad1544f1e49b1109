package il.ac.dorreno.cs.course236308.e3.med.script.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

/**
 * Prints a copy of the exam to a file.
 * This command contains the following parameters:
 * <ul>
 * <li>copy number - a positive integer. An invalid number causes an error.</li>
 * <li>filename - the file the copy is written to.</li>
 * </ul>
 */
public class TestPrintCopy extends ScriptCommand {

    public TestPrintCopy() {
        usage = "Should be: testPrintCopy copyNumber \"filename\"";
    }

    @Override
    public void execute() throws MedException, IOException {
        // At most two parameters are accepted; a script line with more is rejected before any
        // prompting.
        assertMaxParams(2);

        // A first parameter of the wrong type is not replaced but pushed right by the prompted
        // value, so the old token becomes the filename.
        if (!paramOfType(0, INTEGER))
            params.add(0, MedScript.askMissingParameter("copyNumber", usage));
        int copyNumber = extractInt(params.get(0), "copyNumber");
        // Zero and negative copy numbers are rejected here, after extraction, so the dispatcher
        // never sees them.
        if (copyNumber <= 0)
            throw new RetriableException("copyNumber should be a positive integer");

        if (!paramExists(1))
            params.add(1, MedScript.askMissingParameter("filename", usage));
        String filename = extractString(params.get(1), "filename");

        Command c;
        // The fully qualified name is needed because this script class shares its simple name with
        // the command it builds.
        c = new il.ac.dorreno.cs.course236308.e3.med.command.test.TestPrintCopy(copyNumber, filename);
        CommandDispatcher.getInstance().run(c);
    }
}
