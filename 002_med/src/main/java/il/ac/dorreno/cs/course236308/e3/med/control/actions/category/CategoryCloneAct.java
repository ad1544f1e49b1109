package il.ac.dorreno.cs.course236308.e3.med.control.actions.category;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.category.CategoryClone;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.CategoryNode;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode;
import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

/**
 * Clone a category (i.e. create a new category with the same name and comment, linked to the
 * questions of the original one) and show the clone in the categories tree.
 *
 */
public class CategoryCloneAct extends CommandAction {

	/**
	 * The clone is placed under the category given by destinationId. Both ids are resolved when
	 * execute runs, so the disabled menu item can be built with 0.
	 */
	private int destinationId;
	/**
	 * id of the category to clone
	 */
	private int catId;
	/**
	 * The destination node, kept for undo.
	 */
	private MedNode destNode;
	/**
	 * The same node is reused on redo, so the GUI states saved by the dispatcher keep pointing at
	 * a node that is in the tree.
	 */
	private MedNode newNode = null;

	public CategoryCloneAct(int destinationId, int catId, MainWindow frame) {
		super("Clone Category", GeneralParams.ICON_CLONE);
		putValue(SHORT_DESCRIPTION, "Clone Category");

		init(frame);
		this.destinationId = destinationId;
		this.catId = catId;
	}

	public void execute() throws RetriableException, CriticalException {
		// Looked up on every run, so a redo works on the category object current at that time.
		Category cat = CategoriesFactory.getInstance().getCategory(catId);

		runCommand(new CategoryClone(cat, destinationId));
		// CategoryClone ends by selecting the clone, so it is read back as the current category.
		Category newCat = CommandDispatcher.getInstance().getCurrentCategory();

		destNode = mainWindow.getCategoryTree().getNodeByObject(
				CategoriesFactory.getInstance().getCategory(destinationId));
		if (newNode == null) {
			newNode = new CategoryNode(newCat);
		} else {
			// On redo the command makes a new clone, so the reused node is pointed at it.
			newNode.setUserObject(newCat);
		}
		destNode.add(newNode);
		fireNodeAdded(newNode);
	}

	public void undo() throws RetriableException, CriticalException {
		// The model is restored first; if its undo throws, the node stays in the tree.
		super.undo();
		// The index is read before removal, since the removal event needs the place the node had.
		int index = destNode.getIndex(newNode);
		destNode.remove(newNode);
		fireNodeRemoved(newNode, destNode, index);
	}

}
