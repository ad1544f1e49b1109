package il.ac.dorreno.cs.course236308.e3.med.control.actions.question;

import il.ac.dorreno.cs.course236308.e3.med.command.question.QuestionDelete;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CancelableMultiselectionAction;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.QuestionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import javax.swing.JOptionPane;

/**
 * Delete a question.
 *
 */
public class QuestionDeleteAct extends CommandAction implements CancelableMultiselectionAction {
	
	private int questId;
	/**
	 * After the first successful run, re-execution such as redo deletes without asking again.
	 */
	private boolean alreadyExecuted = false;	// indicates if the prompt action has been assured
	private boolean cancelPressed = false;		// indicates that the 'cancel' button pressed in confirmation dialog
	
	public QuestionDeleteAct(int questId, MainWindow frame) {
		super("Delete Question", GeneralParams.ICON_DELETE);
		putValue(SHORT_DESCRIPTION, "Delete Question");
		
		init(frame);
		this.questId = questId;
	}

	// implementation of abstract method
	public void execute() throws RetriableException, CriticalException {
		Question quest = QuestionsFactory.getInstance().getQuestion(questId);
		
		// if not yet assured, show confirmation dialog
		if(!alreadyExecuted && GeneralParams.showConfirmDialogs) {
			// The dialog is modal, so execution waits here; any result other than OK cancels.
			if(JOptionPane.showConfirmDialog(
					mainWindow, 
					"Are you sure you want to delete selected Question(s)?", 
					"Deletion Confirmation", 
					JOptionPane.OK_CANCEL_OPTION)!= JOptionPane.OK_OPTION) { 
				// The multi-selection driver uses this flag to abandon the remaining deletions.
				cancelPressed = true;
				return;
			}
		}
		
		
		// now run the command
		runCommand(new QuestionDelete(quest));
		// This is set only once the deletion has gone through.
		alreadyExecuted = true;
		
		// fire (for tree listeners)
		firePropertiesChanged();
	}
	
	// return if the 'cancel' button pressed in questions prompt dialog. 
	// is used for multi-selection to decide when to cancel the action
	public boolean canceledPressed() {
		return cancelPressed;
	}
	
}
