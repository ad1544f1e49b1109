package il.ac.dorreno.cs.course236308.e3.med.gui;

import il.ac.dorreno.cs.course236308.e3.med.control.DndAdapter;
import il.ac.dorreno.cs.course236308.e3.med.control.DndComponent;
import il.ac.dorreno.cs.course236308.e3.med.control.MedContainer;
import il.ac.dorreno.cs.course236308.e3.med.control.ModelChangesListener;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * MedTree abstract class is a common tree object. 
 */
public abstract class MedTree extends JTree implements MouseListener, TreeSelectionListener , ModelChangesListener, DndComponent, KeyListener, TreeExpansionListener {
	
	protected MainWindow mainWindow;

	private boolean reactToExpadCollapse = true;
	
	public MedTree(MedNode root, MainWindow theParentWindow) {
		this.setModel(new DefaultTreeModel(root));
		mainWindow = theParentWindow;
		setCellRenderer(new MedTreeRenderer(this));
		this.addMouseListener(this);
		this.addTreeSelectionListener(this);
		this.addKeyListener(this);
		this.addTreeExpansionListener(this);
		initGui();
		new DndAdapter(this);
		this.setDragEnabled(true);
	}

	public void initGui() {
		this.setRootVisible(true);
		this.setForeground(Color.blue);
		this.setShowsRootHandles(true);
		this.setScrollsOnExpand(true);
	}
		
	public void mouseClicked(MouseEvent e) {}

	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}

	public void mousePressed(MouseEvent e) {}

	/**
	 *  Handles a mouse event occurred on this component.
	 */
	public void mouseReleased(MouseEvent e) {
		// The closest path is used, so a click below the last row still selects the nearest node;
		// this assumes the tree has at least one row.
		TreePath path = getClosestPathForLocation(e.getX(), e.getY());
		//Every mouse click (right or left) will force the main window to select
		//the node clicked.
		if (e.getButton() == MouseEvent.BUTTON1) {
			selectNode((MedNode) path.getLastPathComponent());
			return;
		}
		//right mouse click causes the display of the popup menu.
		if (e.getButton() != MouseEvent.BUTTON3) {
			return;
		}
		selectNode((MedNode) path.getLastPathComponent());
		showPopUpMenu(e, path);
	}
	
	/**
	 * show the popup menu above this tree
	 * @param e the MouseEvent
	 * @param path the TreePath of the node that was selected by the mouse.
	 */
	private void showPopUpMenu(MouseEvent e, TreePath path) {
		MedNode menuSelectedNode = (MedNode) path.getLastPathComponent();
		JMenuItem expandMenuItem = new JMenuItem(new ContexMenuNodeExpandAction(this, menuSelectedNode)); 
		JMenuItem collapseMenuItem = new JMenuItem(new ContexMenuNodeCollapseAction(this, menuSelectedNode));

		
		JPopupMenu tmenu = new JPopupMenu();

		//Add either expand or collapse menu Item depending on the tree
		//expand/collapse state.
		if (isCollapsed(path)) {
			tmenu.add(expandMenuItem);
		} else {
			tmenu.add(collapseMenuItem);
		}

		tmenu.add(new JSeparator());
		
		//Let the main window generate the popup menu according to the selected 
		//node (the particular object the node is holding).
		Vector menuItems = mainWindow.requestMenuComponentsForNode(menuSelectedNode);
		if (menuItems != null) {
			for (Iterator it = menuItems.iterator(); it.hasNext();) {
				tmenu.add((Component) it.next());			
			}
		}
		
		tmenu.show(this, e.getX(), e.getY());
	}
	
	public TreePath getPath(MedNode node) {
		if (node == null) {
			return null;
		}
		
		MedNode rootNode = (MedNode)this.getModel().getRoot();
		// The node's path is rebuilt relative to this tree's root, because the node may belong to
		// a deeper structure whose full path does not start at the shown root.
		return new TreePath(rootNode.getRelativePath(node.getPath()));
	}
	
	/**
	 * A class that can be used for building menu items, each represents
	 * an action the can be taken to expand a node in this tree.
	 */
	static public class ContexMenuNodeExpandAction extends AbstractAction {
		MedNode actionNode;
		final MedTree tree;
		
		public ContexMenuNodeExpandAction(MedTree tree, MedNode node) {
			// The expand action deliberately shows the ICON_COLLAPSE image, and the collapse
			// action the ICON_EXPAND image.
			super("Expand", GeneralParams.ICON_COLLAPSE);
			this.tree = tree;
			putValue(SHORT_DESCRIPTION, "Expand currently selected node");
			actionNode = node;
		}

		public void actionPerformed(ActionEvent e) {
			tree.expandPath(tree.getPath(actionNode));
		}

		/* (non-Javadoc)
		 * @see javax.swing.Action#isEnabled()
		 */
		public boolean isEnabled() {
			// Leaves can be neither expanded nor collapsed, so both actions are disabled for them
			// regardless of tree state.
			if (actionNode.getChildCount() == 0) {
				return false;
			}
			
			return tree.isCollapsed(tree.getPath(actionNode));
		}
	}

	/**
	 * A class that can be used for building menu items, each represents
	 * an action the can be taken to collapse a node in this tree.
	 */
	static class ContexMenuNodeCollapseAction extends AbstractAction {
		MedNode actionNode;
		final MedTree tree;
		
		public ContexMenuNodeCollapseAction(MedTree tree, MedNode node) {
			super("Collapse", GeneralParams.ICON_EXPAND);
			this.tree = tree;
			putValue(SHORT_DESCRIPTION, "Collapse currently selected node");
			actionNode = node;
		}

		public void actionPerformed(ActionEvent e) {
			// The selection is cleared first so that collapsing does not leave a selected
			// descendant hidden under the collapsed node.
			tree.setSelectionPath(null);
			tree.collapsePath(tree.getPath(actionNode));					
		}

		/* (non-Javadoc)
		 * @see javax.swing.Action#isEnabled()
		 */
		public boolean isEnabled() {
			if (actionNode.getChildCount() == 0) {
				return false;
			}

			return tree.isExpanded(tree.getPath(actionNode));
		}
	}

	/* ModelChangesListener Handlers */
	public void nodePropertiesChanged(MedNode node) {
		DefaultTreeModel model = (DefaultTreeModel) this.getModel();
		// A structure change is fired instead of a node change, so the node's whole subtree is
		// re-read from the model.
		model.nodeStructureChanged(node);
		this.repaint();
	}
	
	/**
	 * tree component does not support the general case of this function 
	 */
	public void nodePropertiesChanged() {};
	
	public void nodeAdded(MedNode childNode) {
		DefaultTreeModel model = (DefaultTreeModel) this.getModel();
		// The index is looked up after the child is already attached to its parent; the model must
		// be told of the insertion only after that attachment.
		int[] index = new int[]{model.getIndexOfChild(childNode.getParent(), childNode)}; 
		model.nodesWereInserted(childNode.getParent(), index);
		//even though the node is not visible, select it
		selectNode(childNode);
	}
	
	public void nodeRemoved(MedNode removedNode, MedNode parentNode, int index) {
		DefaultTreeModel model = (DefaultTreeModel) this.getModel();
		int[] indexes = new int[]{index};
		Object[] nodes = new Object[]{removedNode};
		model.nodesWereRemoved(parentNode, indexes, nodes);
		//In order to reselect this node.
		selectNode(parentNode);
	}
	
	public void replaceNode(MedNode oldNode, MedNode newNode) {
		DefaultTreeModel model = (DefaultTreeModel) this.getModel();
		MedNode parentNode = oldNode.getParentNode();
		// The index is taken before removal, because after remove the old node no longer has a
		// position; the new node is inserted at that same index, so siblings keep their order.
		int index = model.getIndexOfChild(parentNode, oldNode);
		int[] indexes = new int[]{index};
		Object[] nodes = new Object[]{oldNode};
		parentNode.remove(oldNode);
		model.nodesWereRemoved(parentNode, indexes, nodes);
		parentNode.insert(newNode, index);
		model.nodesWereInserted(parentNode, indexes);
		//In order to reselect this node.
		selectNode(parentNode);
	}
	
	/* DndComponent Handlers */
	public Component getComponent() {
		return this;
	}

	/* DndComponent Handlers */
	public MedContainer initDrag(Point p) {

		// Null means nothing is selected, so no drag starts; otherwise the container holds the
		// user object of every selected node in selection order.
		TreePath[] paths = this.getSelectionPaths();
		
		if ((paths == null)) {
			return null;
		}
		MedContainer container = new MedContainer();
		for (int i=0; i<paths.length; i++) {
			container.addObject(((MedNode)paths[i].getLastPathComponent()).getUserObject());
		}

		return container;
	}

	public void dragFinalize() {
		mainWindow.restoreLastTreeSelection();
	}
	
	public void setNodeNewName(MedNode node, String newValue) {
		mainWindow.setNodeNewName(node, newValue);
	}	
	
	public void requestNodeEdition(MedNode node) {
		TreePath path = new TreePath(node.getPath());
		
		if (!isVisible(path)) {
			this.expandPath(path);
		}
		
		MedNode rootNode = (MedNode)this.getModel().getRoot();
		// Editing needs the root-relative path for the same reason as getPath; the unrelativised
		// path is only used to test visibility and expand.
		MedNode[] rpath = rootNode.getRelativePath(node.getPath());
		startEditingAtPath(new TreePath(rpath));
	}	
	
	// true while a navigation key is held down
	boolean bKeyPressed = false;
	/**
	 * This method is called whenever the selection changes in the tree 
	 */
	public void valueChanged(TreeSelectionEvent e) {
		
		TreePath path = e.getNewLeadSelectionPath();
		if (path==null) {
			path = e.getPath();
		}			
		if (path!=null) {
			// Selection changes from mouse clicks are already handled in mouseReleased, so only
			// changes made while a navigation key is held are forwarded, to avoid notifying the
			// main window twice.
			if ((bKeyPressed)) {
				selectNode((MedNode)path.getLastPathComponent());
			}
		}
	}

	public void keyTyped(KeyEvent e) {
		//do nothing	
	}

	/**
	 * Any non-navigation key clears the flag, so a selection change caused by typing (for example,
	 * type-ahead search) is not forwarded.
	 */
	public void keyPressed(KeyEvent e) {
		if ((e.getKeyCode()==KeyEvent.VK_LEFT)||
				(e.getKeyCode()==KeyEvent.VK_RIGHT)||
				(e.getKeyCode()==KeyEvent.VK_UP)||
				(e.getKeyCode()==KeyEvent.VK_DOWN)||
				(e.getKeyCode()==KeyEvent.VK_PAGE_UP)||
				(e.getKeyCode()==KeyEvent.VK_PAGE_DOWN)||
				(e.getKeyCode()==KeyEvent.VK_END)||
				(e.getKeyCode()==KeyEvent.VK_HOME)) {
			bKeyPressed = true;
		} else {
			bKeyPressed = false;			
		}
	}

	public void keyReleased(KeyEvent e) {
		bKeyPressed = false;
	}	

	//select the specified node in the tree. 
	public void selectNode(MedNode node) {
		// The flag stops treeCollapsed and treeExpanded from calling selectNode again while a
		// selection is under way, since setting the selection path can expand ancestors and fire
		// expansion events that would recurse back here.
		reactToExpadCollapse = false;

		this.setSelectionPath(getPath(node));
		this.repaint();
		mainWindow.treeSelectionChanged(node);

		// The flag is restored only on normal return; if treeSelectionChanged throws, expansion
		// events stay ignored until the next selectNode completes.
		reactToExpadCollapse = true;
	}

	/** 
	* Implementation of TreeExpansionListener methods: treeCollapsed() treeExpanded() 
	*/
	public void treeCollapsed(TreeExpansionEvent e) {
		if (reactToExpadCollapse) {
			selectNode((MedNode) e.getPath().getLastPathComponent());
		}
	}

	public void treeExpanded(TreeExpansionEvent e) {
		if (reactToExpadCollapse) {
			selectNode((MedNode) e.getPath().getLastPathComponent());			
		}		
	}	

	/** 
	* Search in the whole tree for a node that contains this object.
	*/
	public MedNode getNodeByObject(Object obj) {
		return recursiveSearch((MedNode) this.getModel().getRoot(), obj);
	}

	private MedNode recursiveSearch(MedNode from, Object lookFor) {
		
		// A node with no user object ends the search for its whole subtree, so children below such
		// a node are never examined.
		if (from.getUserObject() == null) {
			return null;
		}
				
		// Matching uses equals, so the first node in depth-first, child-index order whose object
		// equals the target is returned, not necessarily the same instance.
		if (from.getUserObject().equals(lookFor)) {
			return from;
		}
		
		for (int i = 0; i < from.getChildCount(); i++) {
			MedNode child = (MedNode) from.getChildAt(i);
			MedNode node;
			if ((node = recursiveSearch(child, lookFor))!=null) {
				return node;
			}
		}
		return null;
	}
	
	/** 
	* Specific implementation of a cell renderer for trees, just for capabilities painting the image of the node.
	*/
	private static class MedTreeRenderer extends DefaultTreeCellRenderer {
		final MedTree tree;
		MedTreeRenderer(MedTree tree) {
			this.tree = tree;
		}
		public void paint(Graphics g) {
			super.paint(g);
		}
		
		public Component getTreeCellRendererComponent(JTree tree,
                Object value,
                boolean selected,
                boolean expanded,
                boolean leaf,
                int row,
                boolean hasFocus)	{
			// The focus flag is passed as false, so no cell ever draws the focus border.
			JLabel label = (JLabel)super.getTreeCellRendererComponent(tree, value, selected,
                                                expanded, leaf, row,
                                                false);
			ImageIcon icon = ((MedNode)value).getIcon();
			// Nodes without an icon keep the default leaf or folder icon.
			if (icon != null) {
				label.setIcon(icon);
			}
			return label;
		}
	}

}
