package il.ac.dorreno.cs.course236308.e3.med.control.actions.question;

import il.ac.dorreno.cs.course236308.e3.med.command.question.QuestionSetMainCategory;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CancelableMultiselectionAction;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.QuestionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import javax.swing.JOptionPane;

/**
 * Move a question to another main category.
 *
 */
public class QuestionSetMainCategoryAct extends CommandAction implements CancelableMultiselectionAction {
	
	
	/**
	 * Both ids are resolved again on each execute.
	 */
	private int questId;
	private int catId;
	private boolean alreadyExecuted = false;	// indicates if the prompt action has been assured
	private boolean cancelPressed = false;		// indicates that the 'cancel' button pressed in confirmation dialog
	
	public QuestionSetMainCategoryAct(int questId, int catId, MainWindow frame) {
		super("Set main category for question", GeneralParams.ICON_SETTING);
		putValue(SHORT_DESCRIPTION, "Set main category for question");
		
		init(frame);
		this.questId = questId;
		this.catId = catId;
	}

	// implementation of abstract method
	public void execute() throws RetriableException, CriticalException {
		Question quest = QuestionsFactory.getInstance().getQuestion(questId);
		// The category is looked up before the prompt because its full name appears in the dialog
		// text.
		Category cat = CategoriesFactory.getInstance().getCategory(catId);
		
		// if not yet assured, show confirmation dialog
		if(!alreadyExecuted && GeneralParams.showConfirmDialogs) {
			// Any result other than OK counts as cancel and nothing is moved.
			if(JOptionPane.showConfirmDialog(
					mainWindow, 
					new StringBuffer("Are you sure you want to move selected Question(s) to Category ")
							.append(cat.getFullName())
							.append("?").toString(), 
					"Move Confirmation", 
					JOptionPane.OK_CANCEL_OPTION)!= JOptionPane.OK_OPTION) { 
				// This signals the multi-selection loop to stop moving the remaining questions.
				cancelPressed = true;
				return;
			}
		}
		
		// now run the command
		runCommand(new QuestionSetMainCategory(quest, cat));
		// This is set only after a successful move, so re-execution skips the prompt.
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
