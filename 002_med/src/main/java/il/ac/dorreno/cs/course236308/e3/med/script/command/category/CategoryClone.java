/*
 * Turns a categoryClone script line into a category clone command and runs it through the shared
 * CommandDispatcher. The single optional argument is parsed as an int, or left null when it is
 * absent.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.category;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 * Reflects the CategoryClone command
 * 
 * @see il.ac.dorreno.cs.course236308.e3.med.command.category.CategoryClone
 */
public class CategoryClone extends ScriptCommand
{
    /**
     * Creates a new instance
     */
    public CategoryClone()
    {
        usage = "Should be: categoryClone [newParentId]";
    }

    @Override
    public void execute() throws MedException
    {
        Integer idInteger = null;

        assertMaxParams(1);
        // With no argument, idInteger stays null and that null is what the command receives. For
        // example, "categoryClone 5" passes Integer 5.
        if (paramExists(0))
            idInteger = new Integer(extractInt(params.get(0), "newParentId"));

        Command c = new il.ac.dorreno.cs.course236308.e3.med.command.category.CategoryClone(idInteger);
        CommandDispatcher.getInstance().run(c);
    }

}
