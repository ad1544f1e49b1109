package il.ac.dorreno.cs.course236308.e3.med.control.actions.question;

import il.ac.dorreno.cs.course236308.e3.med.command.question.QuestionDeleteUnlockedVersions;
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
 * Delete all non-active question versions which are not locked.
 *
 */
public class QuestionDeleteUnlockedVersionsAct extends CommandAction implements CancelableMultiselectionAction {
	
	private int questId;
	/**
	 * After the first successful run, repeated execution skips the prompt.
	 */
	private boolean alreadyExecuted = false;	// indicates if the prompt action has been assured
	private boolean cancelPressed = false;		// indicates that the 'cancel' button pressed in confirmation dialog
	
	/**
	 * Delete all non-active question versions which are not locked.
	 * @param questId
	 * @param frame
	 */
	public QuestionDeleteUnlockedVersionsAct(int questId, MainWindow frame) {
		super("Delete Unlocked Versions", GeneralParams.ICON_DELETE);
		putValue(SHORT_DESCRIPTION, "Delete Inactive Version(s) of selected Question(s)");
		
		init(frame);
		this.questId = questId;
	}

	// implementation of abstract method
	public void execute() throws RetriableException, CriticalException {
		Question quest = QuestionsFactory.getInstance().getQuestion(questId);
		
		// if not yet assured, show confirmation dialog
		if(!alreadyExecuted && GeneralParams.showConfirmDialogs) {
			// Any answer other than OK cancels, including closing the window.
			if(JOptionPane.showConfirmDialog(
					mainWindow, 
					"Are you sure you want to delete unlocked Version(s) of selected Question(s)?", 
					"Deletion Confirmation", 
					JOptionPane.OK_CANCEL_OPTION)!= JOptionPane.OK_OPTION) { 
				// This flag tells the multi-selection loop to stop processing the remaining
				// questions.
				cancelPressed = true;
				return;
			}
		}
		
		
		// now run the command
		runCommand(new QuestionDeleteUnlockedVersions(quest));
		// This is left false when runCommand throws, so a retry asks again.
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
