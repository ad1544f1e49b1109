package il.ac.dorreno.cs.course236308.e3.med.gui.treenodes;

import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import javax.swing.ImageIcon;

/**
 * Holds the grading policy of a test.
 */
public class TestGradingNode extends MedNode {
	public TestGradingNode(Object obj) {
		super(obj);
	}

	/**
	 * The grading node always shows the same icon, whatever its user object is.
	 */
	public ImageIcon getIcon() {
		return GeneralParams.ICON_GRADING_POLICY;
	}
	/**
	 * Returns the test held by the parent <code>TestNode</code>.
	 */
	public Test getTest() {
		// Assumes the direct parent is a TestNode; any other parent makes the cast fail.
		return ((TestNode)getParent()).getTest();
	}
}
