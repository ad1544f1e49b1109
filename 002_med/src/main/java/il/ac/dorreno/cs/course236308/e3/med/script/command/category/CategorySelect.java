/*
 * Turns a categorySelect script line into a category select command for the given id and runs it
 * through the shared CommandDispatcher. When the id is absent, the user is asked for it.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.category;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

/**
 * Reflects the CategorySelect command
 * 
 * @see il.ac.dorreno.cs.course236308.e3.med.command.category.CategorySelect
 */
public class CategorySelect extends ScriptCommand
{
    /**
     * Creates a new instance
     */
    public CategorySelect()
    {
        usage = "Should be: categorySelect id";
    }

    @Override
    public void execute() throws MedException, IOException
    {
        assertMaxParams(1);
        if (!paramExists(0))
            params.add(0, MedScript.askMissingParameter("id", usage));
        int id = extractInt(params.get(0), "id");

        Command c = new il.ac.dorreno.cs.course236308.e3.med.command.category.CategorySelect(id);
        CommandDispatcher.getInstance().run(c);
    }

}
