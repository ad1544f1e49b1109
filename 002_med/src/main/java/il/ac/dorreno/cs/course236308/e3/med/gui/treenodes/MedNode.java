package il.ac.dorreno.cs.course236308.e3.med.gui.treenodes;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Common denominator for all other nodes in the tree.
 *
 */
public abstract class MedNode extends DefaultMutableTreeNode {

	MedNode(Object obj) {
		super(obj);
	}
	
	/**
	 * Returns the tail of path starting at this node, or null if this node is not in path. For
	 * path [root, a, this, b], i is 2, so the result is [this, b]. Every element must be a MedNode
	 * or the cast fails.
	 */
	public MedNode[] getRelativePath(TreeNode[] path) {
		MedNode[] result = null;
		int deltaPath = 0;
		for (int i = 0; i < path.length; i++) {
			MedNode node = (MedNode)path[i];
			if(node == this) {
				result = new MedNode[path.length - i];
				deltaPath = i;
			}
			if (result != null) {
				result[i - deltaPath] = node;
			}
		}
		
		return result;
	}
	
	public MedNode getParentNode() {
		return (MedNode)getParent();
	}

	/**
	 * Skips the root, so for root/A/B the result is "\A\B"; the root alone gives an empty string.
	 */
	public String getNodeFullPath() {
		TreeNode[] path = getPath();
		String fullPath = "";
		
		for (int i = 1; i < path.length; i++)
			fullPath += "\\" + path[i].toString();
        	
		return fullPath;
	}

	/**
	 * Returns image/icon that appropriate to the node type.
	 */
	public abstract ImageIcon getIcon();
	
	/**
	 * Returns the class of the user object, or null if there is no user object.
	 */
	public Class getNodeClass() {
		if(getUserObject() == null)
			return null;
		return getUserObject().getClass();
	}
	
	/**
	 * Returns all the subtree's sub-nodes that match the given class. If classFilter is null,
	 * returns all sub-nodes of the tree.
	 * @param classFilter if a sub-class of <code>MedNode</code>, nodes of that class are
	 * selected; otherwise, nodes whose user object is exactly of that class are selected.
	 * @return all of the matching nodes in <b>this</b>' subtree (including <b>this</b>).
	 */
	public Enumeration getAllSubNodes(Class classFilter) {
		if(classFilter == null)
			return this.preorderEnumeration();
		
		Vector selectedObjects = new Vector();
		Enumeration allNodesEnum = this.preorderEnumeration();
		while(allNodesEnum.hasMoreElements()) {
			MedNode node = (MedNode)allNodesEnum.nextElement();
			
			// A MedNode subclass filter is matched against the node's own class, subclasses
			// included; any other filter must equal the user object's class exactly.
			if(MedNode.class.isAssignableFrom(classFilter)) {
				if(classFilter.isAssignableFrom(node.getClass())) 
					selectedObjects.add(node);
			}
			else {
				if(node.getNodeClass() == classFilter)
					selectedObjects.add(node);
			}
		}
		
		return selectedObjects.elements();
	}
}
