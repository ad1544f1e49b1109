package il.ac.dorreno.cs.course236308.e3.med.control.actions.question;

import il.ac.dorreno.cs.course236308.e3.med.command.question.QuestionExport;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CancelableMultiselectionAction;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.AppendOverwriteDialog;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.QuestionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;
import il.ac.dorreno.cs.course236308.e3.med.parameters.QuestionParams;

import java.io.File;

/**
 * Export a question.
 *
 */
public class QuestionExportAct extends CommandAction implements CancelableMultiselectionAction {
	
	private int questId;
	/**
	 * The field is static, so the file picked in the first execution of a multi-selection is
	 * shared by all later instances.
	 */
	private static File file;
	private boolean cancelPressed = false;
	
	// constructor
	public QuestionExportAct(int questId, MainWindow frame) {
		super("Export Question", GeneralParams.ICON_EXPORT);	
		putValue(SHORT_DESCRIPTION, "Export Question");
		
		init(frame);
		this.questId = questId;
	}

	
	public void execute() throws RetriableException, CriticalException {

		Question quest = QuestionsFactory.getInstance().getQuestion(questId);
		
		// in multi-selection process, choose file only in the first execution
		if(!firstMultiSelectionExecution) {
			// This bypasses runCommand, so exports are not recorded as undoable commands;
			// QuestionParams.APPEND_MODE is always used for later items.
			new QuestionExport(quest, file.getAbsolutePath(), QuestionParams.APPEND_MODE).run();
			return;
		}
		
		
		// The chooser is shown only on the first execution, and its result replaces the shared
		// file.
		file = mainWindow.getQuestionFileChooser().choose(mainWindow, false, "Save");
		
		// no file was chosen
		if(file == null) {
			cancelPressed = true;
			return;
		}
		
		if(!file.exists()) {
			// A new file is exported with QuestionParams.REPLACE_MODE.
			new QuestionExport(quest, file.getAbsolutePath(), QuestionParams.REPLACE_MODE).run();
		}
		else { // case file exists
			AppendOverwriteDialog dialog = new AppendOverwriteDialog(mainWindow, file);
			dialog.show();
			int choice = dialog.getSelectedMode();
			
			// A result of -1 means the dialog was cancelled, and the remaining multi-selection
			// items stop.
			if(choice == -1) {
				cancelPressed = true;
				return;
			}
			
				// The dialog's selected mode is passed straight through as the export mode.
				new QuestionExport(quest, file.getAbsolutePath(), choice).run();
		}
	}
	
	// must override toString() method for multi-selection task
	public String toString() {
		// The text names the question id, so each item in a multi-selection is told apart.
		return new StringBuffer("Export question ").append(questId).toString();
	}
	
	// return if the 'cancel' button pressed in append/overwrite dialog. 
	// is used in multi-selection which decide when to cancel the action
	public boolean canceledPressed() {
		return cancelPressed;
	}
	
}
