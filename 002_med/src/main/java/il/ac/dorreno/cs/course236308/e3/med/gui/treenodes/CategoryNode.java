package il.ac.dorreno.cs.course236308.e3.med.gui.treenodes;

import il.ac.dorreno.cs.course236308.e3.med.model.Category;

import javax.swing.ImageIcon;

/**
 * Represents one of the categories in the tree. Each category
 * must be inserted into category tree and/or into a category
 * tree.
 */
public class CategoryNode extends MedNode {
	
	/**
	 * The node's user object is the category itself, which getCategory casts back.
	 */
	public CategoryNode(Category cat) {
		super(cat);
		
}
	/**
	 *
	 * @see il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode#getIcon()
	 */
	public ImageIcon getIcon() {
		// The icon comes from the category model, not from a fixed parameter.
		return getCategory().getIcon();
	}

	public Category getCategory() {
		return (Category)getUserObject();
	}
}
