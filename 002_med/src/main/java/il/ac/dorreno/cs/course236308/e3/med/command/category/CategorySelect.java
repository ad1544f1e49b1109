package il.ac.dorreno.cs.course236308.e3.med.command.category;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;

/**
 * command: select new category as active in OS.
 *
 */
public class CategorySelect extends Command {

    /** currently active category.									*/
    private Category currActiveCategory = null;

    /** category that should be selected as active.							*/
    private Category newActiveCategory = null;

    /** create new CategorySelect command.
     * @param category the category that should be selected as active
     */
    public CategorySelect(Category category) {
        newActiveCategory = category;
    }

    /** create new CategorySelect command.
     * @param categoryId id of new active category
     */
    public CategorySelect(int categoryId) throws RetriableException, CriticalException {
		// The lookup happens eagerly, so a bad id fails while the command is being built, before
		// anything executes.
		newActiveCategory = CategoriesFactory.getInstance().
								getCategory(categoryId);
    }

    /** Execution body.
    *
    */
    protected void execute() {
        // The previous selection is saved at execute time, not at construction, so undo returns to
        // whatever was current just before this ran.
        currActiveCategory = CommandDispatcher.getInstance().getCurrentCategory();
        CommandDispatcher.getInstance().setCurrentCategory(newActiveCategory);
    }

    /** Undo body.
     *
     */
    public void undo() {
        CommandDispatcher.getInstance().setCurrentCategory(currActiveCategory);
    }

}
