/*
 * Turns a categorySetOrdinal script line into a set-ordinal command with an int argument and runs
 * it through the shared CommandDispatcher. When the argument is absent, the user is asked for it.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.category;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

/**
 * Reflects the CategorySetOrdinal command
 * 
 * @see il.ac.dorreno.cs.course236308.e3.med.command.category.CategorySetOrdinal
 */
public class CategorySetOrdinal extends ScriptCommand
{
    /**
     * Creates a new instance
     */
    public CategorySetOrdinal()
    {
        usage = "Should be: categorySetOrdinal newOrdinal";
    }

    @Override
    public void execute() throws MedException, IOException
    {
        assertMaxParams(1);
        if (!paramExists(0))
            params.add(0, MedScript.askMissingParameter("newOrdinal", usage));
        // For example, "categorySetOrdinal 2" hands int 2 to the command.
        int newOrdinal = extractInt(params.get(0), "newOrdinal");

        Command c = new il.ac.dorreno.cs.course236308.e3.med.command.category.CategorySetOrdinal(newOrdinal);
        CommandDispatcher.getInstance().run(c);
    }

}
