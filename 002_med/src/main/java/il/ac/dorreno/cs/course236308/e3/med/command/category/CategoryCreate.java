package il.ac.dorreno.cs.course236308.e3.med.command.category;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;

/**
 * command: create new category in OS.
 *
 */
public class CategoryCreate extends Command {

    /** created category.										*/
    private Category category = null;

    /** parent category of created category.									*/
    private Category parentCategory = null;

    /** name of the new category.								*/
    private String name = null;

    /** create new CategoryCreate command.
     *  @param parentCategory will be parent of new category.
     *  @param name name of the new category.
     */
    public CategoryCreate(Category parentCategory, String name) {
        this.parentCategory = parentCategory;
        this.name = name;
    }

    /** create new CategoryCreate command in the current category.
     *  @param name name of the new category.
     */
    public CategoryCreate(String name) {
        // The parent is captured at construction, so the new category goes under whatever was
        // current then, even if the selection changes before execute.
        parentCategory = CommandDispatcher.getInstance().getCurrentCategory();
        this.name = name;
    }

    /** Execution body.
    *
    */
    public void execute() throws RetriableException, CriticalException {
        // This can only be null when the name-only constructor ran with no current category
        // selected.
        if (parentCategory == null)
            throw new RetriableException(
                "Can\'t create category - no current category defined");
        // Creation happens before the selection, so the select sub-command always has a real
        // category to point at.
        category = CategoriesFactory.getInstance().createCategory(parentCategory, name);
        runAndPush(new CategorySelect(category));
        MedReporter.report("# new category created, id = " + 
    		category.getId() + " , in parent category " +
    		parentCategory.getId());
    }

    /** Undo body.
     */
    public void undo() throws RetriableException, CriticalException {
        // The selection is undone first, restoring the previous current category before the
        // created category is deleted.
        super.undo();
        CategoriesFactory.getInstance().deleteCategory(category);
    }

    /** returns String representing the command.
     */
    public String toString() {
        return "Create new Category";
    }

}
