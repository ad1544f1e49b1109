/*
 * Turns a testSetDate script line into a command. It rejects extra arguments, asks for the date
 * when it is absent, turns the parsed Date into a Calendar and hands a test-date command to the
 * shared dispatcher.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Sets the exam date.
 * This command contains the following parameters:
 * <ul>
 * <li>newDate - the new exam date</li>
 * </ul>
 */
public class TestSetDate extends ScriptCommand {

    public TestSetDate() {
        usage = "Should be: testSetDate \"newDate\"";
    }

    @Override
    public void execute() throws MedException, IOException {
        assertMaxParams(1);

        // A prompted date is inserted at index 0, so the extraction below reads the same slot
        // either way.
        if (!paramExists(0))
            params.add(0, MedScript.askMissingParameter("newDate", usage));
        Date newDate = extractDate(params.get(0), "newDate");
        // The dispatched command takes a Calendar, so the Date is loaded into a GregorianCalendar
        // that uses the default time zone and locale.
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(newDate);

        Command c;
        c = new il.ac.dorreno.cs.course236308.e3.med.command.test.TestSetDate(calendar);
        CommandDispatcher.getInstance().run(c);
    }
}
