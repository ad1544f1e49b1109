/*
 * Extends the node-and-controller snapshot with a single version index, set at construction and
 * read back through getVersionIndex, for restoring a test versions panel.
 */
package il.ac.dorreno.cs.course236308.e3.med.gui.states;

import il.ac.dorreno.cs.course236308.e3.med.control.controllers.TestVersionsPanelController;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode;

public class TestVersionsPanelGuiState extends GuiState {
	
	private int verIndex;
	
	public TestVersionsPanelGuiState(MedNode node, TestVersionsPanelController controller, int ver) {
		super(node,controller);
		verIndex = ver;
	}
	
	/**
	 * 
	 * @return Returns the verIndex.
	 */
	public int getVersionIndex() {
		return verIndex;
	}
	
	
}
