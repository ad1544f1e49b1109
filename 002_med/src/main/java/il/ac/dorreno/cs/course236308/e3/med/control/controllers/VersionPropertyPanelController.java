/*
 * Connects a panel that edits one version's body, its notes and its answers table to the model. It
 * turns the panel's events into command actions. versionSelected loads a version and resets the
 * answer selection to the first row. answerSelected records the chosen row, fills the answer text
 * and statistics labels, and passes the answer id on to the parent controller. Answer actions
 * carry an AnswersRefresher, which re-fires the table and reselects a row once the model reports a
 * change; all actions also carry the external listeners. finalizeScreenHandling pushes pending
 * typed edits into the model.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.controllers;

import il.ac.dorreno.cs.course236308.e3.med.control.ModelChangesListener;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.answer.AnswerCloneAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.answer.AnswerCreateAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.answer.AnswerDeleteAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.answer.AnswerMarkAsCorrectAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.answer.AnswerMoveDownAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.answer.AnswerMoveUpAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.answer.AnswerSetLanguageAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.answer.AnswerSetMixableAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.answer.AnswerSetNotesAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.answer.AnswerSetTextAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.version.VersionSetBodyAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.version.VersionSetCommentAct;
import il.ac.dorreno.cs.course236308.e3.med.gui.datamodels.AnswersTableModel;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.VersionPropertyPanel;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * The Controller for VersionPropertyPanel
 */
public class VersionPropertyPanelController {

	private VersionPropertyPanel versionPropertyPanel;
	private AnswersTableModel ansTableModel;
	private Version selectedVersion;
	private MedNode selectedNode;
	/**
	 * Zero-based row in the answers table. It is set by answerSelected and reset to 0 by
	 * versionSelected, not read from the live table selection. The action factories use it both to
	 * pick the answer and as the row to reselect after a refresh.
	 */
	private int selectedAnswerIndex;
	private MainWindow mainWindow;
	/**
	 * Attached to every command action built here. Because it is swapped wholesale by
	 * addListenersForActions, only actions built after that call are given the new vector.
	 */
	private Vector externalListeners = new Vector();
	private ParentOfVersionPropertyController parentController;

	public VersionPropertyPanelController(MainWindow mainWindow, ParentOfVersionPropertyController parentController) {
		this.mainWindow = mainWindow;
		this.parentController = parentController;
		init();
	}

	public void init() {
		versionPropertyPanel = new VersionPropertyPanel(this);
		// The table model is kept in ansTableModel, which every answer lookup in this class reads,
		// and it is handed to the panel before the panel's init() runs.
		versionPropertyPanel.setAnswersTableModel(ansTableModel = new AnswersTableModel(this));
		versionPropertyPanel.init();
	}

	/**
	 * Stores the given vector itself in place of the current one; actions created earlier are not
	 * touched.
	 */
	public void addListenersForActions(Vector v) {
		externalListeners = v;
	}

	/**
	 * @return The Main GUI Frame
	 */
	public MainWindow getMainWindow() {
		return mainWindow;
	}

	/**
	 * @return the Main Panel GUI Container of this panel
	 */
	public JPanel getMainPanel() {
		return versionPropertyPanel;
	}

	public Version getSelectedVersion() {
		return selectedVersion;
	}

	public Answer getSelectedAnswer() {
		// Uses the recorded index, so after versionSelected this is the answer in row 0 until
		// another row is selected.
		return ansTableModel.getAnswerAtRow(selectedAnswerIndex);
	}

	public void setActiveNode(MedNode activeNode) {
		selectedNode = activeNode;
	}

	/**
	 * @return The last registered active Node.
	 */
	public MedNode getActiveNode() {
		return selectedNode;
	}

	/**
	 * Restore this Panel's GUI state to the given parameters
	 */
	public void restoreGuiState(int ansIndex) {
		// Only the answer row is restored; the version shown is left as it is.
		setSelectedAnswer(ansIndex);
	}

	/* ============================= AnswersTab-Related Processing: =============================
	*/

	public void versionSelected(Version ver) {
		// Stored first because the lines below read the body and notes through this field.
		selectedVersion = ver;
		versionPropertyPanel.setRTLOrientation(GeneralParams.isRtlLanguage(ver.getLanguage()));
		versionPropertyPanel.setVerBodyText(selectedVersion.getBody());
		versionPropertyPanel.setVerNotesText(selectedVersion.getNotes());
		// The per-answer statistics labels are cleared with null here, because no answer's figures
		// apply until answerSelected fills them in.
		mainWindow.getStatisticsPanel().setAvgGradeAnsLabel(null);
		mainWindow.getStatisticsPanel().setAvgPercentageAnsLabel(null);
		mainWindow.getStatisticsPanel().setAvgCorrelationAnsLabel(null);
		// The model gets the new version and is re-fired before row 0 is selected, so the
		// selection lands on the new version's rows.
		ansTableModel.setVersion(selectedVersion);
		ansTableModel.fireTableDataChanged();
		selectedAnswerIndex = 0;
		versionPropertyPanel.selectAnswer(0);
	}

	public void answerSelected(int selectedRow) {
		Answer ans = ansTableModel.getAnswerAtRow(selectedRow);
		mainWindow.getStatisticsPanel().setAvgGradeAnsLabel(ans.getAvgGrade());
		mainWindow.getStatisticsPanel().setAvgPercentageAnsLabel(ans.getAvgPercentage());
		mainWindow.getStatisticsPanel().setAvgCorrelationAnsLabel(ans.getAvgCorrelation());
		versionPropertyPanel.setAnswerText(ans.getText());
		versionPropertyPanel.setAnswerNotesText(ans.getNotes());
		// The index is recorded only after the labels and text fields are filled from the answer
		// at that row; the parent controller is then told the answer's id, not its row.
		selectedAnswerIndex = selectedRow;
		parentController.answerSelected(ans.getId());
	}

	public void setSelectedAnswer(int row) {
		// The table is refreshed before selecting so the row refers to the current rows.
		versionPropertyPanel.refreshAnswersTable();
		versionPropertyPanel.selectAnswer(row);
	}

	public int getSelectedAnswerIndex() {
		return selectedAnswerIndex;
	}

	/**
	 * Create and Return a vector of Menu Items for an answers's PopUp Menu
	 */
	public Vector getAnsPopUpItems(Answer ans, Version ver) {
		Vector v = new Vector();
		v.add(new JMenuItem(getAnswerCreateAct(ver)));
		v.add(new JMenuItem(getAnswerDeleteAct(ans)));
		v.add(new JMenuItem(getAnswerCloneAct(ver, ans)));
		v.add(new JSeparator());
		
		JMenuItem asCorrect = new JMenuItem(getAnswerSetAsCorrectAct(ans));
		// The "mark as correct" item is disabled when this answer's id already equals the
		// version's correct answer id.
		if (ver.getCorrectAnswerId()==ans.getId())
			asCorrect.setEnabled(false);		
		v.add(asCorrect);
		
		// The item toggles the current state: a mixable answer gets an action that sets mixable to
		// false, and the reverse.
		boolean toMix = !ans.isMixable();
		v.add(new JMenuItem(getAnswerSetMixableAct(ans, toMix)));
		v.add(new JSeparator());
		
		JMenuItem up = new JMenuItem(getAnswerMoveUpAct(ans));
		// Ordinals start at 1, so the first answer cannot move up. With 4 answers, ordinal 4
		// disables "move down" at the check below.
		if (ans.getOrdinal() == 1)
			up.setEnabled(false);		
		v.add(up);
		
		JMenuItem down = new JMenuItem(getAnswerMoveDownAct(ans));
		if (ans.getOrdinal() == ver.getAnswers().size())
			down.setEnabled(false);			
		v.add(down);
		return v;
	}

	public void setFocusOnAnswer(Answer ans) {
		// Converts the one-based ordinal to a zero-based row: ordinal 3 selects row 2.
		versionPropertyPanel.selectAnswer(ans.getOrdinal() - 1);
	}

	/** 
	 * Methods that execute the command actions:
	 */
	public void setAnswerLanguage(Answer ans, String lang) {
		// These methods build the same actions the menus use, with the same refresher and
		// listeners, and run them at once with a null event.
		getAnswerSetLanguageAct(ans, lang).actionPerformed(null);
	}
	
	public void setAnswerAsCorrect(Answer ans) {
		getAnswerSetAsCorrectAct(ans).actionPerformed(null);
	}

	public void setAnswerMixable(Answer ans, Boolean mixable) {
		getAnswerSetMixableAct(ans, mixable).actionPerformed(null);
	}

	public void answerTextChanged(Answer ans, String newText) {
		getAnswerSetTextAct(ans, newText).actionPerformed(null);
	}

	public void answerNotesTextChanged(Answer ans, String newNotes) {
		getAnswerSetNotesAct(ans, newNotes).actionPerformed(null);
	}

	public void versionBodyChanged(Version ver, String verBody) {
		// Version edits get only the external listeners, with no AnswersRefresher, so the answers
		// table is not re-fired.
		CommandAction act = new VersionSetBodyAct(ver.getId(), verBody, getMainWindow());
		act.addAllListeners(externalListeners);
		act.actionPerformed(null);
	}

	public void versionNotesChanged(Version ver, String verNotes) {
		CommandAction act = new VersionSetCommentAct(ver.getId(), verNotes, getMainWindow());
		act.addAllListeners(externalListeners);
		act.actionPerformed(null);
	}

	/**
	 * Called to flush edits typed into the four text areas into the model. For each dirty area the
	 * flag is cleared, the edit is sent as a command, and the field is then reloaded from the
	 * model's value. Answer edits apply to the answer at the recorded index.
	 */
	public void finalizeScreenHandling() {

		// Any Throwable from these steps is caught and dropped, so a failure ends the remaining
		// steps without reaching the caller.
		try {
			/* send model all changes that where done by typing 
			 * on GUI text areas since construction,
			 */
			if (versionPropertyPanel.isVersionBodyChanged()) {
				versionPropertyPanel.setVersionBodyChanged(false);
				versionBodyChanged(selectedVersion, versionPropertyPanel.getVerBodyText());
				// reset the text field to the Model's value.
				versionPropertyPanel.setVerBodyText(selectedVersion.getBody());
			}
			if (versionPropertyPanel.isVersionNotesChanged()) {
				versionPropertyPanel.setVersionNotesChanged(false);
				versionNotesChanged(selectedVersion, versionPropertyPanel.getVerNotesText());
				// reset the text field to the Model's value.
				versionPropertyPanel.setVerNotesText(selectedVersion.getNotes());
			}
			if (versionPropertyPanel.isAnswerTextChanged()) {
				versionPropertyPanel.setAnswerTextChanged(false);
				Answer ans = ansTableModel.getAnswerAtRow(selectedAnswerIndex);
				answerTextChanged(ans, versionPropertyPanel.getAnswerText());
				// reset the text field to the Model's value.
				versionPropertyPanel.setAnswerText(ans.getText());
			}
			if (versionPropertyPanel.isAnswerNotesChanged()) {
				versionPropertyPanel.setAnswerNotesChanged(false);
				Answer ans = ansTableModel.getAnswerAtRow(selectedAnswerIndex);
				answerNotesTextChanged(ans, versionPropertyPanel.getAnswerNotes());
				// reset the text field to the Model's value.
				versionPropertyPanel.setAnswerNotesText(ans.getNotes());
			}
		} catch (Throwable e) {
		}
	}

	// ################### Methods that return the menu item actions ################### 

	public CommandAction getAnswerCreateAct() {
		// Uses the current version. The no-argument getters below return null when the answers
		// table has no rows, so callers must check for null before using the result.
		return getAnswerCreateAct(selectedVersion);
	}

	public CommandAction getAnswerDeleteAct() {
		if (ansTableModel.getRowCount()<=0) return null;
		return getAnswerDeleteAct(ansTableModel.getAnswerAtRow(selectedAnswerIndex));
	}

	public CommandAction getAnswerCloneAct() {
		if (ansTableModel.getRowCount()<=0) return null;
		return getAnswerCloneAct(selectedVersion, ansTableModel.getAnswerAtRow(selectedAnswerIndex));
	}

	public CommandAction getAnswerSetAsCorrectAct() {
		if (ansTableModel.getRowCount()<=0) return null;
		Answer ans = ansTableModel.getAnswerAtRow(selectedAnswerIndex);
		// Also returns null when the selected answer is already the version's correct answer,
		// matching the disabled popup item.
		if (selectedVersion.getCorrectAnswerId()==ans.getId())
			return null;
		return getAnswerSetAsCorrectAct(ans);
	}

	public CommandAction getAnswerSetMixableMenuItem() {
		if (ansTableModel.getRowCount()<=0) return null;
		Answer ans = ansTableModel.getAnswerAtRow(selectedAnswerIndex);
		// Like the popup item, this toggles the selected answer's current mixable state.
		return getAnswerSetMixableAct(ans, !ans.isMixable());
	}

	// ################### PRIVATE Methods that return the menu item actions ################### 

	private CommandAction getAnswerCreateAct(Version ver) {
		CommandAction act = new AnswerCreateAct(ver.getId(), getMainWindow());
		// The refresher stores selectedAnswerIndex as it is when the action is built, not when it
		// runs, so the same row is reselected after the change.
		act.addListener(new AnswersRefresher(selectedAnswerIndex));
		act.addAllListeners(externalListeners);
		return act;
	}

	private CommandAction getAnswerDeleteAct(Answer ans) {
		CommandAction act = new AnswerDeleteAct(ans.getId(), getMainWindow());
		act.addListener(new AnswersRefresher(selectedAnswerIndex));
		act.addAllListeners(externalListeners);
		return act;
	}

	private CommandAction getAnswerCloneAct(Version ver, Answer ans) {
		CommandAction act = new AnswerCloneAct(ver.getId(), ans.getId(), getMainWindow());
		act.addListener(new AnswersRefresher(selectedAnswerIndex));
		act.addAllListeners(externalListeners);
		return act;
	}

	private CommandAction getAnswerSetAsCorrectAct(Answer ans) {
		CommandAction act = new AnswerMarkAsCorrectAct(ans.getId(), getMainWindow());
		// Reselects the answer's own row (ordinal 2 gives row 1) rather than the recorded one,
		// since the popup can build this action for an answer other than the selected one.
		act.addListener(new AnswersRefresher(ans.getOrdinal() - 1));
		act.addAllListeners(externalListeners);
		return act;
	}

	private CommandAction getAnswerSetMixableAct(Answer ans, boolean mixable) {
		CommandAction act = new AnswerSetMixableAct(ans.getId(), mixable, getMainWindow());
		act.addListener(new AnswersRefresher(ans.getOrdinal() - 1));
		act.addAllListeners(externalListeners);
		return act;
	}

	private CommandAction getAnswerSetTextAct(Answer ans, String newText) {
		CommandAction act = new AnswerSetTextAct(ans.getId(), newText, getMainWindow());
		act.addListener(new AnswersRefresher(selectedAnswerIndex));
		act.addAllListeners(externalListeners);
		return act;
	}

	private CommandAction getAnswerSetNotesAct(Answer ans, String newNotes) {
		CommandAction act = new AnswerSetNotesAct(ans.getId(), newNotes, getMainWindow());
		act.addListener(new AnswersRefresher(selectedAnswerIndex));
		act.addAllListeners(externalListeners);
		return act;
	}

	private CommandAction getAnswerSetLanguageAct(Answer ans, String lang) {
		CommandAction act = new AnswerSetLanguageAct(ans.getId(), lang, getMainWindow());
		act.addListener(new AnswersRefresher(selectedAnswerIndex));
		act.addAllListeners(externalListeners);
		return act;
	}

	private CommandAction getAnswerMoveUpAct(Answer ans) {
		CommandAction act = new AnswerMoveUpAct(ans.getId(), getMainWindow());
		act.addListener(new AnswersRefresher(selectedAnswerIndex));
		act.addAllListeners(externalListeners);
		return act;
	}

	private CommandAction getAnswerMoveDownAct(Answer ans) {
		CommandAction act = new AnswerMoveDownAct(ans.getId(), getMainWindow());
		act.addListener(new AnswersRefresher(selectedAnswerIndex));
		act.addAllListeners(externalListeners);
		return act;
	}

	/**
	 * Reacts only to nodePropertiesChanged; the add and remove callbacks do nothing. It re-fires
	 * the table model, then refreshes and selects the stored row through setSelectedAnswer.
	 */
	private class AnswersRefresher implements ModelChangesListener {
		int answerIndex;
		public AnswersRefresher(int answerIndex) {
			this.answerIndex = answerIndex;
		}
		public void nodeRemoved(MedNode parentNode, MedNode removedNode, int index) {
		}

		public void nodeAdded(MedNode childNode) {
		}

		public void nodePropertiesChanged() {
			// refresh the AnswersTab Table Contents
			ansTableModel.fireTableDataChanged();
			setSelectedAnswer(answerIndex);
		}
	}

}
