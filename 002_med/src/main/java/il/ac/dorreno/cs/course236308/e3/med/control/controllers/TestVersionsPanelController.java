/*
 * Shows a table of test versions, either all questions of a test or those in one test category,
 * along with their statistics. A child VersionPropertyPanelController shows the version selected
 * in the table. showGUI fills the table and selects its first row, and the panel then reports row
 * and answer selections back through testVersionSelected and answerSelected. The selected row
 * index is shared state: answerSelected and saveGuiState read what testVersionSelected stored.
 * Remove actions carry a listener that reselects the node and rebuilds the panel, and answer edits
 * in the child refresh the table.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.controllers;

import il.ac.dorreno.cs.course236308.e3.med.control.ModelChangesListener;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.MultiSelectionAction;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.test.TestVersionRemoveFromTestAct;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.MedTree;
import il.ac.dorreno.cs.course236308.e3.med.gui.datamodels.TestVersionsTableModel;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.TestVersionsPanel;
import il.ac.dorreno.cs.course236308.e3.med.gui.states.GuiState;
import il.ac.dorreno.cs.course236308.e3.med.gui.states.TestVersionsPanelGuiState;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestCategoryNode;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestQuestionsListNode;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;
import il.ac.dorreno.cs.course236308.e3.med.stats.AnswerInfo;
import il.ac.dorreno.cs.course236308.e3.med.stats.QuestionsStats;
import il.ac.dorreno.cs.course236308.e3.med.stats.StatisticData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class TestVersionsPanelController extends ParentOfVersionPropertyController {

	private TestVersionsPanel testVersionsPanel;
	private TestVersionsTableModel testVersionsTableModel;
	/**
	 * Row index in the table model's unsorted order; -1 until a version is selected.
	 */
	private int selectedUnsortedTestVerIndex = -1;
	private MedNode selectedNode;
	/**
	 * Child controller that owns the answer editing panel, exposed through getVersionPanel() and
	 * the answer menu methods.
	 */
	private VersionPropertyPanelController versionController;
	

	public TestVersionsPanelController(MainWindow mainWindow, MedTree tree) {
		super(mainWindow, tree);
		// The child is created first so the listener can be registered on it at the end of the
		// constructor.
		this.versionController = new VersionPropertyPanelController(mainWindow, this);
		this.testVersionsPanel = new TestVersionsPanel(this);
		// Assigns the field inside the call, so the panel and this controller share one table
		// model.
		this.testVersionsPanel.setTestVersionsTableModel(this.testVersionsTableModel = new TestVersionsTableModel());
		this.testVersionsPanel.init();


		Vector listeners = new Vector();
		listeners.add(new VersionRefresher());	// refresh when an answer is changed
		this.versionController.addListenersForActions(listeners);
	}

	/* (non-Javadoc)
	 * @see il.ac.dorreno.cs.course236308.e3.med.control.controllers.MedController#getMainPanel()
	 */
	public JPanel getMainPanel() {
		return testVersionsPanel;
	}

	public JPanel getVersionPanel() {
		return this.versionController.getMainPanel();
	}

	/* (non-Javadoc)
	 * @see il.ac.dorreno.cs.course236308.e3.med.control.controllers.MedController#isNodeEditionAllowed(il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode)
	 */
	public boolean isNodeEditionAllowed(MedNode node) {
		return false;
	}

    public Vector getPopUpMenuComponentsForNode(MedNode node) {
        return new Vector();
    }

	/* (non-Javadoc)
	 * @see il.ac.dorreno.cs.course236308.e3.med.control.controllers.MedController#showGUI(il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode)
	 */
	public void showGUI(MedNode activeNode) {
		// Handles two node types; for any other type, the table gets an empty list and an empty
		// title.
		selectedNode = activeNode;
		this.versionController.setActiveNode(selectedNode);

		List testVersions = new LinkedList();
		String testCatName = "";
		
		if (selectedNode instanceof TestQuestionsListNode) {
			testVersions = ((TestQuestionsListNode)selectedNode).getTestQuestions();
			testCatName = new StringBuffer("Test: ").append(
					((TestQuestionsListNode) selectedNode).getTest().toString()).toString();
			// A questions-list node has no category figures, so passing null clears them.
			this.setTestCategoryStatistics(null);
		}
		if (selectedNode instanceof TestCategoryNode) {
			testVersions = ((TestCategoryNode)selectedNode).getTestCategory().getTestVersions();
			testCatName = new StringBuffer("Category: ").append(
							((TestCategoryNode)selectedNode).getTestCategory().getLongName()).toString();
			this.setTestCategoryStatistics((TestCategoryNode)selectedNode);
		}
		
		testVersionsPanel.setTestCategoryName(testCatName);
		testVersionsTableModel.setTestVersions(testVersions);		
		// Selects the first row in display order, which in turn reports the version through
		// testVersionSelected.
		testVersionsPanel.selectSortedTestVersion(0);
	}

	/**
	 * Resets answer and version figures in every case, since they belong to a previous selection;
	 * category figures are filled only when a category node is given, and otherwise cleared with
	 * null.
	 */
	private void setTestCategoryStatistics(TestCategoryNode testCatNode) {
		this.testVersionsPanel.setTestAnsCorrelation(null);
		this.testVersionsPanel.setTestAnsNormGradeAvg(null);
		this.testVersionsPanel.setTestAnsNumAnsweringStudents(0);
		this.testVersionsPanel.setTestAnsPercentAnsweringStudents(null);
		
		if (testCatNode == null) {
			this.testVersionsPanel.setTestCatPercentOfWeightCatAndBellow(null);
			this.testVersionsPanel.setTestCatPercentOfWeightCatOnly(null);
			
			this.testVersionsPanel.setTestCatAvgDifficultyCatAndBellow(null);
			this.testVersionsPanel.setTestCatAvgDifficultyCatOnly(null);
			
			this.testVersionsPanel.setTestCatAvgValidityCatAndBellow(null);
			this.testVersionsPanel.setTestCatAvgValidityCatOnly(null);
		}
		else {
			this.testVersionsPanel.setTestCatPercentOfWeightCatAndBellow(testCatNode.getPercentOfWeightCatAndBellow());
			this.testVersionsPanel.setTestCatPercentOfWeightCatOnly(testCatNode.getPercentOfWeightCatOnly());
			
			this.testVersionsPanel.setTestCatAvgDifficultyCatAndBellow(
					testCatNode.getAvgDifficultyCatAndBellow().getAvg());
			this.testVersionsPanel.setTestCatAvgDifficultyCatOnly(
					testCatNode.getAvgDifficultyCatOnly().getAvg());
						
			this.testVersionsPanel.setTestCatAvgValidityCatAndBellow(
					testCatNode.getAvgValidityCatAndBellow().getAvg());
			this.testVersionsPanel.setTestCatAvgValidityCatOnly(
					testCatNode.getAvgValidityCatOnly().getAvg());
		}
		
		
		
				
		this.testVersionsPanel.setTestVerDifficulty(null);
		this.testVersionsPanel.setTestVerValidity(null);
		this.testVersionsPanel.setTestVerRemarks("");
	}

	/* (non-Javadoc)
	 * @see il.ac.dorreno.cs.course236308.e3.med.control.controllers.ParentOfVersionPropertyController#finalizeScreenHandling()
	 */
	public void finalizeScreenHandling() {
		// Passes the call to the child, which holds the editing state.
		this.versionController.finalizeScreenHandling();
	}

	public void testVersionSelected(int testVerIndex) {
		// Stored before anything else so answerSelected and saveGuiState use this row.
		this.selectedUnsortedTestVerIndex = testVerIndex;
		TestVersion testVer = testVersionsTableModel.getTestVersionAtRow(testVerIndex);
		this.versionController.versionSelected(testVer.getVersion());

		// Statistics are looked up by the version's test id, then read per version id.
		QuestionsStats qs = StatisticData.getInstance().getQuestionsStats(testVer.getTestId());
		this.testVersionsPanel.setTestVerDifficulty(qs.getDifficulty(testVer.getVersion().getId()));
		this.testVersionsPanel.setTestVerValidity(qs.getValidity(testVer.getVersion().getId()));
		this.testVersionsPanel.setTestVerRemarks(qs.getRemarks(testVer.getVersion().getId()));
	}
	/* (non-Javadoc)
	 * @see il.ac.dorreno.cs.course236308.e3.med.control.controllers.ParentOfVersionPropertyController#saveGuiState(il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode)
	 */
	public GuiState saveGuiState(MedNode node) {
		// Ignores the node argument and saves the node and row stored on this controller.
		return new TestVersionsPanelGuiState(selectedNode, this, this.selectedUnsortedTestVerIndex);
	}

	/* (non-Javadoc)
	 * @see il.ac.dorreno.cs.course236308.e3.med.control.controllers.ParentOfVersionPropertyController#restoreGuiState(il.ac.dorreno.cs.course236308.e3.med.gui.states.GuiState)
	 */
	public void restoreGuiState(GuiState state) {
		super.restoreGuiState(state);
		
		// don't select any question if there is no question in the test version
		if (state.getNode() instanceof TestQuestionsListNode &&
			((TestQuestionsListNode)state.getNode()).getTestQuestions().size() == 0)
			return;

		// Same guard for a category with no versions.
		if (state.getNode() instanceof TestCategoryNode &&
			((TestCategoryNode)state.getNode()).getTestCategory().getTestVersions().size() == 0)
				return;

		// The cast relies on the state having been made by saveGuiState above.
		this.testVersionsPanel.selectUnsortedTestVersion(((TestVersionsPanelGuiState)state).getVersionIndex());
	}

	/* (non-Javadoc)
	 * @see il.ac.dorreno.cs.course236308.e3.med.control.controllers.MedController#nodeNameChanged(il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode, java.lang.String)
	 */
	public void nodeNameChanged(MedNode node, String newName) throws RetriableException, CriticalException {
	}

	/**
	 * With one version, the menu gets a single remove item. With several, each gets its own remove
	 * action, and all are wrapped in one MultiSelectionAction with its own icon and labels. For
	 * example, three selected rows give one menu item that runs three removals. An empty list also
	 * takes the second path, giving an item that wraps no actions.
	 */
	public Vector getTestVersionPopUpItems(List testVersions) {
		Vector v = new Vector();
		if (testVersions.size() == 1) {
			v.add(new JMenuItem(getTestVersionRemoveFromTest((TestVersion)testVersions.get(0))));
			return v;
		}

		List actions = new Vector();
		for (Iterator it = testVersions.iterator(); it.hasNext();) {
			TestVersion tv = (TestVersion)it.next();
			actions.add(getTestVersionRemoveFromTest(tv));
		}
		MultiSelectionAction act = new MultiSelectionAction(actions, this.getMainWindow());
		act.putValue(Action.SMALL_ICON, GeneralParams.ICON_REMOVE);
		act.putValue(Action.NAME, "Remove from Test");
		act.putValue(Action.SHORT_DESCRIPTION, "Remove selected versions from Test");
		v.add(new JMenuItem(act));
		return v;
	}

	public void answerSelected(int ansId) {

		// Depends on testVersionSelected having stored the current row.
		TestVersion testVer = testVersionsTableModel.getTestVersionAtRow(this.selectedUnsortedTestVerIndex);
		QuestionsStats qs = StatisticData.getInstance().getQuestionsStats(testVer.getTestId());
		HashMap answersMap = qs.getAnswersInfo(testVer.getVersion().getId());
		// The answer map is keyed by Integer answer ids, so the int is boxed before the lookup.
		AnswerInfo aI = (AnswerInfo)answersMap.get(new Integer(ansId));
		this.testVersionsPanel.setTestAnsCorrelation(aI.getCorelation());
		this.testVersionsPanel.setTestAnsNormGradeAvg(aI.getNormGradeAvg());
		this.testVersionsPanel.setTestAnsNumAnsweringStudents(aI.getNumAnsweringStudents());
		this.testVersionsPanel.setTestAnsPercentAnsweringStudents(aI.getPercentAnsweringStudents());
	}

	private CommandAction getTestVersionRemoveFromTest(TestVersion testVer) {
		CommandAction act = new TestVersionRemoveFromTestAct(testVer.getTestId(), testVer.getVersion().getId(), getMainWindow());
		// After a removal, the listener reselects the node and rebuilds the table.
		return act.addListener(new PanelShowerListener());
	}

	/**
	 * Registered on the child's actions so answer changes repaint the table rows.
	 */
	class VersionRefresher implements ModelChangesListener {
		/* (non-Javadoc)
		 * @see il.ac.dorreno.cs.course236308.e3.med.control.ModelChangesListener#nodeRemoved(il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode, il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode, int)
		 */
		public void nodeRemoved(MedNode parentNode, MedNode removedNode, int index) {
		}

		/* (non-Javadoc)
		 * @see il.ac.dorreno.cs.course236308.e3.med.control.ModelChangesListener#nodeAdded(il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode)
		 */
		public void nodeAdded(MedNode node) {
		}

		/* (non-Javadoc)
		 * @see il.ac.dorreno.cs.course236308.e3.med.control.ModelChangesListener#nodePropertiesChanged()
		 */
		public void nodePropertiesChanged() {
			testVersionsTableModel.fireTableDataChanged();		
		}
	}

	/**
	 * Rebuilds the panel after a removal. Any Throwable is caught and ignored, which leaves the
	 * panel as it was.
	 */
	class PanelShowerListener implements ModelChangesListener {
		/* (non-Javadoc)
		 * @see il.ac.dorreno.cs.course236308.e3.med.control.ModelChangesListener#nodeRemoved(il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode, il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode, int)
		 */
		public void nodeRemoved(MedNode parentNode, MedNode removedNode, int index) {
		}

		/* (non-Javadoc)
		 * @see il.ac.dorreno.cs.course236308.e3.med.control.ModelChangesListener#nodeAdded(il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode)
		 */
		public void nodeAdded(MedNode node) {
		}

		/* (non-Javadoc)
		 * @see il.ac.dorreno.cs.course236308.e3.med.control.ModelChangesListener#nodePropertiesChanged()
		 */
		public void nodePropertiesChanged() {
			try {
				getTree().selectNode(selectedNode);
				showGUI(selectedNode);
			} catch (Throwable e) {
			}
		}
	}

	public CommandAction getAnswerCreateMenuItem() {
        // Each answer action returns null when the table has no rows; otherwise it comes from the
        // child controller.
        if (this.testVersionsTableModel.getRowCount() == 0)
            // no test versions, disable the create answer menu item
            return null;
        return this.versionController.getAnswerCreateAct();
    }

	public CommandAction getAnswerDeleteMenuItem() {
        if (this.testVersionsTableModel.getRowCount() == 0)
            return null;
        return this.versionController.getAnswerDeleteAct();
    }

	public CommandAction getAnswerSetAsCorrectMenuItem() {
        if (this.testVersionsTableModel.getRowCount() == 0)
            return null;
        return this.versionController.getAnswerSetAsCorrectAct();
    }

	public CommandAction getAnswerSetMixableMenuItem() {
        if (this.testVersionsTableModel.getRowCount() == 0)
            return null;
        return this.versionController.getAnswerSetMixableMenuItem();
	}

}
