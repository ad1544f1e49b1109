/*
 * Moves a category to a new position among its siblings as an undoable command, keeping sibling
 * ordinals a gapless 1-based sequence. execute validates the target and records the old ordinal
 * and parent. It then shifts the siblings between the two positions by one with moveUp or
 * moveDown, and writes the category's new ordinal. undo runs the opposite shift from the recorded
 * values, so it depends on execute having set oldOrdinal and parent first.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.category;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;

import java.util.Iterator;

public class CategorySetOrdinal extends Command {
	private Category category;
	/**
	 * Requested 1-based position; execute accepts only values from 1 to the parent's subcategory
	 * count.
	 */
	private int newOrdinal;
	private int oldOrdinal;
	private Category parent;
	
	public CategorySetOrdinal(Category cat, int newOrd) {
		category = cat;
		newOrdinal = newOrd;
	}
	public CategorySetOrdinal(int newOrd) {
		category = CommandDispatcher.getInstance().getCurrentCategory();
		newOrdinal = newOrd;
	}
	
	@Override
	protected void execute() throws RetriableException, CriticalException {
		if (category == null) {
			throw new RetriableException("Can't execute - no current category defined"); 
		}
		// Recorded before the remaining checks, because undo and the shift helpers compare against
		// it.
		oldOrdinal = category.getOrdinal();
		
		if (category.equals(CategoriesFactory.getInstance().getRootCategory())) {
			throw new RetriableException("Can't update ordinal of root category");
		}
		parent = CategoriesFactory.getInstance().getCategory(category.getParentID());
		if (parent == null) {
			throw new RetriableException("Can't execute - there is no parent category");			
		}
		if (newOrdinal < 1 || newOrdinal > parent.getCategories().size()) {
			throw new RetriableException("New ordinal must be between 1 and "+parent.getCategories().size());
		}
		// Equal ordinals skip both shifts, so only the write below happens. Example: moving from 4
		// to 2 calls moveUp(4, 2), which pushes the siblings at 2 and 3 to 3 and 4; the category
		// itself, at 4, is outside that range and is set to 2 afterwards.
		if (newOrdinal < oldOrdinal) {
			moveUp(oldOrdinal, newOrdinal);
		}
		if (newOrdinal > oldOrdinal) {
			moveDown(oldOrdinal, newOrdinal);
		}
		
		category.setOrdinal(newOrdinal);
		category.updateDB();
		MedReporter.report("# ordinal was set to "+newOrdinal+" for category "+category.getId());
	}
	
	@Override
	public void undo() throws CriticalException {
		// Reverses the shift with the arguments swapped. After a move from 2 to 4, moveUp(4, 2)
		// moves the siblings now at 2 and 3 back to 3 and 4, and then the category returns to 2.
		if (newOrdinal > oldOrdinal) {
			moveUp(newOrdinal, oldOrdinal);
		}
		if (newOrdinal < oldOrdinal) {
			moveDown(newOrdinal, oldOrdinal);
		}
		category.setOrdinal(oldOrdinal);
		category.updateDB();
	}
	
	/**
	 * Closes the gap left at fromPlace by decrementing each sibling whose ordinal is in
	 * (fromPlace, toPlace], persisting each change.
	 */
	private void moveDown(int fromPlace, int toPlace) throws CriticalException {
		Iterator<?> it = parent.getCategories().iterator();
		while (it.hasNext()) {
			Category cat = (Category) it.next(); 
			if (cat.getOrdinal() > fromPlace && cat.getOrdinal() <= toPlace) {
				cat.setOrdinal(cat.getOrdinal()-1);
				cat.updateDB();
			}
		}
	}
	/**
	 * Opens a slot at toPlace by incrementing each sibling whose ordinal is in [toPlace,
	 * fromPlace); the moving category, still at fromPlace, falls outside the range.
	 */
	private void moveUp(int fromPlace, int toPlace) throws CriticalException {
		Iterator<?> it = parent.getCategories().iterator();
		while (it.hasNext()) {
			Category cat = (Category) it.next(); 
			if (cat.getOrdinal() >= toPlace && cat.getOrdinal() < fromPlace) {
				cat.setOrdinal(cat.getOrdinal()+1);
				cat.updateDB();
			}
		}
	}
	
	
	@Override
	public String toString() {
		return "Set Ordinal for category";
	}
}
