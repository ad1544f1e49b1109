/*
 * Looks up the category by its id on each execute and undo, and runs the rename through
 * runCommand. After the command it redraws the category's tree node and calls
 * firePropertiesChanged. Undo lets the base class run first, then redraws the node the same way.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.category;

import il.ac.dorreno.cs.course236308.e3.med.command.category.CategorySetName;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

/**
 * Rename a category and redraw its node in the categories tree.
 *
 */
public class CategorySetNameAct extends CommandAction {

	private int catId;
	private String newName;

	public CategorySetNameAct(int catId, MainWindow frame, String newName) {
		super("Rename Category", GeneralParams.ICON_RENAME);
		putValue(SHORT_DESCRIPTION, "Rename Category");

		init(frame);
		// Only the id is kept, and the category is looked up again on each run.
		this.catId = catId;
		this.newName = newName;
	}

	public void execute() throws RetriableException, CriticalException {
		Category cat = CategoriesFactory.getInstance().getCategory(catId);

		runCommand(new CategorySetName(cat, newName));
		// The redraw comes after runCommand, so the node shows the new name; if the command
		// throws, nothing is redrawn.
		refreshNode(cat);
		firePropertiesChanged();
	}

	public void undo() throws RetriableException, CriticalException {
		// The base undo runs first, so the redraw reads the category as it stands after undo.
		super.undo();
		refreshNode(CategoriesFactory.getInstance().getCategory(catId));
		firePropertiesChanged();
	}

	/**
	 * The tree's listener method without a node does nothing, so the node showing the category
	 * is redrawn directly.
	 */
	private void refreshNode(Category cat) {
		mainWindow.getCategoryTree().nodePropertiesChanged(
				mainWindow.getCategoryTree().getNodeByObject(cat));
	}

}
