/*
 * Base for the per-node-type edit-panel controllers that MainWindowController dispatches to. It
 * holds the main window and the tree whose nodes it handles. It runs commands with the standard
 * error handling and saves or restores a selected node as a GuiState. Subclasses must supply the
 * panel, the editability check, renaming, panel display and the pop-up menu. Every action getter
 * returns null unless overridden, except test creation.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.controllers;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.test.TestCreateAct;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.MedTree;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.states.GuiState;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;

import java.util.Vector;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * this class controls the edit-panel of a tree node.
 */
public abstract class MedController {
	
	/**
	 * Package-private, so subclasses in this package read the fields directly.
	 */
	MainWindow mainWindow; // for dialogs
	/**
	 * The tree this controller's nodes live in; MainWindowController.requestNodeEdition starts
	 * node editing through it.
	 */
	MedTree tree;
	
	/**
	 * Package-private, so only classes in this package can subclass.
	 */
	MedController(MainWindow mainFrame, MedTree tree)
	{
		this.mainWindow = mainFrame;
		this.tree = tree;
	}
	public MainWindow getMainWindow() { return mainWindow; }
	public MedTree getTree() { return tree; };

	/** Run specified command */
	public void runCommand(Command c)
	{
		// A retriable failure shows an error dialog and returns normally; a critical failure shows
		// a dialog and ends the process with status 1.
		try {
					c.run();
				} catch (RetriableException e)
				{
					JOptionPane.showMessageDialog(getMainWindow(), e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				} catch (CriticalException e) 
				{
					JOptionPane.showMessageDialog(getMainWindow(),
								 e.getMessage()+"\nThe Application will be closed",
								 "Critical Error",
								 JOptionPane.ERROR_MESSAGE);			
					System.exit(1);
				}
	}
	/*
	 * Restore to given node preference and data
	 */
	public void restoreGuiState(GuiState state)
	{
		// Selects the saved node, then redraws its panel. Any Throwable is swallowed, so a failure
		// after the selection leaves the node selected but the panel as it was.
		try {
			getTree().selectNode(state.getNode());
			showGUI(state.getNode());
		} catch (Throwable t){}
	}
	/**
	 * Preserve the current state.
	 */
	public GuiState saveGuiState(MedNode node)
	{
		// Pairs the node with this controller so restoreGuiState can be called on the right
		// controller later.
		return new GuiState(node,this);
	}
	
	public abstract JPanel getMainPanel();
	/**
	 * Is this a legal and modifiable node and thus should be marked as editable
	 */
	public abstract boolean isNodeEditionAllowed(MedNode node);
	/**
	 * requests node-name change.
	 */
	public abstract void nodeNameChanged(MedNode node, String newName) throws RetriableException, CriticalException;
	/**
	 * Called by treeSelectionChanged after this controller's panel has been installed; it fills
	 * the panel from the given node.
	 */
	public abstract void showGUI(MedNode newNode);
	/**
	 * Returned unchanged by requestMenuComponentsForNode to the tree that builds the pop-up menu.
	 */
	public abstract Vector getPopUpMenuComponentsForNode(MedNode node);
	/** The node whose panel is shown; null where the controller keeps none. */
	public MedNode getSelectedNode() { return null; }
	/** Adds quest to cat as a secondary category; null where the node type offers no such action. */
	public CommandAction getAddSecCatAction(Category cat, Question quest) { return null; }
	
	public CommandAction getCategoryCreateMenuItem() { return null; };
	public CommandAction getCategoryDeleteMenuItem() {return null; };
	public CommandAction getCategoryCloneMenuItem() {return null; };
	public Action getCategoryRenameMenuItem() {return null; };
	public CommandAction getQuestionCreateMenuItem() {return null; };
	public CommandAction getQuestionDeleteMenuItem() {return null; };
	public CommandAction getQuestionCloneMenuItem() {return null; };
	public CommandAction getQuestionCancelMenuItem() {return null; };
	public CommandAction getQuestionDeleteUnlockedVerMenuItem() {return null; };
	public CommandAction getQuestionExportMenuItem() {return null; };
	public CommandAction getQuestionImportMenuItem() {return null; };
	public CommandAction getVersionCreateMenuItem() {return null; };
	public CommandAction getVersionDeleteMenuItem() {return null; };
	public CommandAction getVersionCloneMenuItem() {return null; };
	public CommandAction getVersionSetActiveMenuItem() {return null; };
	public CommandAction getAnswerCreateMenuItem() {return null; };
	public CommandAction getAnswerDeleteMenuItem() {return null; };
	public CommandAction getAnswerCloneMenuItem() {return null; };
	public CommandAction getAnswerSetAsCorrectMenuItem() {return null; };
	public CommandAction getAnswerSetMixableMenuItem() {return null; };
	/**
	 * The only non-null default: each call builds a new TestCreateAct registered with the test
	 * tree, so test creation is offered from every node type.
	 */
	public CommandAction getTestCreateMenuItem() {return new TestCreateAct(mainWindow).addListener(mainWindow.getTestTree());  };
	public CommandAction getTestCloneMenuItem() {return null; };
	public CommandAction getTestPrintCanonicalMenuItem() {return null; };
	public CommandAction getTestPrintScrambledMenuItem() {return null; };
	public CommandAction getTestGradesReportHTMLMenuItem() {return null; };
	public CommandAction getTestGradesReportExcelMenuItem() {return null; };
	public CommandAction getTestExportMenuItem() {return null; };
	
	/* Tool bar actions*/
	public CommandAction getNewToolBarAction() {return null; };
	public CommandAction getDeleteToolBarAction() {return null; };
	public CommandAction getExportToolBarAction() {return null; };
	public CommandAction getImportToolBarAction() {return null; };
	public CommandAction getPrintToolBarAction() {return null; };
}
