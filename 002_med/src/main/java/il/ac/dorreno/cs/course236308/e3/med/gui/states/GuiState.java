package il.ac.dorreno.cs.course236308.e3.med.gui.states;

import il.ac.dorreno.cs.course236308.e3.med.control.controllers.MedController;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode;

/**
 * Snapshot of a node and its controller, used to restore the GUI later.
 */
public class GuiState {
	protected MedNode node;
	protected MedController controller;
	
	/**
	 * Both fields are stored as given; a null controller makes restoreGuiState throw.
	 */
	public GuiState(MedNode node, MedController controller) {
		this.node = node;
		this.controller = controller;
	}
	/**
	 * @return Returns the node.
	 */
	public MedNode getNode() {
		return node;
	}
	/**
	 * @return Returns the controller.
	 */
	public MedController getMedController() {
		return controller;
	}
	
	/**
	 * Hands this snapshot back to its own controller, which decides what to restore from it.
	 */
	public void restoreGuiState() {
		controller.restoreGuiState(this);
	}
}
