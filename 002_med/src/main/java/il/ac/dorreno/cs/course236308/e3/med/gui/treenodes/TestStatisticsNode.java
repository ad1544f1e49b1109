package il.ac.dorreno.cs.course236308.e3.med.gui.treenodes;

import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import javax.swing.ImageIcon;

/**
 * Holds the statistics of a test.
 */
public class TestStatisticsNode extends MedNode {
	public TestStatisticsNode(Object obj) {
		super(obj);
	}

	public ImageIcon getIcon() {
		return GeneralParams.ICON_STATISTICS;
	}
	/**
	 * Returns the test held by the parent <code>TestNode</code>.
	 */
	public Test getTest() {
		// Assumes the direct parent is a TestNode.
		return ((TestNode)getParent()).getTest();
	}

	public String toString() {
		return "Statistics";
	}

	public String getNodeTypeName() {
		return "Statistics";
	}
}
