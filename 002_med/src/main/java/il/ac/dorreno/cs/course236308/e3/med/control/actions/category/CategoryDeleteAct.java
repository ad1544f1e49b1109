package il.ac.dorreno.cs.course236308.e3.med.control.actions.category;

import il.ac.dorreno.cs.course236308.e3.med.command.category.CategoryDelete;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode;
import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.parameters.CategoryParams;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import javax.swing.JOptionPane;

/**
 * Delete a category with its sub-categories, and remove its node from the categories tree.
 * The user chooses whether the questions in them move to the parent category or are deleted.
 *
 */
public class CategoryDeleteAct extends CommandAction {

	/**
	 * The id is resolved when execute runs, so the disabled menu item for the root can be built
	 * with 0.
	 */
	private int catId;
	/**
	 * After the first successful run, re-execution such as redo deletes again with the same
	 * handling, without asking.
	 */
	private boolean alreadyExecuted = false;
	/**
	 * Kept when no option dialog is shown, so a category without questions is deleted in move
	 * mode.
	 */
	private int handling = CategoryParams.MOVE_QUESTIONS_MODE;	// what to do with the questions
	// for undo - the removed node, its parent and its index there
	private MedNode node;
	private MedNode parentNode;
	/**
	 * index of the node under parentNode before deletion
	 */
	private int index;

	public CategoryDeleteAct(int catId, MainWindow frame) {
		super("Delete Category", GeneralParams.ICON_DELETE);
		putValue(SHORT_DESCRIPTION, "Delete Category");

		init(frame);
		this.catId = catId;
	}

	// implementation of abstract method
	public void execute() throws RetriableException, CriticalException {
		// Looked up on every run, so a redo gets the category object current at that time.
		Category cat = CategoriesFactory.getInstance().getCategory(catId);

		// Dialogs are shown only before the first successful deletion. When showConfirmDialogs is
		// off and there are no questions, the category is deleted without asking.
		if (!alreadyExecuted) {
			if (cat.hasQuestInDescendant()) {
				// The options are placed at the indices of the modes, so the chosen index is the
				// handling itself.
				String[] options = new String[3];
				options[CategoryParams.MOVE_QUESTIONS_MODE] = "Move to Parent Category";
				options[CategoryParams.DELETE_QUESTIONS_MODE] = "Delete Questions";
				options[CategoryParams.CANCEL_MODE] = "Cancel";
				// Closing the dialog returns CLOSED_OPTION (-1), which cannot be a mode, since the
				// modes index the options array.
				int choice = JOptionPane.showOptionDialog(
						mainWindow,
						new StringBuffer("Category ")
								.append(cat.getFullName())
								.append(" or its sub-categories hold questions.\n")
								.append("What should be done with these questions?").toString(),
						"Deletion Confirmation",
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.QUESTION_MESSAGE,
						null,
						options,
						options[CategoryParams.CANCEL_MODE]);
				// Cancel, or closing the dialog, deletes nothing.
				if (choice != CategoryParams.MOVE_QUESTIONS_MODE
						&& choice != CategoryParams.DELETE_QUESTIONS_MODE) {
					return;
				}
				handling = choice;
			} else if (GeneralParams.showConfirmDialogs) {
				// With no questions to handle, a plain confirmation is enough; any result other
				// than OK cancels.
				if (JOptionPane.showConfirmDialog(
						mainWindow,
						new StringBuffer("Are you sure you want to delete Category ")
								.append(cat.getFullName())
								.append("?").toString(),
						"Deletion Confirmation",
						JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
					return;
				}
			}
		}

		// The node's place is taken before the command runs, while the category is still in the
		// tree.
		node = mainWindow.getCategoryTree().getNodeByObject(cat);
		parentNode = node.getParentNode();
		// Saved so undo can put the node back at the same place among its siblings.
		index = parentNode.getIndex(node);

		// now run the command
		runCommand(new CategoryDelete(cat, handling));
		// This is set only once the deletion has gone through.
		alreadyExecuted = true;

		// The node is detached with its sub-tree before the listeners hear of it.
		parentNode.remove(node);
		// Reached only when the command succeeded. A failing command leaves the tree untouched and
		// alreadyExecuted false, so the next run asks again.
		fireNodeRemoved(node, parentNode, index);
	}

	public void undo() throws RetriableException, CriticalException {
		// The same node goes back to its old place, so the GUI states saved for undo still point
		// into the tree.
		super.undo();
		// Inserted at the saved index, not appended, so the sibling order is as before.
		parentNode.insert(node, index);
		fireNodeAdded(node);
	}

}
