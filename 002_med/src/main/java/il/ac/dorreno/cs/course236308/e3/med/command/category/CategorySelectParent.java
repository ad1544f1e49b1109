/*
 * Makes the parent of a chosen category the active category. The chosen category is fixed when the
 * command is built, either passed in or taken from the dispatcher. execute rejects a missing
 * category and id 1, looks the parent up by parent id, and hands the actual switch to a
 * CategorySelect sub-command through runAndPush.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.category;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;

/**
 * command: select parent category  as active in OS.
 * works in 2 modes: receives current category in CTOR
 * or uses current category from CommandDispatcher
 *
 */
public class CategorySelectParent  extends Command {

	private Category category;
	
    public CategorySelectParent(Category category) {
    	this.category = category;
    }

    public CategorySelectParent() {
    	// The current category is read at construction, so a selection change made before execute
    	// runs does not affect which category's parent is chosen.
    	category = CommandDispatcher.getInstance().getCurrentCategory();
    }

    protected void execute() throws RetriableException, CriticalException {
        if (category == null)
            throw new RetriableException("Can\'t execute - no current category defined");
        // Id 1 is treated as the root, which has no parent to select.
        if (category.getId() == 1)
            throw new RetriableException("Can\'t execute - root has no parent");
        CategoriesFactory cf = CategoriesFactory.getInstance();
        Category parent = cf.getCategory(category.getParentID());
            // A null lookup result is turned into a retriable error rather than selecting nothing.
            if (parent == null) {
                throw new RetriableException("Can\'t execute - there is no parent");
            }
        runAndPush(new CategorySelect(parent));
        MedReporter.report("# category marked as current, id = " +
                     (parent.getId()));
    }

}
