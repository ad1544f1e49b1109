package il.ac.dorreno.cs.course236308.e3.med.gui;

import il.ac.dorreno.cs.course236308.e3.med.control.MedContainer;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.MultiSelectionAction;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.question.QuestionAddToTestAct;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestNode;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.tree.TreePath;

/**
 * Tree of tests; questions can be dropped onto test nodes.
 */
public class TestsTree extends MedTree {

	public TestsTree(MedNode root, MainWindow theParentWindow) {
		super(root, theParentWindow);
		this.setEditable(false);
	}

	public void undoDragUnderFeedback() {
		//do nothing
	}
	
	/**
	 * handles drag and drop capabilities. In this case, a only dragging of a question for a test
	 * is allowed.
	 * 
	 * @see il.ac.dorreno.cs.course236308.e3.med.control.DndComponent#drop(java.awt.Point, il.ac.dorreno.cs.course236308.e3.med.control.MedContainer)
	 */
	public void drop(Point p, MedContainer container) {
		// Drops between rows resolve to the closest row, so dropping just outside a test node
		// still targets it.
		TreePath path = this.getClosestPathForLocation( p.x, p.y);
		MedNode node = (MedNode)path.getLastPathComponent();
		
		//return if not relevant
		if (!(node instanceof TestNode)) {
	    	return;
		} else if (!container.isOnlyOfClass(Question.class)) {
			return;
		}
		
		Test test = ((TestNode)node).getTest();		
        List commandsList = new LinkedList();

        // One add command is built per question, and all are run together as a single
        // multi-selection action.
        for (Iterator it = container.getIncludedObjects().iterator(); it.hasNext();) {
			Question quest = (Question)it.next();
			
	        commandsList.add(new QuestionAddToTestAct(test.getId(),
	        		quest.getId(),
	                mainWindow));
        }
        (new MultiSelectionAction(commandsList, mainWindow)).actionPerformed(null);
	}

	/**
	 * handles drag and drop capabilities. In this case, a only dragging of a question for a test
	 * is allowed.
	 * @param p the Point in the tree
	 * @param container the container object a was dragged.  
	 * @return a value that tells if the drop is allowed in the specific scenario.
	 */
	public int dragUnderFeedback(Point p, MedContainer container) {
		TreePath path = this.getClosestPathForLocation( p.x, p.y);
		MedNode node = (MedNode)path.getLastPathComponent();
		
		//return if not relevant
		if (!(node instanceof TestNode)) {
	    	return DnDConstants.ACTION_NONE;
		} else if (container.isOnlyOfClass(Question.class)) {
			return DnDConstants.ACTION_LINK;
		} else {
			return DnDConstants.ACTION_NONE;
		}
	}

}
