/*
 * Shows categories in a tree that supports in-place renaming and accepts drops. One shared
 * NavigationTreeEditor builds a fresh icon-and-field panel for each edit and remembers the node
 * and field until stopEditing passes the typed text to setNodeNewName. Dropping only questions
 * sets each one's main category to the target node's category through a single
 * MultiSelectionAction. Dropping only categories reparents the first of them under the target, and
 * any other content is ignored.
 */
package il.ac.dorreno.cs.course236308.e3.med.gui;

import il.ac.dorreno.cs.course236308.e3.med.control.MedContainer;
import il.ac.dorreno.cs.course236308.e3.med.control.ModelChangesListener;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.MultiSelectionAction;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.category.CategorySetParentAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.question.QuestionSetMainCategoryAct;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.CategoryNode;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.EventObject;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.TreePath;

public class CategoriesTree extends MedTree
{

	public CategoriesTree(MedNode root, MainWindow theParentWindow)
	{
		super(root, theParentWindow);
		// Installing this editor and then enabling editing makes every in-place rename go through
		// NavigationTreeEditor.
		setCellEditor(new NavigationTreeEditor(this, this));
		setEditable(true);
	}
	
	/**
	 * Editor class for a Navigation Tree
	 * A single instance of this editor is used to edit different items on the tree
	 */
	public static class NavigationTreeEditor extends DefaultTreeCellEditor
	{
		
		/**
		 * True from the moment an editor panel is built until cancelEditing or stopEditing runs;
		 * both methods check it so they never act twice on one edit.
		 */
		private boolean bActiveEditing;
		private JTextField activeTextField;
		private MedNode activeNode;
		private CategoriesTree tree;
		
		NavigationTreeEditor(CategoriesTree the, CategoriesTree tree){
			super(tree, null);
			this.tree = tree;
			bActiveEditing = false;
		}
		
		public Component getTreeCellEditorComponent(JTree jTree, Object value, boolean selected, boolean expanded, boolean leaf, int row)
		{
			MedNode node = (MedNode)value;
			JPanel panel = new JPanel(new BorderLayout());
			// Width in columns is the label length plus two, held to 6..15. For example, "Anatomy"
			// (7) gives 9, "Hi" gives 4 raised to 6, and a 20-character name gives 22 cut to 15.
			int fieldSize = node.toString().length()+2;
			if(fieldSize<6) fieldSize=6;
			if(fieldSize>15) fieldSize=15;
			JTextField text = new JTextField(fieldSize);
			ImageIcon icon = node.getIcon();
			panel.add(new JLabel(icon),BorderLayout.WEST);
			panel.add(text,BorderLayout.CENTER);
			text.setText(node.toString());
			panel.setOpaque(false);
			text.setBorder(BorderFactory.createLineBorder(new Color(100,0,200), 2));
			text.selectAll();
			// Enter only calls cancelCellEditing and leaves bActiveEditing set, so the typed name
			// is saved only if a later focusLost reaches stopEditing.
			text.addActionListener( new ActionListener () {
				public void actionPerformed(ActionEvent ev) {
					cancelCellEditing();
				}
			});
			text.addFocusListener( new FocusListener() {
				public void focusGained(FocusEvent e) {
				}
				public void focusLost(FocusEvent e) {
					stopEditing();
				}
			});
			// Escape ends the edit through cancelEditing, which never calls setNodeNewName, so the
			// typed text is dropped.
			text.addKeyListener( new KeyListener() {
				public void keyTyped(KeyEvent e) {
				}
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ESCAPE){
						cancelEditing();
					}
				}
				public void keyReleased(KeyEvent e) {
				}	
			});
			// Recorded after all listeners are attached, so that stopEditing later reads this
			// field's text and renames this node.
			bActiveEditing = true;
			activeTextField = text;
			activeNode = node;
			return panel;	
		}
		
		public boolean isCellEditable(EventObject e)
		{
			// When the default rules allow editing while another edit is still open, that edit is
			// cancelled, not saved, before the shared editor is reused for the new cell.
			boolean res = super.isCellEditable(e);
			if(!res) return false;
			if(bActiveEditing) cancelEditing();
			return true;
		}
		
		public boolean shouldSelectCell(EventObject e)
		{
			return false;
		}
		
		/**
		 * Cancel currently active editing
		 * If editing is not active nothing happens
		 */
		final void cancelEditing()
		{
			if(!bActiveEditing) return;
			cancelCellEditing();
			bActiveEditing = false;
		}
		
		/**
		 * Stop the editing and leave a new name
		 * If editing is not active nothing happens
		 */
		final void stopEditing()
		{
			if(!bActiveEditing) return;
			// The flag is cleared before cancelCellEditing, so a focusLost raised while the editor
			// is torn down returns at once instead of renaming a second time.
			bActiveEditing = false;
			cancelCellEditing();
			String newValue = activeTextField.getText();
			if(activeNode == null){
				System.err.println("Error during edition: no active node");
				return;
			}
			tree.setNodeNewName(activeNode, newValue);
		}
		
	}

	public int dragUnderFeedback(Point p, MedContainer container)
	{
		// Both accepted container kinds get ACTION_LINK; a mixed container or any other kind gets
		// 0, meaning no drop action.
		int actions = 0;
		if(container.isOnlyOfClass(Question.class)){
			actions = DnDConstants.ACTION_LINK;
		}
		else if(container.isOnlyOfClass(Category.class)){
			actions = DnDConstants.ACTION_LINK;
		}
		else{
			return 0;
		}
		return actions;
		
	}
	
	public void undoDragUnderFeedback()
	{
		// nothing to undo here.
	}
	
	public void drop(Point p, MedContainer container)
	{
		// The row closest to the drop point is taken, so a drop below the last row lands on that
		// row; its node is then cast to CategoryNode.
		TreePath path = getClosestPathForLocation(p.x, p.y);
		MedNode medNode = (MedNode)path.getLastPathComponent();
		if( ! ( container.isOnlyOfClass(Question.class) || container.isOnlyOfClass(Category.class) ) ){
			return;
		}
		if(container.isOnlyOfClass(Category.class)){
			dropCategory( (CategoryNode)medNode, container);
			return;
		}
		Category cat = ( (CategoryNode)medNode ).getCategory();
		// Builds one QuestionSetMainCategoryAct per dropped question, each with its own
		// CategoryPanelRefresher, and hands them together to one MultiSelectionAction. That action
		// gets null because there is no event.
		List commandsList = new LinkedList();
		Iterator it = container.getIncludedObjects().iterator();
		while(it.hasNext()){
			Question quest = (Question)it.next();
			commandsList.add( new QuestionSetMainCategoryAct( quest.getId(), cat.getId(), mainWindow ).addListener( new CategoryPanelRefresher() ) );
		}
		MultiSelectionAction act = new MultiSelectionAction(commandsList, mainWindow);
		act.actionPerformed(null);
	}

	private void dropCategory(CategoryNode dropToCatNode, MedContainer container)
	{
		//get source category
		Category cat = (Category)container.getIncludedObjects().iterator().next();
		// Only the first included category is used; its node is looked up by object so its ID and
		// the target's ID can be given to CategorySetParentAct.
		CategoryNode catNode = (CategoryNode)getNodeByObject(cat);
		CommandAction act = new CategorySetParentAct( catNode.getCategory().getId(), dropToCatNode.getCategory().getId(), mainWindow);
		// addListener returns the action itself, so this tree is registered as listener before the
		// command runs.
		act.addListener(this).actionPerformed(null);
	}
	
	class CategoryPanelRefresher implements ModelChangesListener{

		public void nodeRemoved(MedNode parentNode, MedNode removedNode, int index)
		{
		}

		public void nodeAdded(MedNode childNode)
		{
		}

		public void nodePropertiesChanged()
		{
			// Restores the last tree selection first, then has the active panel redraw the
			// controller's active node.
			mainWindow.restoreLastTreeSelection();
			mainWindow.getMainWindowController().getActivePanel().showGUI( mainWindow.getMainWindowController().getActiveNode() );			
		}
		
	}

}
