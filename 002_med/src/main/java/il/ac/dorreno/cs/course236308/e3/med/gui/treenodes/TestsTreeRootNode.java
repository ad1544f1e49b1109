/*
 * Root node of the tests tree; it wraps any user object and shows the no-icon placeholder.
 */
package il.ac.dorreno.cs.course236308.e3.med.gui.treenodes;

import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import javax.swing.ImageIcon;

public class TestsTreeRootNode extends MedNode {

	public TestsTreeRootNode(Object obj) {
		super(obj);
	}

	public ImageIcon getIcon() {
		return GeneralParams.ICON_NONE;
	}
}
