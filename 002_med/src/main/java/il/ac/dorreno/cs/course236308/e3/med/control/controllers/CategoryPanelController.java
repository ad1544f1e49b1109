/*
 * Drives the category screen: it builds the category panel with its question, secondary-category
 * and version table models, plus a nested version-property controller for the chosen version's
 * details. Selection flows from a tree node (showGUI) to a question row (questionSelected) to a
 * version (versionSelected); each step fills statistics labels, and the chosen row and version
 * index are kept in fields that the menu and toolbar builders read later. Every menu, popup or
 * toolbar entry is a fresh CommandAction with listeners attached: the tree, or inner listeners
 * that re-run showGUI, reselect the current question, or refresh version dates and icons.
 * Multi-row entries wrap one action per selected item in a MultiSelectionAction.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.controllers;

import il.ac.dorreno.cs.course236308.e3.med.control.ModelChangesListener;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.MultiSelectionAction;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.category.CategoryCloneAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.category.CategoryCreateAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.category.CategoryDeleteAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.category.CategorySetNameAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.general.RenameNodeAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.question.QuestionAddSecondaryCategoryAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.question.QuestionCancelAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.question.QuestionCloneAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.question.QuestionCreateAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.question.QuestionDeleteAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.question.QuestionDeleteUnlockedVersionsAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.question.QuestionExportAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.question.QuestionImportAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.question.QuestionRemoveSecondaryCategoryAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.version.VersionCloneAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.version.VersionCreateAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.version.VersionDeleteAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.version.VersionMarkAsActiveAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.version.VersionSetLanguageAct;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.MedTree;
import il.ac.dorreno.cs.course236308.e3.med.gui.datamodels.QuestionsTableModel;
import il.ac.dorreno.cs.course236308.e3.med.gui.datamodels.SecondaryCatTableModel;
import il.ac.dorreno.cs.course236308.e3.med.gui.datamodels.VersionsSingleSelectionModel;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.CategoryPanel;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.CategoryStatisticsPanel;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.states.CategoryPanelGuiState;
import il.ac.dorreno.cs.course236308.e3.med.gui.states.GuiState;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.CategoryNode;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class CategoryPanelController extends ParentOfVersionPropertyController
{
	/**
	 * Built with this controller, so the panel reports question and version selections back
	 * through questionSelected and versionSelected.
	 */
	private CategoryPanel categoryPanel;
	/**
	 * Shared with the panel: the instance assigned in the constructor is the one the panel
	 * displays, so rows fetched here match what is shown.
	 */
	private QuestionsTableModel questTableModel;
	private SecondaryCatTableModel secCatTableModel;
	private VersionsSingleSelectionModel versionsModel;

	/**
	 * Model row of the chosen question, -1 until a question is selected; versionSelected, the
	 * version menu builders and getSecCatPopUpItems all fetch the question through it.
	 */
	private int selectedUnsortedQuestIndex = -1;
	/**
	 * Index into versionsModel of the shown version, -1 until versionSelected runs; it only has
	 * meaning for the question that versionsModel currently holds.
	 */
	private int selectedVerIndex = -1;
	/**
	 * Set by showGUI; most builders below read its category id, so they rely on showGUI having run
	 * at least once.
	 */
	private CategoryNode selectedNode;

	private VersionPropertyPanelController versionController;

	public CategoryPanelController(MainWindow mainWindow, MedTree tree)
	{
		// The version controller gets this controller as its parent, so it must exist before
		// anything asks for getVersionsPanel.
		super(mainWindow, tree);

		versionController = new VersionPropertyPanelController(mainWindow, this);

		categoryPanel = new CategoryPanel(this);
		// Each model is stored in its field inside the setter call, so panel and controller share
		// one instance; init comes only after all three are set.
		categoryPanel.setQuestionsTableModel(questTableModel = new QuestionsTableModel());
		categoryPanel.setSecondaryCatTableModel(secCatTableModel = new SecondaryCatTableModel());
		categoryPanel.setVersionsSingleSelectionModel(versionsModel = new VersionsSingleSelectionModel());
		categoryPanel.init();

		// Handed to the version controller for its actions, so edits made in the version-property
		// panel refresh the dates and icons shown here without reselecting the question.
		Vector listeners = new Vector();
		listeners.add(new OneVersionRefresherListener());
		versionController.addListenersForActions(listeners);
	}

	public JPanel getMainPanel() { return categoryPanel; }

	public JPanel getVersionsPanel()
	{
		return versionController.getMainPanel();
	}

	/**
	 * Fills the version fields for the version at newVerIndex of the current question; it reads
	 * selectedUnsortedQuestIndex, so a question must already be selected.
	 */
	public void versionSelected(int newVerIndex)
	{
		// put the app list index in place of the sorted - this is all done within the model
		selectedVerIndex = newVerIndex;

		// get the version
		Version selectedVersion = versionsModel.getVersionByIndex(selectedVerIndex);

		// set the statistics
		mainWindow.getStatisticsPanel().setAvgDifficultyVerLabel(selectedVersion.getAvgDifficulty());
		// Question and category labels are left as they are; only the version-level figures change
		// here.
		mainWindow.getStatisticsPanel().setAvgDIVerLabel(selectedVersion.getAvgDI());

		// alert the panel about the change
		categoryPanel.setVerCreatedText(new SimpleDateFormat("yyyy-MM-dd   HH:mm").format(selectedVersion.getCreated().getTime()));
		categoryPanel.setVerUpdatedText(new SimpleDateFormat("yyyy-MM-dd   HH:mm").format(selectedVersion.getUpdated().getTime()));
		categoryPanel.setVerLanguageText(selectedVersion.getLanguage());

		// A question whose active version id is null has no active version, so every version shows
		// as inactive; otherwise only the version whose id matches is flagged.
		boolean versionIsActive = false;
		Question selectedQuestion = questTableModel.getQuestionAtRow(selectedUnsortedQuestIndex);
		if (selectedQuestion.getActiveVersionId() != null && selectedQuestion.getActiveVersionId() == selectedVersion.getId())
		{
			versionIsActive = true;
		}
		categoryPanel.setVerActive(versionIsActive);
		categoryPanel.setVerIdLabelText(String.valueOf(selectedVersion.getId()));
		categoryPanel.setVerIsLockedText(String.valueOf(selectedVersion.isLocked()));

		// Passes the Version object on so the nested controller shows that version's own
		// properties and answers.
		versionController.versionSelected(selectedVersion);
	}

	/**
	 * Rebuilds everything below the question level for the row the panel reports; versionSelected
	 * later reads the index stored here.
	 */
	public void questionSelected(int questIndex)
	{
		// put the app list index in place of the sorted - this is all done within the model
		selectedUnsortedQuestIndex = questIndex;

		// get the question
		Question quest = questTableModel.getQuestionAtRow(selectedUnsortedQuestIndex);

		// set the statistics
		mainWindow.getStatisticsPanel().setAvgDifficultyQuestLabel(quest.getAvgDifficulty());
		// Version and answer labels keep their old figures until a version is chosen.
		mainWindow.getStatisticsPanel().setAvgDIQuestLabel(quest.getAvgDI());

		// adjust the versions table and secondary category table to the selected question
		versionsModel.setQuestion(quest);
		// Tabs are rebuilt only after versionsModel holds the new question, since they are built
		// from that model.
		categoryPanel.addVersionsTabs();
		secCatTableModel.setQuestion(quest);
		// Called after the index is updated, so toolbar actions built from this controller see the
		// new question.
		mainWindow.enableToolBarButtons(this);

		// activate the secondary category table model
		secCatTableModel.fireTableDataChanged();
	}

	/**
	 * Accepts only a CategoryNode; any other MedNode makes the cast throw a ClassCastException.
	 */
	public void showGUI(MedNode activeNode)
	{
		selectedNode = (CategoryNode) activeNode;
		versionController.setActiveNode(
				selectedNode);

		// get the new category
		Category cat = selectedNode.getCategory();
		// set the statistics
		setCategoryStatistics(cat);
		// put the new name on the top (bold section)
		try
		{
			// Any Throwable while getting or setting the full name is swallowed, so the old header
			// text may stay but the table and statistics still refresh.
			categoryPanel.setCatName(cat.getFullName());
		}
		catch (Throwable e)
		{
		}
		// change the table to reflect the category
		questTableModel.setCategory(cat);
		// The model must hold the new category before the change event, or the table would repaint
		// with the old rows.
		questTableModel.fireTableDataChanged();

		// Selects the first row in sorted (displayed) order, which need not be model row 0.
		categoryPanel.selectSortedQuestion(0);
		mainWindow.enableToolBarButtons(this);
	}

	/**
	 * Shows the four category figures, split between the category alone and the category with
	 * everything under it, and blanks the question, version and answer labels so figures from an
	 * earlier selection do not linger.
	 */
	private void setCategoryStatistics(Category cat)
	{
		CategoryStatisticsPanel panel = mainWindow.getStatisticsPanel();
		panel.setAvgDifficultyCatOnlyLabel(cat.getAvgDifficultyCatOnly());
		panel.setAvgDifficultyCatAndBellowLabel(cat.getAvgDifficultyCatAndBellow());
		panel.setAvgDICatOnlyLabel(cat.getAvgDICatOnly());
		panel.setAvgDICatAndBellowLabel(cat.getAvgDICatAndBellow());

		panel.setAvgDifficultyQuestLabel(null);
		panel.setAvgDIQuestLabel(null);

		panel.setAvgDifficultyVerLabel(null);
		panel.setAvgDIVerLabel(null);


		panel.setAvgGradeAnsLabel(null);
		panel.setAvgPercentageAnsLabel(null);
		panel.setAvgCorrelationAnsLabel(null);
	}

	/**
	 * Attached to version create, delete, clone, mark-active and language edits: after such a
	 * change the current question row is selected again, which rebuilds the versions model and
	 * tabs from fresh data.
	 */
	class VersionsRefresherListener implements ModelChangesListener
	{
		@Override
		public void nodeRemoved(MedNode parentNode, MedNode removedNode, int index)
		{
			// do nothing
		}

		@Override
		public void nodeAdded(MedNode childNode)
		{
			// do nothing
		}

		@Override
		public void nodePropertiesChanged()
		{
			// refresh based on current question index
			categoryPanel.selectUnsortedQuestion(selectedUnsortedQuestIndex);
		}
	}
	/**
	 * Lighter refresh for changes inside one version: only the version dates and icons are
	 * redrawn, so the current question and version stay selected.
	 */
	class OneVersionRefresherListener implements ModelChangesListener
	{
		@Override
		public void nodeRemoved(MedNode parentNode, MedNode removedNode, int index)
		{
			// do nothing
		}

		@Override
		public void nodeAdded(MedNode childNode)
		{
			// do nothing
		}

		@Override
		public void nodePropertiesChanged()
		{
			categoryPanel.refreshVersionDates();
			categoryPanel.refreshVersionsIcons();
		}
	}
	/**
	 * Attached to question-level commands; after a change the whole category view is rebuilt with
	 * showGUI, which reloads the question table and selects the first displayed row.
	 */
	class PanelShowerListener implements ModelChangesListener
	{

		@Override
		public void nodeRemoved(MedNode parentNode, MedNode removedNode, int index)
		{
			//do nothing
		}

		@Override
		public void nodeAdded(MedNode childNode)
		{
			//do nothing
		}

		@Override
		public void nodePropertiesChanged()
		{
			//refresh based on current node
			showGUI(selectedNode);
		}
	}

	/**
	 * Captures the question model row, the version index and the answer index from the nested
	 * controller, so restoreGuiState can select the same items again by position.
	 */
	public GuiState saveGuiState(MedNode node)
	{
		return new CategoryPanelGuiState(node,
				this,
				selectedUnsortedQuestIndex,
				selectedVerIndex,
				versionController.getSelectedAnswerIndex());
	}

	/**
	 * Commits edits still pending on the screen, first the version language field and then the
	 * nested controller's edits; any Throwable from either is swallowed.
	 */
	public void finalizeScreenHandling()
	{
		try
		{
			if (categoryPanel.isVerLanguageChanged())
			{
				// The flag is cleared before the command runs, so a failing command does not leave
				// the same edit pending for the next call.
				categoryPanel.setVerLanguageChanged(false);
				String newLang = categoryPanel.getVerLanguageText();
				Version ver = versionsModel.getVersionByIndex(selectedVerIndex);
				// Targets the version at selectedVerIndex; VersionsRefresherListener then
				// reselects the current question, rebuilding the versions list.
				CommandAction act = new VersionSetLanguageAct(ver.getId(), newLang, getMainWindow());
				act.addListener(new VersionsRefresherListener()).actionPerformed(null);

				// The text field is reloaded from the version shown after the refresh.
				categoryPanel.setVerLanguageText(versionsModel.getVersionByIndex(selectedVerIndex).getLanguage());
			}
			versionController.finalizeScreenHandling();
		}
		catch (Throwable e)
		{
		}
	}

	/**
	 * Restores selections by index once the base class has done its part.
	 */
	public void restoreGuiState(GuiState state)
	{
		super.restoreGuiState(state);
		// A category without questions or links has no rows to select, so the indexes are not
		// applied.
		if (!((CategoryNode) state.getNode()).getCategory().hasQuestionsOrLinks())
		{
			return;
		}
		CategoryPanelGuiState catState = (CategoryPanelGuiState) state;

		categoryPanel.selectUnsortedQuestion(catState.getQuestionIndex()); // fires something which populates its own version model and version panel
		// Must follow the question selection, because that selection rebuilds versionsModel, which
		// this index refers to; the answer index is applied last for the same reason.
		categoryPanel.selectVersion(catState.getVersionIndex());

		versionController.restoreGuiState(catState.getAnswerIndex());
	}

	/**
	 * Builds the tree popup for the category in selectedNode: create, delete, clone, rename and
	 * question create.
	 */
	public Vector getPopUpMenuComponentsForNode(MedNode node)
	{
		Vector comps = new Vector();

		comps.add(new JMenuItem(getCategoryCreateMenuItem()));

		JMenuItem deleteItem;
		// For the root category, delete, clone and rename are still listed but disabled, so the
		// menu keeps the same layout for every node.
		if (selectedNode.equals(MainWindow.getCategoriesRootNode()))
		{
			deleteItem = new JMenuItem(new CategoryDeleteAct(0, getMainWindow()));
			deleteItem.setEnabled(false);
		}
		else
		{
			deleteItem = new JMenuItem(getCategoryDeleteMenuItem());
		}
		comps.add(deleteItem);

		JMenuItem cloneCatMenuItem;
		if (!selectedNode.equals(MainWindow.getCategoriesRootNode()))
		{
			cloneCatMenuItem = new JMenuItem(getCategoryCloneMenuItem(selectedNode));
		}
		else
		{
			cloneCatMenuItem = new JMenuItem(new CategoryCloneAct(0, 0, getMainWindow()));
			cloneCatMenuItem.setEnabled(false);
		}
		comps.add(cloneCatMenuItem);
		comps.add(new JSeparator());
		JMenuItem renameItem = new JMenuItem(new RenameNodeAct(getMainWindow(), selectedNode));
		if (selectedNode.equals(MainWindow.getCategoriesRootNode()))
		{
			renameItem.setEnabled(false);
		}
		comps.add(renameItem);

		comps.add(new JMenuItem(getQuestionCreateMenuItem()));

		return comps;
	}

	/**
	 * Renames through a command, with the tree as listener so the node label updates, then re-runs
	 * showGUI so the panel header shows the new full name.
	 */
	public void nodeNameChanged(MedNode node, String newName) throws RetriableException, CriticalException
	{
		Category cat = ((CategoryNode) node).getCategory();

		CommandAction act = new CategorySetNameAct(cat.getId(), mainWindow, newName);
		act.addListener(getTree());
		act.actionPerformed(null);

		showGUI(node);
	}

	public boolean isNodeEditionAllowed(MedNode node)
	{
		// category nodes are always editable
		return true;
	}

	/**
	 * One selected link gives a single remove entry; any other count gives one "Remove Selected
	 * Links" entry wrapping one remove action per link, so three links become one entry that runs
	 * three actions. An empty list takes the second branch and wraps no actions.
	 */
	public Vector getSecCatPopUpItems(List secCatList)
	{
		Vector v = new Vector();
		Question selectedQuestion = questTableModel.getQuestionAtRow(selectedUnsortedQuestIndex);
		if (secCatList.size() == 1)
		{
			v.add(new JMenuItem(getQuestionRemoveSecCategoryAct((Category) secCatList.get(0), selectedQuestion)));
		}
		else
		{
			List actions = new Vector();
			Iterator it = secCatList.iterator();
			while (it.hasNext())
			{
				actions.add(getQuestionRemoveSecCategoryAct((Category) it.next(), selectedQuestion));
			}

			MultiSelectionAction act = new MultiSelectionAction(actions, getMainWindow());
			act.putValue(Action.SMALL_ICON, GeneralParams.ICON_REMOVE);
			act.putValue(Action.NAME, "Remove Selected Links");
			act.putValue(Action.SHORT_DESCRIPTION, "Remove link to selected Secondary Categories");

			v.add(new JMenuItem(act));
		}
		return v;
	}

	/**
	 * Create is always first and import always last; between them a single selection gets the
	 * plain per-question actions and any other count, including zero, gets the multi-selection
	 * wrappers.
	 */
	public Vector getQuestPopUpItems(List selectedQuestions)
	{
		Vector v = new Vector();

		v.add(new JMenuItem(getQuestionCreateMenuItem()));
		if (selectedQuestions.size() == 1)
		{
			v.add(new JMenuItem(getQuestionDeleteMenuItem((Question) selectedQuestions.get(0))));
			v.add(new JMenuItem(getQuestionCloneMenuItem((Question) selectedQuestions.get(0))));
			v.add(new JSeparator());
			v.add(new JMenuItem(getQuestionCancelMenuItem((Question) selectedQuestions.get(0))));
			v.add(new JMenuItem(getQuestionDeleteUnlockedVerMenuItem((Question) selectedQuestions.get(0))));
			v.add(new JMenuItem(getQuestionExportMenuItem((Question) selectedQuestions.get(0))));
		}
		else
		{
			v.add(new JMenuItem(getQuestionDeleteMenuItem(selectedQuestions)));
			v.add(new JMenuItem(getQuestionCloneMenuItem(selectedQuestions)));
			v.add(new JSeparator());
			v.add(new JMenuItem(getQuestionCancelMenuItem(selectedQuestions)));
			v.add(new JMenuItem(getQuestionDeleteUnlockedVerMenuItem(selectedQuestions)));
			v.add(new JMenuItem(getQuestionExportMenuItem(selectedQuestions)));
		}
		v.add(new JMenuItem(getQuestionImportMenuItem()));

		return v;

	}

	/**
	 * The set-active item is disabled when the selected version is already the question's active
	 * one; the check reads the selected question and version fields rather than the arguments.
	 */
	public Vector getVersionPopUpItems(Question quest, Version ver)
	{
		Vector v = new Vector();
		v.add(new JMenuItem(getVersionCreateMenuItem(quest)));
		v.add(new JMenuItem(getVersionDeleteMenuItem(ver)));
		v.add(new JMenuItem(getVersionCloneMenuItem(quest, ver)));
		v.add(new JSeparator());
		JMenuItem setVerActiveMenuItem = new JMenuItem(getVersionSetActiveMenuItem(ver));
		v.add(setVerActiveMenuItem);
		Version selectedVersion = versionsModel.getVersionByIndex(selectedVerIndex);
		Question selectedQuestion = questTableModel.getQuestionAtRow(selectedUnsortedQuestIndex);
		if (selectedQuestion.getActiveVersionId() != null && selectedQuestion.getActiveVersionId() == selectedVersion.getId())
		{
			setVerActiveMenuItem.setEnabled(false);
		}
		return v;
	}

	@Override
	public CommandAction getAddSecCatAction(Category cat, Question quest)
	{
		// The tree is attached as listener so it shows the new link under the secondary category.
		CommandAction addSecCat = new QuestionAddSecondaryCategoryAct(cat.getId(), quest.getId(), getMainWindow());
		addSecCat.addListener(getTree());
		return addSecCat;
	}

	@Override
	public void answerSelected(int ansId)
	{
		return;
	}

	/**
	 * Builds a mark-active command for ver and runs it at once, so VersionsRefresherListener
	 * reselects the current question afterwards.
	 */
	public void versionSetAsActivePressed(Version ver)
	{
		this.getVersionSetActiveMenuItem(ver).actionPerformed(null);
	}

	/**
	 * Creates the new category under the category now shown; the tree listener adds the node.
	 */
	public CommandAction getCategoryCreateMenuItem()
	{
		CommandAction act = new CategoryCreateAct(selectedNode.getCategory().getId(), getMainWindow());
		act.addListener(getTree());
		return act;
	}

	/**
	 * Returns null for the root category, so callers must check for null before using the action.
	 */
	public CommandAction getCategoryDeleteMenuItem()
	{
		if (selectedNode.equals(MainWindow.getCategoriesRootNode()))
		{
			return null;
		}
		CommandAction act = new CategoryDeleteAct(selectedNode.getCategory().getId(), getMainWindow());
		act.addListener(getTree());
		return act;
	}

	/**
	 * Null for the root; otherwise clones the shown category under its parent.
	 */
	public CommandAction getCategoryCloneMenuItem()
	{
		if (selectedNode.equals(MainWindow.getCategoriesRootNode()))
		{
			return null;
		}
		return getCategoryCloneMenuItem(selectedNode);
	}

	/**
	 * Null for the root, matching the disabled rename item in the tree popup.
	 */
	public javax.swing.Action getCategoryRenameMenuItem()
	{
		if (selectedNode.equals(MainWindow.getCategoriesRootNode()))
		{
			return null;
		}

		return new RenameNodeAct(getMainWindow(), selectedNode);
	}

	/**
	 * The panel listener is added before the tree, so the question table reloads as the tree takes
	 * the change.
	 */
	public CommandAction getQuestionCreateMenuItem()
	{
		CommandAction act = new QuestionCreateAct(selectedNode.getCategory().getId(), getMainWindow());
		act.addListener(new PanelShowerListener());
		act.addListener(getTree());
		return act;
	}

	/**
	 * Null when the table has no rows; otherwise one multi-selection delete over whatever rows the
	 * panel has selected, even a single row.
	 */
	public CommandAction getQuestionDeleteMenuItem()
	{
		if (questTableModel.getRowCount() == 0)
		{
			return null;
		}
		return getQuestionDeleteMenuItem(categoryPanel.getSelectedQuestions());
	}

	public CommandAction getQuestionCloneMenuItem()
	{
		if (questTableModel.getRowCount() == 0)
		{
			return null;
		}
		return getQuestionCloneMenuItem(categoryPanel.getSelectedQuestions());
	}

	/**
	 * Same pattern: null on an empty table, otherwise a toggle of the cancelled flag for each
	 * selected question.
	 */
	public CommandAction getQuestionCancelMenuItem()
	{
		if (questTableModel.getRowCount() == 0)
		{
			return null;
		}
		return getQuestionCancelMenuItem(categoryPanel.getSelectedQuestions());
	}

	public CommandAction getQuestionDeleteUnlockedVerMenuItem()
	{
		if (questTableModel.getRowCount() == 0)
		{
			return null;
		}
		return getQuestionDeleteUnlockedVerMenuItem(categoryPanel.getSelectedQuestions());
	}

	public CommandAction getQuestionExportMenuItem()
	{
		if (questTableModel.getRowCount() == 0)
		{
			return null;
		}
		return getQuestionExportMenuItem(categoryPanel.getSelectedQuestions());
	}

	public CommandAction getQuestionImportMenuItem()
	{
		// Import is not tied to a selection, so unlike export it is offered even when the table is
		// empty.
		CommandAction act = new QuestionImportAct(getMainWindow());
		act.addListener(new PanelShowerListener());
		act.addListener(getTree());
		return act;
	}

	/**
	 * Null on an empty table; otherwise adds a version to the question at
	 * selectedUnsortedQuestIndex.
	 */
	public CommandAction getVersionCreateMenuItem()
	{
		if (questTableModel.getRowCount() == 0)
		{
			return null;
		}

		Question selectedQuestion = questTableModel.getQuestionAtRow(selectedUnsortedQuestIndex);
		return getVersionCreateMenuItem(selectedQuestion);
	}

	public CommandAction getVersionDeleteMenuItem()
	{
		if (questTableModel.getRowCount() == 0)
		{
			return null;
		}

		// Deletes the version at selectedVerIndex in versionsModel, which holds the versions of
		// the selected question.
		Version selectedVersion = versionsModel.getVersionByIndex(selectedVerIndex);
		return getVersionDeleteMenuItem(selectedVersion);
	}

	public CommandAction getVersionCloneMenuItem()
	{
		if (questTableModel.getRowCount() == 0)
		{
			return null;
		}

		Question selectedQuestion = questTableModel.getQuestionAtRow(selectedUnsortedQuestIndex);
		Version selectedVersion = versionsModel.getVersionByIndex(selectedVerIndex);
		return getVersionCloneMenuItem(selectedQuestion, selectedVersion);
	}

	/**
	 * Null on an empty table, and also when the selected version is already active, so the toolbar
	 * offers nothing to do.
	 */
	public CommandAction getVersionSetActiveMenuItem()
	{
		if (questTableModel.getRowCount() == 0)
		{
			return null;
		}

		Version selectedVersion = versionsModel.getVersionByIndex(selectedVerIndex);
		Question selectedQuestion = questTableModel.getQuestionAtRow(selectedUnsortedQuestIndex);
		if (selectedQuestion.getActiveVersionId() != null && selectedQuestion.getActiveVersionId() == selectedVersion.getId())
		{
			return null;
		}

		return getVersionSetActiveMenuItem(selectedVersion);
	}

	/**
	 * These answer getters return null on an empty table and otherwise hand back the nested
	 * controller's action for the shown version.
	 */
	public CommandAction getAnswerCreateMenuItem()
	{
		if (questTableModel.getRowCount() == 0)
		{
			return null;
		}

		return versionController.getAnswerCreateAct();
	}

	public CommandAction getAnswerDeleteMenuItem()
	{
		if (questTableModel.getRowCount() == 0)
		{
			return null;
		}

		return versionController.getAnswerDeleteAct();
	}

	public CommandAction getAnswerCloneMenuItem()
	{
		if (questTableModel.getRowCount() == 0)
		{
			return null;
		}

		return versionController.getAnswerCloneAct();
	}

	public CommandAction getAnswerSetAsCorrectMenuItem()
	{
		if (questTableModel.getRowCount() == 0)
		{
			return null;
		}

		return versionController.getAnswerSetAsCorrectAct();
	}

	public CommandAction getAnswerSetMixableMenuItem()
	{
		if (questTableModel.getRowCount() == 0)
		{
			return null;
		}

		return versionController.getAnswerSetMixableMenuItem();
	}

	// for internal use

	private CommandAction getCategoryCloneMenuItem(CategoryNode catNode)
	{
		// Both callers exclude the root first; the clone is placed under the parent category, so
		// the copy becomes a sibling of the original.
		int parentId = ((CategoryNode) catNode.getParentNode()).getCategory().getId();
		CommandAction act = new CategoryCloneAct(parentId, catNode.getCategory().getId(), getMainWindow());
		act.addListener(getTree());
		return act;
	}

	/**
	 * Builds one delete action per selected question, each with its own listeners, for example two
	 * questions give two delete commands inside one entry.
	 */
	private MultiSelectionAction getQuestionDeleteMenuItem(List selectedQuestions)
	{
		List actions = new LinkedList();
		Iterator it = selectedQuestions.iterator();
		while (it.hasNext())
		{
			actions.add(getQuestionDeleteMenuItem((Question) it.next()));
		}

		MultiSelectionAction act = new MultiSelectionAction(actions, getMainWindow());
		act.putValue(Action.SMALL_ICON, GeneralParams.ICON_DELETE);
		act.putValue(Action.SHORT_DESCRIPTION, "Delete Selected Question(s)");
		act.putValue(Action.NAME, "Delete Selected Question(s)");
		return act;
	}

	private CommandAction getQuestionDeleteMenuItem(Question quest)
	{
		CommandAction act = new QuestionDeleteAct(quest.getId(), getMainWindow());
		act.addListener(new PanelShowerListener());
		act.addListener(getTree());
		return act;
	}

	private MultiSelectionAction getQuestionCloneMenuItem(List selectedQuestions)
	{
		List actions = new LinkedList();
		Iterator it = selectedQuestions.iterator();
		while (it.hasNext())
		{
			actions.add(getQuestionCloneMenuItem((Question) it.next()));
		}
		MultiSelectionAction act = new MultiSelectionAction(actions, getMainWindow());
		act.putValue(Action.SMALL_ICON, GeneralParams.ICON_CLONE);
		act.putValue(Action.SHORT_DESCRIPTION, "Clone Selected Question(s)");
		act.putValue(Action.NAME, "Clone Selected Question(s)");
		return act;
	}

	private CommandAction getQuestionCloneMenuItem(Question quest)
	{
		// The clone goes into the category now shown; only the panel listener is attached, so the
		// table reloads but the tree is not notified.
		CommandAction act = new QuestionCloneAct(selectedNode.getCategory().getId(), quest.getId(), getMainWindow());
		act.addListener(new PanelShowerListener());
		return act;
	}

	private CommandAction getQuestionCancelMenuItem(Question quest)
	{
		// The target state is the negation of the current one, so each question flips on its own:
		// with one cancelled and one active question selected, the first becomes active and the
		// second cancelled.
		CommandAction act = new QuestionCancelAct(quest.getId(), !quest.isCancelled(), getMainWindow());
		act.addListener(new PanelShowerListener());
		return act;
	}

	private CommandAction getQuestionDeleteUnlockedVerMenuItem(Question quest)
	{
		// Only the panel listener is attached; the table reloads after the versions are removed.
		CommandAction act = new QuestionDeleteUnlockedVersionsAct(quest.getId(), getMainWindow());
		act.addListener(new PanelShowerListener());
		return act;
	}

	private MultiSelectionAction getQuestionCancelMenuItem(List selectedQuestions)
	{
		List actions = new LinkedList();
		Iterator it = selectedQuestions.iterator();
		while (it.hasNext())
		{
			actions.add(getQuestionCancelMenuItem((Question) it.next()));
		}

		MultiSelectionAction act = new MultiSelectionAction(actions, getMainWindow());
		act.putValue(Action.SMALL_ICON, GeneralParams.ICON_REMOVE);
		act.putValue(Action.NAME, "Reverse Cancel Property");
		act.putValue(Action.SHORT_DESCRIPTION, "Reverse Cancelled property for Selected Question(s)");
		return act;
	}

	private MultiSelectionAction getQuestionDeleteUnlockedVerMenuItem(List selectedQuestions)
	{
		List actions = new LinkedList();
		Iterator it = selectedQuestions.iterator();
		while (it.hasNext())
		{
			actions.add(getQuestionDeleteUnlockedVerMenuItem((Question) it.next()));
		}
		MultiSelectionAction act = new MultiSelectionAction(actions, getMainWindow());
		act.putValue(Action.SMALL_ICON, GeneralParams.ICON_DELETE);
		act.putValue(Action.NAME, "Delete Unlocked Versions");
		act.putValue(Action.SHORT_DESCRIPTION, "Delete Inactive Version(s) of selected Question(s)");
		return act;
	}

	private CommandAction getQuestionExportMenuItem(Question quest)
	{
		// No listeners are attached, as exporting leaves the data unchanged.
		return new QuestionExportAct(quest.getId(), getMainWindow());
	}

	private MultiSelectionAction getQuestionExportMenuItem(List selectedQuestions)
	{
		List actions = new LinkedList();
		Iterator it = selectedQuestions.iterator();
		while (it.hasNext())
		{
			actions.add(getQuestionExportMenuItem((Question) it.next()));
		}
		MultiSelectionAction act = new MultiSelectionAction(actions, getMainWindow());
		act.putValue(Action.SMALL_ICON, GeneralParams.ICON_EXPORT);
		act.putValue(Action.NAME, "Export Selected Question(s)");
		act.putValue(Action.SHORT_DESCRIPTION, "Export Selected Question(s) (not undoable action)");
		return act;
	}

	private CommandAction getQuestionRemoveSecCategoryAct(Category category, Question quest)
	{
		// Both listeners run: the panel reloads the question table and the tree drops the link.
		CommandAction act = new QuestionRemoveSecondaryCategoryAct(category.getId(), quest.getId(), getMainWindow());
		act.addListener(new PanelShowerListener());
		act.addListener(getTree());
		return act;
	}

	private CommandAction getVersionCreateMenuItem(Question quest)
	{
		// Create also notifies the tree; delete, clone and mark-active below only reselect the
		// current question.
		CommandAction act = new VersionCreateAct(quest.getId(), getMainWindow());
		act.addListener(new VersionsRefresherListener());
		act.addListener(getTree());
		return act;
	}

	private CommandAction getVersionDeleteMenuItem(Version ver)
	{
		CommandAction act = new VersionDeleteAct(ver.getId(), getMainWindow());
		act.addListener(new VersionsRefresherListener());
		return act;
	}

	private CommandAction getVersionCloneMenuItem(Question quest, Version ver)
	{
		CommandAction act = new VersionCloneAct(quest.getId(), ver.getId(), getMainWindow());
		act.addListener(new VersionsRefresherListener());
		return act;
	}

	private CommandAction getVersionSetActiveMenuItem(Version ver)
	{
		CommandAction act = new VersionMarkAsActiveAct(ver.getId(), getMainWindow());
		act.addListener(new VersionsRefresherListener());
		return act;
	}

	/**
	 * Toolbar entries reuse the menu actions in the short format that toShortFormat returns.
	 */
	public CommandAction getNewToolBarAction()
	{
		return getQuestionCreateMenuItem().toShortFormat();
	}

	public CommandAction getDeleteToolBarAction()
	{
		// The getter is called twice: once to test for null and again to build the action that is
		// returned.
		if (getQuestionDeleteMenuItem() == null)
		{
			return null;
		}
		return getQuestionDeleteMenuItem().toShortFormat();
	}

	public CommandAction getExportToolBarAction()
	{
		if (getQuestionExportMenuItem() == null)
		{
			return null;
		}
		return getQuestionExportMenuItem().toShortFormat();
	}

	public CommandAction getImportToolBarAction()
	{
		return getQuestionImportMenuItem().toShortFormat();
	}

	/**
	 * Selects the node in the tree, then the question and, when given, the version and answer,
	 * found by their position in the model lists.
	 */
	public void setFocusOn(CategoryNode node, Question quest, Version ver, Answer ans)
	{
		getTree().selectNode(node);

		int questIndex = 0;
		Iterator it = node.getCategory().getQuestions().iterator();
		// Counts the questions before the first equal one: for questions q1, q2, q3 and quest q2
		// the index is 1; if quest is absent the index ends at the list size, 3.
		while (it.hasNext() && !quest.equals(it.next()))
		{
			questIndex++;
		}
		categoryPanel.selectUnsortedQuestion(questIndex);

		// Without a version the answer is not applied either, even when ans is given.
		if (ver == null)
		{
			return;
		}

		int verIndex = 0;
		it = quest.getVersions().iterator();
		// Same positional search over the question's versions, used as the version index for the
		// panel.
		while (it.hasNext() && !ver.equals(it.next()))
		{
			verIndex++;
		}
		categoryPanel.selectVersion(verIndex);

		if (ans != null)
		{
			versionController.setFocusOnAnswer(ans);
		}
	}
}
