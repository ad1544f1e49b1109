/*
 * Dispatches a select-first-subcategory command through the shared CommandDispatcher. The script
 * form takes no arguments, so all the work is done by the command it builds.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.category;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 * Reflects the CategorySelectFirstSubcategory command
 * 
 * @see il.ac.dorreno.cs.course236308.e3.med.command.category.CategorySelectFirstSubcategory
 */
public class CategorySelectFirstSubcategory extends ScriptCommand
{
    /**
     * Creates a new instance
     */
    public CategorySelectFirstSubcategory()
    {
        usage = "Should be: categorySelectFirstSubcategory";
    }

    @Override
    public void execute() throws MedException
    {
        // The argument count is checked before the command is created, so nothing is dispatched
        // when that check fails.
        assertMaxParams(0);

        Command com = new il.ac.dorreno.cs.course236308.e3.med.command.category.CategorySelectFirstSubcategory();
        CommandDispatcher.getInstance().run(com);
    }

}
