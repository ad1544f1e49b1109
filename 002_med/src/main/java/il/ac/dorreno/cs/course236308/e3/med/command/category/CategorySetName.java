package il.ac.dorreno.cs.course236308.e3.med.command.category;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;

/**
 * command: edit name for category in OS - allows 2 modes: editing name
 * for current category or editing name for any category.
 *
 */
public class CategorySetName extends Command {

    /** category which the name is added to.	*/
    private Category category;

    /** old name (can not be null)	*/
    private String oldName;

    /** new name - can not be null or empty string.	*/
    private String newName;

    /** create new CategorySetName command, expects new name as parameter
     * and take current category as the category to change
     *
     * @param newName new name that should be added to the category.
     */
    public CategorySetName(String newName) {
        this.newName = newName;
        this.category = CommandDispatcher.getInstance().getCurrentCategory();
    }

    /** create new CategorySetName command.
     * @param category category which will get the new name.
     * @param newName new name that should be added to the category.
     */
    public CategorySetName(Category category, String newName) {
        this.newName = newName;
        this.category = category;
    }

    /** Execution body.
    *
    */
    protected void execute() throws RetriableException, CriticalException {
        if (category == null)
            throw new RetriableException("Can\'t execute - no current category defined");
		// The root keeps its name; this is checked before any name validation.
		if (category.equals(CategoriesFactory.getInstance().getRootCategory()))
			throw new RetriableException("Can\'t execute - root category can not be changed");        
		// A null or empty name is rejected before the parent lookup and before any state changes.
		if (newName == null || newName.equals(""))
		    throw new RetriableException("New name can not be empty");
		Category parent = CategoriesFactory.getInstance().
						getCategory(category.getParentID());
		// Siblings must have unique names. Renaming to the category's own current name also fails,
		// because the category itself is a child of the parent.
		if (parent.hasChildWithName(newName))
			throw new RetriableException("Rename failed - Category \"" +
					parent.getName() + "\" already contains category \"" +
					newName + "\"");
		
        // The old name is saved only after every check passes, so a failed execute leaves undo
        // nothing to restore.
        oldName = category.getName();
        category.setName(newName);
        category.updateDB();
        MedReporter.report("# category updated, id = " +
    		category.getId() + ", new Name = " + newName);
    }

    /** Undo body.
     *
     */
    public void undo() throws CriticalException {
        category.setName(oldName);
        category.updateDB();
    }

    /** returns String representing the command.
     */
    public String toString() {
        return "Set Name for category";
    }

}
