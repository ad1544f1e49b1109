package il.ac.dorreno.cs.course236308.e3.med.command.category;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;

import java.util.Iterator;

/**
 * Decreases the ordinals of category that were placed after removedOrdinal.
 *
 *
 */
public class CategoryDecreaseOrdinals extends Command {
    /** the ordinal to be removed.								*/
    private int removedOrdinal;

    /**
     *  Creates new CategoryDecreaseOrdinals command.
     *  @param parentCategory the categories parent
     *  @param removedOrdinal the ordinal we want to remove.
     */
    public CategoryDecreaseOrdinals(Category parentCategory,
		    					int removedOrdinal) {
        this.parentCategory = parentCategory;
        this.removedOrdinal = removedOrdinal;
    }

    /** Execution body.
    *
    */
    protected void execute() throws CriticalException {
        // Every sibling after the gap moves down by one. For example, removing ordinal 2 from
        // 1,2,3,4 leaves 1,2,3.
        Iterator it = (parentCategory.getCategories()).iterator();
        while (it.hasNext()) {
            Category cat = ((Category) it.next());
            if (cat.getOrdinal() > removedOrdinal) {
                cat.setOrdinal(cat.getOrdinal() - 1);
                cat.updateDB();
            }
        }
    }

    /** Undo body.
     * Returns the originals order
     */
    public void undo() throws CriticalException {
        Iterator it = (parentCategory.getCategories()).iterator();
        while (it.hasNext()) {
            Category cat = ((Category) it.next());
            // Using >= rather than > reverses execute: siblings now at or past the removed slot
            // move back up, reopening the gap. From 1,2,3 with 2 removed this gives 1,3,4.
            if (cat.getOrdinal() >= removedOrdinal) {
                cat.setOrdinal(cat.getOrdinal() + 1);
                cat.updateDB();
            }
        }

    }

    /** the categories parent.									*/
	private Category parentCategory;
}
