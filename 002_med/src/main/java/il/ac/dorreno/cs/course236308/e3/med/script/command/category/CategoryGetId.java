/*
 * Reports the numeric id of the currently selected category, taken directly from the shared
 * CommandDispatcher without dispatching any command.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.category;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 * Reflects the CategoryGetId command
 */
public class CategoryGetId extends ScriptCommand
{
    /**
     * Creates a new instance
     */
    public CategoryGetId()
    {
        usage = "Should be: categoryGetId";
    }

    @Override
    public void execute() throws MedException
    {
        assertMaxParams(0);

        Category c = CommandDispatcher.getInstance().getCurrentCategory();
        // Without a current category, a retriable error is thrown before any id is read.
        if (c == null)
            throw new RetriableException("Can't execute - no current category defined");

        // The id is turned into its decimal string for the reporter, so an id of 42 is reported as
        // "42".
        MedReporter.report(String.valueOf(c.getId()));
    }

}
