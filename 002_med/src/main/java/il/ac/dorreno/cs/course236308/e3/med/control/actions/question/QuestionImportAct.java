/*
 * Swing action that imports questions from a user-chosen file through a QuestionsImport command
 * and then brings the category tree up to date. refresh is called after success and after a
 * RetriableException. It adds tree nodes only for categories that have none yet.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.question;

import il.ac.dorreno.cs.course236308.e3.med.command.question.QuestionsImport;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.CategoryNode;
import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.io.File;
import java.util.Iterator;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Import questions from a file.
 *
 */
public class QuestionImportAct extends CommandAction {

	File file;
	JDialog dialog;
	
	public QuestionImportAct(MainWindow frame) {
		super("Import Questions", GeneralParams.ICON_IMPORT);
		putValue(SHORT_DESCRIPTION, "Import Questions (not undoable action)");
		
		init(frame);
	}

	
	public void execute() throws RetriableException, CriticalException {
		
		File file = mainWindow.getQuestionFileChooser().choose(mainWindow, false, "Import");
		
		// A null file means none was chosen, and the action ends quietly.
		if(file == null)	return;
		
		if(!file.exists()) {
			JOptionPane.showMessageDialog(mainWindow,
					new StringBuffer("File ").append(file).append(" does not exists").toString(),
					"Med Error Occured",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// run the command and refresh the tree, also when it fails
		try {
			runCommand(new QuestionsImport(file.getAbsolutePath()));
			// CriticalException is not caught here, so in that case the tree is not refreshed.
			refresh((CategoryNode)MainWindow.getCategoriesRootNode());
		}catch(RetriableException e) {
			refresh((CategoryNode)MainWindow.getCategoriesRootNode());
			throw e;
		}
		
		
	}
	

	private void refresh(CategoryNode catNode) {
		boolean found = false;
		for(Iterator it = catNode.getCategory().getCategories().iterator(); it.hasNext();) {
			Category cat = (Category)it.next();
	
			found = false;
			// check if this category's node is already exists
			for(int i=0; i< catNode.getChildCount(); i++) {
				// A linear search by equals runs over this node's children, and a category with no
				// matching child gets a new subtree.
				if(((CategoryNode)catNode.getChildAt(i)).getCategory().equals(cat)) {
					found = true;
					break;
				}
			}
			
			if(!found) {
				// need to create the node of this category
				CategoryNode newNode =  CategoriesFactory.getInstance().buildTree(cat);
				catNode.add(newNode);
				
				fireNodeAdded(newNode);
			}
		}
		
		// now scan catNode's children and perform the same process recursively on them
		for(int i=0; i<catNode.getChildCount(); i++) {
			// The recursion also visits nodes just added, and firePropertiesChanged below runs
			// once for every node visited.
			refresh((CategoryNode)catNode.getChildAt(i));
		}
		
		firePropertiesChanged();
	}

}
