package il.ac.dorreno.cs.course236308.e3.med.control.actions.question;

import il.ac.dorreno.cs.course236308.e3.med.command.question.QuestionSetCanceled;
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
 * Set/unset question's cancelled propery.  
 *
 */
public class QuestionCancelAct extends CommandAction implements CancelableMultiselectionAction {
	
	
	private int questId;
	private boolean toCancel;
	/**
	 * Once set, later executions such as redo skip the confirmation dialog.
	 */
	private boolean alreadyExecuted = false;	// indicates if the prompt action has been assured
	private boolean cancelPressed = false;		// indicates that the 'cancel' button pressed in confirmation dialog
	
	
	// constructor
	public QuestionCancelAct(int questId, boolean cancel, MainWindow frame) {
		// The label reflects the target state, for example "Mark Question as not Cancelled" when
		// cancel is false.
		super(new StringBuffer("Mark Question as ").append(cancel? "":"not ").append("Cancelled").toString(), GeneralParams.ICON_REMOVE);
		putValue(SHORT_DESCRIPTION, new StringBuffer(cancel?"Set":"Clear").append(" cancelled propery").toString());
		
		init(frame);
		this.questId = questId;
		this.toCancel = cancel;
	}

	// implementation of abstract method
	public void execute() throws RetriableException, CriticalException {
		Question quest = QuestionsFactory.getInstance().getQuestion(questId);
		
		// if not yet assured, show confirmation dialog
		if(!alreadyExecuted && GeneralParams.showConfirmDialogs) {
			// Any answer other than OK, including closing the dialog, counts as cancel.
			if(JOptionPane.showConfirmDialog(
					mainWindow, 
					"Are you sure you want to change Cancelled property of selected Question(s)?", 
					"Cancel Question Confirmation", 
					JOptionPane.OK_CANCEL_OPTION)!= JOptionPane.OK_OPTION) { 
				// The multi-selection caller reads this flag to stop processing the remaining
				// questions.
				cancelPressed = true;
				return;
			}
		}
		
		// run the command
		runCommand(new QuestionSetCanceled(quest, toCancel));
		// This is set only after the command succeeds, so a failed run asks for confirmation again
		// next time.
		alreadyExecuted = true;
		
		// properties changed property
		firePropertiesChanged();
	}
	
	// return if the 'cancel' button pressed in questions prompt dialog. 
	// is used for multi-selection to decide when to cancel the action
	public boolean canceledPressed() {
		return cancelPressed;
	}
	
}
