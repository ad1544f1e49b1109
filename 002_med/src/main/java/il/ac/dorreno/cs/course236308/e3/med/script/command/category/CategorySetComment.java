/*
 * Turns a categorySetComment script line into a set-comment command and runs it through the shared
 * CommandDispatcher. When the line omits the new comment, the user is asked for it.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.category;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.IOException;

/**
 * Reflects the CategorySetComment command
 * 
 * @see il.ac.dorreno.cs.course236308.e3.med.command.category.CategorySetComment
 */
public class CategorySetComment extends ScriptCommand
{
    /**
     * Creates a new instance
     */
    public CategorySetComment()
    {
        usage = "Should be: categorySetComment \"newComment\"";
    }

    @Override
    public void execute() throws MedException, IOException
    {
        assertMaxParams(1);
        if (!paramExists(0))
            params.add(0, MedScript.askMissingParameter("newComment", usage));
        // The usage text shows the comment in quotes. The string is extracted only after the count
        // check and any prompt.
        String newComment = extractString(params.get(0), "newComment");

        Command c = new il.ac.dorreno.cs.course236308.e3.med.command.category.CategorySetComment(newComment);
        CommandDispatcher.getInstance().run(c);
    }

}
