/*
 * Dispatches a select-parent command through the shared CommandDispatcher. The script line carries
 * no arguments, so the command is built with none.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.category;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 * Reflects the CategorySelectParent command
 * 
 * @see il.ac.dorreno.cs.course236308.e3.med.command.category.CategorySelectParent
 */
public class CategorySelectParent extends ScriptCommand
{
    /**
     * Creates a new instance
     */
    public CategorySelectParent()
    {
        usage = "Should be: categorySelectParent";
    }

    @Override
    public void execute() throws MedException
    {
        // The argument count is checked first, so an overlong line never reaches the dispatcher.
        assertMaxParams(0);

        Command com = new il.ac.dorreno.cs.course236308.e3.med.command.category.CategorySelectParent();
        CommandDispatcher.getInstance().run(com);
    }

}
