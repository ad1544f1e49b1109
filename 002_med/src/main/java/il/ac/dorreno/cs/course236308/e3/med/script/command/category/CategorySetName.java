/*
 * Turns a categorySetName script line into a set-name command and runs it through the shared
 * CommandDispatcher. When the new name is absent, the user is asked for it.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.category;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

/**
 * Reflects the CategorySetName command
 * 
 * @see il.ac.dorreno.cs.course236308.e3.med.command.category.CategorySetName
 */
public class CategorySetName extends ScriptCommand
{
    /**
     * Creates a new instance
     */
    public CategorySetName()
    {
        usage = "Should be: categorySetName \"newName\"";
    }

    @Override
    public void execute() throws MedException, IOException
    {
        assertMaxParams(1);
        if (!paramExists(0))
            params.add(0, MedScript.askMissingParameter("newName", usage));
        String newName = extractString(params.get(0), "newName");

        Command c = new il.ac.dorreno.cs.course236308.e3.med.command.category.CategorySetName(newName);
        CommandDispatcher.getInstance().run(c);
    }

}
