/*
 * Turns a categorySetParent script line into a set-parent command with a required int parent id
 * and runs it through the shared CommandDispatcher. When the id is missing, the user is prompted
 * for it.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.category;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

/**
 * Reflects the CategorySetParent command
 * 
 * @see il.ac.dorreno.cs.course236308.e3.med.command.category.CategorySetParent
 */
public class CategorySetParent extends ScriptCommand
{
    /**
     * Creates a new instance
     */
    public CategorySetParent()
    {
        usage = "Should be: categorySetParent newParentId";
    }

    @Override
    public void execute() throws MedException, IOException
    {
        assertMaxParams(1);
        if (!paramExists(0))
            params.add(0, MedScript.askMissingParameter("newParentId", usage));
        int newParentId = extractInt(params.get(0), "newParentId");

        Command c = new il.ac.dorreno.cs.course236308.e3.med.command.category.CategorySetParent(newParentId);
        CommandDispatcher.getInstance().run(c);
    }

}
