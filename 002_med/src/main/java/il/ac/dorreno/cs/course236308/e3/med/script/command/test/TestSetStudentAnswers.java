/*
 * Turns a testSetStudentAnswers script line into a grading command. It checks the answer letters,
 * parses an optional checksum list into ints and dispatches both arrays; checks stays null when no
 * second argument is given.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

/**
 * Sets the answers of the selected student (used together with testSelectStudent).
 * This command contains the following parameters:
 * <ul>
 * <li>answersStr - a sequence of letters from {a,b,...,j,x}, one per question.</li>
 * <li>checkSums - optional list of comma separated positive numbers.</li>
 * </ul>
 */
public class TestSetStudentAnswers extends ScriptCommand {

    public TestSetStudentAnswers() {
        usage = "Should be: testSetStudentAnswers \"answersStr\" [\"checkSums\"]";
    }

    @Override
    public void execute() throws MedException, IOException {
        String checkSums = null;

        assertMaxParams(2);

        if (!paramExists(0))
            params.add(0, MedScript.askMissingParameter("answersStr", usage));
        String answersStr = extractString(params.get(0), "answersStr");
        // The pattern needs at least one character and allows only lowercase a to j or x, so an
        // empty string or "A" raises a RetriableException.
        if (!answersStr.matches("[a-jx]+"))
            throw new RetriableException("answersStr should be a sequence of letters from {a,b,...,j,x}");

        if (paramExists(1))
            checkSums = extractString(params.get(1), "checkSums");

        char[] answers = new char[answersStr.length()];
        for (int i = 0; i < answersStr.length(); ++i)
            answers[i] = answersStr.charAt(i);

        String[] checkSumStrs = null;
        int[] checks = null;
        if (checkSums != null) {
            try {
                checkSums = checkSums.trim();
                // After trimming, the text must be digits separated by commas, with optional
                // spaces around each comma. For example, "3, 5 ,7" passes, and splitting on ",\s*"
                // gives "3", "5 " and "7"; trim then removes the trailing space.
                if (!checkSums.matches("\\d+(\\s*,\\s*\\d+)*"))
                    throw new NumberFormatException();
                checkSumStrs = checkSums.split(",\\s*");
                checks = new int[checkSumStrs.length];
                // A digit run too long for an int, such as 99999999999, passes the pattern but
                // fails here and is reported through the same RetriableException.
                for (int i = 0; i < checkSumStrs.length; ++i)
                    checks[i] = new Integer(checkSumStrs[i].trim());
            } catch (NumberFormatException e) {
                throw new RetriableException("checkSums should be a list of comma separated positive numbers");
            }
        }

        Command c;
        c = new il.ac.dorreno.cs.course236308.e3.med.command.grading.TestSetStudentAnswers(answers, checks);
        CommandDispatcher.getInstance().run(c);
    }
}
