/*
 * Reports the parent id of the currently selected category. It first rules out both a missing
 * selection and the root category.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.category;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

/**
 * Reflects the CategoryGetParent command
 */
public class CategoryGetParent extends ScriptCommand
{
    /**
     * Creates a new instance
     */
    public CategoryGetParent()
    {
        usage = "Should be: categoryGetParent";
    }

    @Override
    public void execute() throws MedException
    {
        assertMaxParams(0);

        Category c = CommandDispatcher.getInstance().getCurrentCategory();
        if (c == null)
            throw new RetriableException("Can't execute - no current category defined");
        // The root is recognised by its full name being exactly "/". This check must come before
        // getParentID, which would otherwise be called for the root.
        if (c.getFullName().equals("/"))
            throw new RetriableException("Can't execute - current category is the root");

        // toString is called on the parent id object itself, so this line relies on both checks
        // above having passed.
        MedReporter.report(c.getParentID().toString());
    }

}
