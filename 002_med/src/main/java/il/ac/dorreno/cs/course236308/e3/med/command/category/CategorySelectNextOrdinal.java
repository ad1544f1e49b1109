package il.ac.dorreno.cs.course236308.e3.med.command.category;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;

import java.util.Iterator;
import java.util.List;

/**
 * command: select new next category (by ordinal) as active in OS.
 * works in 2 modes: receives current category in CTOR
 * or uses current category from CommandDispatcher
 *
 * this command does not handle the root category itself.
 *
 */
public class CategorySelectNextOrdinal extends Command {

    /** category which the command will select it's next neighbor.								*/
    private Category category;

    /** create new CategorySelectNextOrdinal command.
    * @param category get category from this command.
    */
    public CategorySelectNextOrdinal(Category category) {
        this.category = category;
    }

    /** create new CategorySelectNextOrdinal command.
    * use current category from CommandDispatcher.
    */
    public CategorySelectNextOrdinal() {
        category = CommandDispatcher.getInstance().getCurrentCategory();
    }

    /** Execution body.
    *
    */
    protected void execute() throws RetriableException, CriticalException {
        if (category == null)
            throw new RetriableException("Can\'t execute -  no current category defined");
        // Id 1 is treated as the root here, which unlike other commands is checked by id and not
        // by equality with getRootCategory.
        if (category.getId() == 1)
            throw new RetriableException("Can\'t execute -  current category is root");
        CategoriesFactory cf = CategoriesFactory.getInstance();
        Category parent = cf.getCategory(category.getParentID());
            if (parent == null) {
                throw new RetriableException("Can\'t execute - there is no parent category");
            }
        List subCategories = parent.getCategories();
        Iterator iter = subCategories.iterator();
        Category cat;
        while (iter.hasNext()) {
             cat = (Category) iter.next();
             // The sibling with the ordinal one higher is selected. For example, from ordinal 3
             // the category with ordinal 4 is picked.
             if (cat.getOrdinal() == (category.getOrdinal() + 1)) {
                 // The category is selected by id, which looks it up again through the factory
                 // when the select command is built.
                 runAndPush(new CategorySelect(cat.getId()));
                 MedReporter.report("# category marked as current, id = " +
                     (cat.getId()));
                 return;
             }
         }
        // Reaching the last sibling is reported, not thrown, and nothing is pushed to undo.
        MedReporter.report("# No category with ordinal " +
                     ((category.getOrdinal()) + 1) + " was found in system");
    }

}
