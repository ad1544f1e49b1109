package il.ac.dorreno.cs.course236308.e3.med.script.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

/**
 * Sets the exam minimal and maximal possible grades, and the passing grade.
 * This command contains the following parameters:
 * <ul>
 * <li>newMinGrade - the new minimal grade for the test</li>
 * <li>newMaxGrade - the new maximal grade for the test</li>
 * <li>newPassingGrade - the new passing grade for the test</li>
 * </ul>
 */
public class TestSetGradeRange extends ScriptCommand {

    public TestSetGradeRange() {
        usage = "Should be: testSetGradeRange newMinGrade newMaxGrade newPassingGrade";
    }

    @Override
    public void execute() throws MedException, IOException {
        // Min, max and passing grade; a fourth parameter is an error.
        assertMaxParams(3);

        // A non-integer first token is shifted right rather than replaced, which moves every later
        // parameter by one.
        if (!paramOfType(0, INTEGER))
            params.add(0, MedScript.askMissingParameter("newMinGrade", usage));
        int newMinGrade = extractInt(params.get(0), "newMinGrade");

        if (!paramOfType(1, INTEGER))
            params.add(1, MedScript.askMissingParameter("newMaxGrade", usage));
        int newMaxGrade = extractInt(params.get(1), "newMaxGrade");

        // The passing grade is only checked for presence; extractInt does the type check.
        if (!paramExists(2))
            params.add(2, MedScript.askMissingParameter("newPassingGrade", usage));
        int newPassingGrade = extractInt(params.get(2), "newPassingGrade");

        Command c;
        // No ordering between min, max and passing grade is enforced here, so min 60 max 50 passes
        // through.
        c = new il.ac.dorreno.cs.course236308.e3.med.command.test.TestSetGradeRange(newMinGrade, newMaxGrade,
                newPassingGrade);
        CommandDispatcher.getInstance().run(c);
    }
}
