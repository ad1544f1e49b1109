/*
 * Dispatches a select-next-ordinal command through the shared CommandDispatcher. The script line
 * takes no arguments, so the command is built with none.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.category;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 * Reflects the CategorySelectNextOrdinal command
 * 
 * @see il.ac.dorreno.cs.course236308.e3.med.command.category.CategorySelectNextOrdinal
 */
public class CategorySelectNextOrdinal extends ScriptCommand
{
    /**
     * Creates a new instance
     */
    public CategorySelectNextOrdinal()
    {
        usage = "Should be: categorySelectNextOrdinal";
    }

    @Override
    public void execute() throws MedException
    {
        // Zero arguments are allowed. The count is checked before the command is built and run, so
        // an overlong line dispatches nothing.
        assertMaxParams(0);

        Command com = new il.ac.dorreno.cs.course236308.e3.med.command.category.CategorySelectNextOrdinal();
        CommandDispatcher.getInstance().run(com);
    }

}
