package il.ac.dorreno.cs.course236308.e3.med.script.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

/**
 * Selects the student to be graded (used together with testSetStudentAnswers).
 * This command contains the following parameters:
 * <ul>
 * <li>student id - a number of up to 9 digits that identifies the student</li>
 * <li>name of the student</li>
 * <li>notebook number - the student notebook number</li>
 * </ul>
 */
public class TestSelectStudent extends ScriptCommand {

    public TestSelectStudent() {
        usage = "Should be: testSelectStudent id \"name\" notebookNum";
    }

    @Override
    public void execute() throws MedException, IOException {
        // Kept as a string so leading zeros survive; only the digit check and the length limit are
        // applied.
        String id = null;
        final int ID_SIZE = 9;

        assertMaxParams(3);

        if (params.size() > 0)
            id = params.get(0);
        // One to nine digits pass, so "12" is accepted even though the error text speaks of 9
        // digits.
        if (id == null || id.length() > ID_SIZE || !id.matches("[0-9]+")) {
            // A bad id is not dropped: the prompted value goes in front, shifting the bad token to
            // the name position.
            params.add(0, MedScript.askMissingParameter("id", usage));
            id = params.get(0);
            // The prompt is given only one chance; a second bad value ends the command with a
            // retriable error.
            if (id == null || id.length() > ID_SIZE || !id.matches("[0-9]+"))
                throw new RetriableException("id should be a 9 digit number");
        }

        if (!paramOfType(1, STRING))
            params.add(1, MedScript.askMissingParameter("name", usage));
        String name = extractString(params.get(1), "name");

        if (!paramExists(2))
            params.add(2, MedScript.askMissingParameter("notebookNum", usage));
        int notebookNum = extractInt(params.get(2), "notebookNum");

        Command c;
        // This builds the grading-package command, not a test-package one.
        c = new il.ac.dorreno.cs.course236308.e3.med.command.grading.TestSelectStudent(id, name, notebookNum);
        CommandDispatcher.getInstance().run(c);
    }
}
