/*
 * Turns a categoryCreate script line into a category create command and runs it through the shared
 * CommandDispatcher. When the line omits the name, the user is asked for it.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.category;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

/**
 * Reflects the CategoryCreate command
 * 
 * @see il.ac.dorreno.cs.course236308.e3.med.command.category.CategoryCreate
 */
public class CategoryCreate extends ScriptCommand
{
    /**
     * Creates a new instance
     */
    public CategoryCreate()
    {
        usage = "Should be: categoryCreate \"name\"";
    }

    @Override
    public void execute() throws MedException, IOException
    {
        assertMaxParams(1);
        if (!paramExists(0))
            params.add(0, MedScript.askMissingParameter("name", usage));
        String name = extractString(params.get(0), "name");

        Command c = new il.ac.dorreno.cs.course236308.e3.med.command.category.CategoryCreate(name);
        CommandDispatcher.getInstance().run(c);
    }

}
