package il.ac.dorreno.cs.course236308.e3.med.command.category;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;

import java.util.Iterator;

/**
 * command: select new first subcategory as active in OS.
 *
 */
public class CategorySelectFirstSubcategory extends Command {

    /** Category that the first subcategory will selected.								*/
    private Category category;

    /** create new CategorySelectFirstSubcategory command.
    *   take current category from CommandDispatcher
    */
    public CategorySelectFirstSubcategory() {
        category = CommandDispatcher.getInstance().getCurrentCategory();
    }

    /** create new CategorySelectFirstSubcategory command.
    * @param category category for which the first subcategory will be selected
    */
    public CategorySelectFirstSubcategory(Category category) {
        this.category = category;
    }

    /** Execution body.
    *
    */
    protected void execute() throws RetriableException, CriticalException {
        if (category == null)
            throw new RetriableException("Can\'t execute - no current category defined");
             // Only a subcategory with ordinal 1 is chosen; ordinals start at 1, and list order is
             // not used.
             Iterator it = (category.getCategories()).iterator();
             Category cat;
             while (it.hasNext()) {
                 cat = (Category) it.next();
                 if (cat.getOrdinal() == 1) {
                     runAndPush(new CategorySelect(cat));
                     MedReporter.report("# category marked as current, id = " +
    			    cat.getId());
                     return;
                 }
             }
             // Having no child with ordinal 1 is reported rather than thrown, so the command still
             // completes with nothing pushed.
             MedReporter.report("# Category " +
    			    category.getId() + " has no subcategories");
    }

}
