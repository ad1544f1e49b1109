package il.ac.dorreno.cs.course236308.e3.med.control.actions.category;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.category.CategoryCreate;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.CategoryNode;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode;
import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.parameters.CategoryParams;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

/**
 * Create a new sub-category, with the default name, under some category, and show it in the
 * categories tree.
 *
 */
public class CategoryCreateAct extends CommandAction {

	/**
	 * The id is resolved when execute runs, not when the action is built.
	 */
	private int parentId;		// id of the parent of the new category
	/**
	 * Looked up on each execute and kept for undo.
	 */
	private MedNode parentNode;
	/**
	 * The same node is reused on redo, so the GUI states saved by the dispatcher keep pointing at
	 * a node that is in the tree.
	 */
	private MedNode newNode = null;

	public CategoryCreateAct(int parentId, MainWindow frame) {
		super("Create New Category", GeneralParams.ICON_NEW);
		putValue(SHORT_DESCRIPTION, "Create New Category");

		init(frame);
		this.parentId = parentId;
	}

	public void execute() throws RetriableException, CriticalException {
		// Looked up on every run, so a redo uses the parent object current at that time.
		Category parent = CategoriesFactory.getInstance().getCategory(parentId);

		runCommand(new CategoryCreate(parent, CategoryParams.newCategoryDefaultName));
		// CategoryCreate ends by selecting the new category, so it is read back as the current one.
		Category newCat = CommandDispatcher.getInstance().getCurrentCategory();

		parentNode = mainWindow.getCategoryTree().getNodeByObject(parent);
		if (newNode == null) {
			newNode = new CategoryNode(newCat);
		} else {
			// On redo the command creates a new category object, so the reused node is pointed at
			// it.
			newNode.setUserObject(newCat);
		}
		// The node is attached before the listeners hear of it, as the tree reads its index then.
		parentNode.add(newNode);
		fireNodeAdded(newNode);
	}

	public void undo() throws RetriableException, CriticalException {
		// The command undo runs first, then the node is removed using the index it had before
		// removal.
		super.undo();
		// Reached only when the command undo succeeded; otherwise the node stays in the tree.
		int index = parentNode.getIndex(newNode);
		parentNode.remove(newNode);
		fireNodeRemoved(newNode, parentNode, index);
	}

}
