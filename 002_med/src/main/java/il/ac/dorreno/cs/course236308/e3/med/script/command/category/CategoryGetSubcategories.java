/*
 * Lists the ids of the direct subcategories of the currently selected category, one report per id,
 * in ascending order.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.category;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * Reflects the CategoryGetSubcategories command
 */
public class CategoryGetSubcategories extends ScriptCommand
{
    /**
     * Creates a new instance
     */
    public CategoryGetSubcategories()
    {
        usage = "Should be: categoryGetSubcategories";
    }

    @Override
    public void execute() throws MedException
    {
        assertMaxParams(0);

        Category c = CommandDispatcher.getInstance().getCurrentCategory();
        if (c == null)
            throw new RetriableException("Can't execute - no current category defined");

        List subCats = c.getCategories();
        // A TreeSet of Integer orders the ids numerically and drops duplicates. For example,
        // children with ids 12, 3 and 7 are reported as 3, then 7, then 12.
        TreeSet sortedIds = new TreeSet();
        Iterator it = subCats.iterator();
        while (it.hasNext())
        {
            // The raw List is cast element by element, so every entry must be a Category.
            Category sub = (Category) it.next();
            sortedIds.add(new Integer(sub.getId()));
        }

        Iterator it1 = sortedIds.iterator();
        // An empty subcategory list reports nothing at all. Each id is reported separately, in the
        // set's ascending order.
        while (it1.hasNext())
            MedReporter.report(((Integer) it1.next()).toString());
    }

}
