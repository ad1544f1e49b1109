/*
 * Deletes an answer by id after an optional OK/Cancel confirmation, running an AnswerDelete
 * command. It records whether the user cancelled, which MultiSelectionAction reads through
 * canceledPressed to stop the whole batch.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.answer.AnswerDelete;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CancelableMultiselectionAction;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.AnswersFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class AnswerDeleteAct extends CommandAction implements CancelableMultiselectionAction {
	private int ansId;
	/**
	 * Set after the first successful deletion, so a later execute on this object skips the
	 * confirmation.
	 */
	private boolean alreadyExecuted = false;
	private boolean cancelPressed = false;		// indicates that the 'cancel' button pressed in confirmation dialog
	
	public AnswerDeleteAct(int ansId, MainWindow frame) {
		super("Delete Answer", GeneralParams.ICON_DELETE);
		putValue(Action.SHORT_DESCRIPTION, "Delete Answer");
		init(frame);
		this.ansId = ansId;
	}
	
	public void execute() throws RetriableException, CriticalException{
		Answer ans = AnswersFactory.getInstance().getAnswer(ansId);
		
		// The dialog shows only when not yet executed and GeneralParams.showConfirmDialogs is
		// true; any result other than OK, such as Cancel or closing the dialog, counts as cancel.
		if(!alreadyExecuted && GeneralParams.showConfirmDialogs)
		    if(JOptionPane.showConfirmDialog(mainWindow, new StringBuffer(
					"Are you sure you want to delete Answer: ").append(ans.getText()).append(" ?").toString(), 
					"Deletion Confirmation", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
				// Returns before runCommand, so no command is stored and no listener is notified.
				cancelPressed = true;
				return;
			}
		
		runCommand(new AnswerDelete(ans));
		alreadyExecuted = true;
		firePropertiesChanged();
	}

	// return if the 'cancel' button pressed in the confirmation dialog, so a multi-selection stops
	public boolean canceledPressed() {
		return cancelPressed;
	}
}
