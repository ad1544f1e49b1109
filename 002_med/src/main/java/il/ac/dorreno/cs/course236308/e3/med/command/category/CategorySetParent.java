/*
 * Moves a category under a different parent as an undoable command. execute rejects a missing or
 * root category, a target that is a descendant of the category, and the current parent. It then
 * records the old ordinal and name, and appends the category at the end of the new parent with a
 * name from newSubCatUniqueName. Next it swaps the category between the two parents' lists and
 * persists it. A nested CategoryDecreaseOrdinals on the old parent runs next, followed by legality
 * checks, a tree refresh and statistics updates. undo calls super.undo() and then restores parent,
 * name, ordinal and list membership from the recorded fields.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.category;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.stats.StatsUpdateDB;

public class CategorySetParent extends Command{
	private int newParentId;
	private Category category;
	private Category oldParent;
	private Category newParent;
	private int oldOrdinal;
	private String oldName;
	
	public CategorySetParent(int newParent) {
		this.newParentId = newParent;
		category = CommandDispatcher.getInstance().getCurrentCategory();
	}
	public CategorySetParent(Category cat, int newParent) {
		this.newParentId = newParent;
		category = cat;
	}
	
	@Override
	protected void execute() throws RetriableException, CriticalException {
		if (category == null) {
			throw new RetriableException("Can't execute - no current category defined"); 
		}
		if (category.equals(CategoriesFactory.getInstance().getRootCategory())) {
			throw new RetriableException("Can't execute - root category can't be moved");
		}
		// Looked up before setParentID below changes the category's parent id.
		oldParent = CategoriesFactory.getInstance().getCategory(category.getParentID());
		newParent = CategoriesFactory.getInstance().getCategory(newParentId); 
		
		if (newParent.isDescendant(category)) {
			throw new RetriableException("Can not move Category to it's descendant");
		}
		
		if (oldParent.equals(newParent)) {
			throw new RetriableException("Can not move to the same Category");
		}
		
		category.setParentID(new Integer(newParent.getId()));
		oldOrdinal = category.getOrdinal();
		oldName = category.getName();
		// Computed before the add, so the category takes the next slot: a new parent with 3
		// subcategories gives ordinal 4.
		category.setOrdinal(newParent.getCategories().size()+1);
		category.setName(newParent.newSubCatUniqueName(category.getName()));
		newParent.getCategories().add(category);
		oldParent.getCategories().remove(category);

		category.updateDB();
		
		// Receives the old parent and the ordinal the category vacated there, and is run through
		// runAndPush rather than directly.
		runAndPush(new CategoryDecreaseOrdinals(oldParent,oldOrdinal));

		CommandDispatcher.getInstance().checkCategoryLegality(category);
		CommandDispatcher.getInstance().checkCategoryLegality(oldParent);
		CommandDispatcher.getInstance().refreshTrees();
		StatsUpdateDB.getInstance().updateCategoryStatistics(oldParent);
		StatsUpdateDB.getInstance().updateCategoryStatistics(category);
		MedReporter.report("# category updated, id = "+category.getId()+", new parent id= = "+newParentId);		
		
	}
	
	@Override
	public void undo() throws RetriableException, CriticalException {
		super.undo();
		category.setParentID(new Integer(oldParent.getId()));
		category.setName(oldName);
		category.setOrdinal(oldOrdinal);
		newParent.getCategories().remove(category);
		oldParent.getCategories().add(category);
		category.updateDB();
		CommandDispatcher.getInstance().checkCategoryLegality(category);
		// Checks newParent here because it is the parent the category has just left, mirroring the
		// oldParent check in execute.
		CommandDispatcher.getInstance().checkCategoryLegality(newParent);
		CommandDispatcher.getInstance().refreshTrees();
		StatsUpdateDB.getInstance().updateCategoryStatistics(newParent);
		StatsUpdateDB.getInstance().updateCategoryStatistics(category);
	}
	
	@Override
	public String toString() {
		return "Set Parent for category";
	}
}
