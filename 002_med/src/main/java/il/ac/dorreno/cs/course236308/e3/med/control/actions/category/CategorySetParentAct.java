package il.ac.dorreno.cs.course236308.e3.med.control.actions.category;

import il.ac.dorreno.cs.course236308.e3.med.command.category.CategorySetParent;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode;
import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

/**
 * Move a category (with its sub-categories) under another parent category, and move its node in
 * the categories tree.
 *
 */
public class CategorySetParentAct extends CommandAction {

	/**
	 * Both ids are resolved again on each execute.
	 */
	private int catId;
	private int newParentId;
	/**
	 * The same node is moved back and forth, with the place it had under the old parent kept for
	 * undo.
	 */
	private MedNode node;
	private MedNode oldParentNode;
	private MedNode newParentNode;
	private int oldIndex;

	public CategorySetParentAct(int catId, int newParentId, MainWindow frame) {
		super("Set parent category for category", GeneralParams.ICON_SETTING);
		putValue(SHORT_DESCRIPTION, "Set parent category for category");

		init(frame);
		this.catId = catId;
		this.newParentId = newParentId;
	}

	public void execute() throws RetriableException, CriticalException {
		Category cat = CategoriesFactory.getInstance().getCategory(catId);

		// The command refuses the root, a descendant and the same parent, so nothing below runs
		// for those.
		runCommand(new CategorySetParent(cat, newParentId));

		// Looked up after the command; the tree node is still under the old parent at this point.
		node = mainWindow.getCategoryTree().getNodeByObject(cat);
		newParentNode = mainWindow.getCategoryTree().getNodeByObject(
				CategoriesFactory.getInstance().getCategory(newParentId));
		oldParentNode = node.getParentNode();
		// Read before removal, since both the removal event and undo need the old place.
		oldIndex = oldParentNode.getIndex(node);

		// Each change is fired right after it is made, so listeners hear the removal with the old
		// index before the addition.
		oldParentNode.remove(node);
		fireNodeRemoved(node, oldParentNode, oldIndex);
		newParentNode.add(node);
		fireNodeAdded(node);
	}

	public void undo() throws RetriableException, CriticalException {
		super.undo();
		// Read at undo time, since siblings may have been added under the new parent since then.
		int index = newParentNode.getIndex(node);
		newParentNode.remove(node);
		fireNodeRemoved(node, newParentNode, index);
		// Inserted at the old index so the old sibling order comes back.
		oldParentNode.insert(node, oldIndex);
		fireNodeAdded(node);
	}

}
