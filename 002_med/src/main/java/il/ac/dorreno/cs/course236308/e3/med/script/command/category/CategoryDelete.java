/*
 * Turns a categoryDelete script line into a category delete command and runs it through the shared
 * CommandDispatcher. Its argument must be one of a fixed set of words, and it is asked for when
 * absent.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.category;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

/**
 * Reflects the CategoryDelete command
 * 
 * @see il.ac.dorreno.cs.course236308.e3.med.command.category.CategoryDelete
 */
public class CategoryDelete extends ScriptCommand
{
    /**
     * Holds the words accepted for questionHandling. This array is handed to extractByList, which
     * turns the chosen word into the int the command receives, so changing an entry changes what
     * the script accepts.
     */
    private static final String[] OPTIONS =
    {
        "move", "delete", "abort"
    };

    /**
     * Creates a new instance
     */
    public CategoryDelete()
    {
        usage = "Should be: categoryDelete questionHandling";
    }

    @Override
    public void execute() throws MedException, IOException
    {
        assertMaxParams(1);
        if (!paramExists(0))
            params.add(0, MedScript.askMissingParameter("questionHandling", usage));
        int questionHandling = extractByList(params.get(0), OPTIONS, "questionHandling");

        Command c = new il.ac.dorreno.cs.course236308.e3.med.command.category.CategoryDelete(questionHandling);
        CommandDispatcher.getInstance().run(c);
    }

}
