/*
 * Runs several CommandAction objects as one undoable step. With a single action it simply
 * delegates. With more, it disables undo and redo in the main window, runs each action in list
 * order, records failures in a table model and drops them from the list. It then restores the
 * confirmation setting, the shared flag and undo/redo. Undo calls the kept actions' undo in
 * reverse order.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions;

import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.datamodels.MultiActionFailedActTableModel;
import il.ac.dorreno.cs.course236308.e3.med.gui.datamodels.MultiActionSuccessActTableModel;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MultiActionDialog;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.util.Iterator;
import java.util.List;

import javax.swing.Action;

public class MultiSelectionAction extends CommandAction{
    /**
     * Actions to run, in order; execute removes any that throw RetriableException, so undo and
     * toString later cover only the rest.
     */
    List actionsList; 
    MultiActionFailedActTableModel failedModel;
    MultiActionSuccessActTableModel successModel;
    
    public MultiSelectionAction(List actionsList, MainWindow frame) {
        super("MultiSelection Action", GeneralParams.ICON_QUESTION);
        putValue(Action.SHORT_DESCRIPTION, "MultiSelection Action");
        init(frame);
        
        this.actionsList = actionsList;
        
        failedModel = new MultiActionFailedActTableModel();
        successModel = new MultiActionSuccessActTableModel(actionsList);
    }
	
	public void execute() throws RetriableException, CriticalException{
	    // With one action, its command becomes this action's command and no flags or undo/redo
	    // state are touched.
	    if(actionsList.size() == 1){
	        CommandAction act = (CommandAction)actionsList.get(0);
	        act.execute();
	        command = act.getCommand();
	        return;
	    }
	    
	    boolean undoEnabled = mainWindow.isUndoEnabled();
	    boolean redoEnabled = mainWindow.isRedoEnabled();
	    mainWindow.setUndoEnabled(false);
	    mainWindow.setRedoEnabled(false);

	    // Saved so the user's setting can be restored, since the loop turns confirmations off
	    // after the first action.
	    boolean showDialogs = GeneralParams.showConfirmDialogs;
	    
	    CommandAction.firstMultiSelectionExecution =true;
	    for (Iterator it = actionsList.iterator(); it.hasNext(); ) {
	        CommandAction act = (CommandAction)it.next();
	        try {
	            act.execute();
	            // On cancel this returns at once, with the dialogs and undo/redo put back.
	            if((act instanceof CancelableMultiselectionAction) && ((CancelableMultiselectionAction)act).canceledPressed()) {
	                GeneralParams.showConfirmDialogs = showDialogs;
	                CommandAction.firstMultiSelectionExecution =true;
	                mainWindow.setUndoEnabled(undoEnabled);
	                mainWindow.setRedoEnabled(redoEnabled);
	                return;
	            }
	        } catch(RetriableException e){
	            // The failed action is recorded with its text and message, removed through the
	            // iterator, and the loop goes on with the next one.
	            failedModel.addFailedAct(act.toString(), e.getMessage());
	            it.remove();
	        }
	        // Example with three deletions: only the first can prompt; once it runs, the other two
	        // execute with showConfirmDialogs false, so no further dialog appears.
	        GeneralParams.showConfirmDialogs = false; //remove confirmations dialogs from this point
	        CommandAction.firstMultiSelectionExecution =false;
        }
	    GeneralParams.showConfirmDialogs = showDialogs;
	    CommandAction.firstMultiSelectionExecution =true;


	    // The first kept action's command stands for the batch; if every action failed, command
	    // keeps its previous value.
	    if(actionsList.size() > 0)
	        command = ((CommandAction)actionsList.get(0)).getCommand();
	    

		// The summary dialog appears only when at least one action failed.
		if(failedModel.getRowCount() > 0){
			String title = new String("MultiSelection Action was not successfully completed");
			new MultiActionDialog(mainWindow, successModel, failedModel, title).show();
		}
		
		mainWindow.setUndoEnabled(undoEnabled);
		mainWindow.setRedoEnabled(redoEnabled);

	}
	
	
	public void undo() throws RetriableException, CriticalException{
	    // Undone last to first, the reverse of the order they ran in.
	    for (int i = actionsList.size()-1; i >= 0; i--) {
	    	CommandAction act = (CommandAction)actionsList.get(i);
	    	act.undo();
        }
	}
	
	public String toString(){
	    if(actionsList.size() == 1) //one command only, no need for MultiSelection format
	        return actionsList.iterator().next().toString();
	    
	    // Builds HTML with one line per action, e.g. three commands give the header followed by
	    // three lines each starting with <br>.
	    String str = new String("<html>MultiSelection action composed of "+ actionsList.size() + " commands:" );
		for (Iterator it = actionsList.iterator(); it.hasNext(); ) {
	        CommandAction act = (CommandAction)it.next();
	        str += ("<br>" + act.toString());
        }
        str += "</html>";
        return str;
	}

}
