/*
 * Extends the node-and-controller snapshot with question, version and answer indices that are
 * fixed at construction and only read back. This lets a category panel's selection be rebuilt when
 * the state is later restored.
 */
package il.ac.dorreno.cs.course236308.e3.med.gui.states;

import il.ac.dorreno.cs.course236308.e3.med.control.controllers.CategoryPanelController;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode;

public class CategoryPanelGuiState extends GuiState {

	private int questIndex;
	private int verIndex;
	private int ansIndex;
	
	/**
	 * The controller is typed as a CategoryPanelController, so restoring this state calls back
	 * into that panel's controller.
	 */
	public CategoryPanelGuiState(MedNode node, CategoryPanelController controller, int question, int ver, int ans) {
		super(node,controller);
		questIndex = question;
		verIndex = ver;
		ansIndex = ans;
	}
	
	/**
	 * @return Returns the questIndex.
	 */
	public int getQuestionIndex() {
		return questIndex;
	}
	/**
	 * 
	 * @return Returns the verIndex.
	 */
	public int getVersionIndex() {
		return verIndex;
	}
	/**
	 * 
	 * @return Returns the ansIndex.
	 */
	public int getAnswerIndex() {
		return ansIndex;
	}
	
}
