/*
 * Base for Swing actions that change the model through undoable commands. A click goes to
 * actionPerformed, which hands the action to the GuiCommandDispatcher singleton. Subclasses
 * implement execute to look up model objects, wrap them in a Command and pass it to runCommand,
 * which keeps it for undo and toString. They then notify the registered ModelChangesListener
 * objects through the fire methods. init must set the main window before dialogs or GUI-state
 * snapshots are used.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.control.GuiCommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.control.ModelChangesListener;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.states.GuiState;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public abstract class CommandAction  extends AbstractAction {
    /**
     * Each fire method casts every element to ModelChangesListener, so anything else added through
     * addAllListeners throws ClassCastException when an event fires.
     */
    protected Vector listeners = new Vector();
	protected MainWindow mainWindow;
	private GuiState guiStateForUndo;
	private GuiState guiStateForRedo;
	protected Command command = null;
	/**
	 * Shared by all actions: MultiSelectionAction sets it false after each step of a batch and
	 * true before and after it, so it is true only for a batch's first step or outside a batch.
	 */
	public static boolean firstMultiSelectionExecution =true; //enables to disable showConfirmDialog in case multiSelection
	
	
	public CommandAction(String name, ImageIcon image) {
		super(name, image);
	}
	
	public CommandAction(String name) {
		this(name, GeneralParams.ICON_NONE);
	}
	
	public void init(MainWindow frame){
		mainWindow = frame;
	}

	public CommandAction addListener(ModelChangesListener listener){
	    listeners.add(listener);
	    return this;
	}
	public CommandAction addAllListeners(Vector allListeners){
	    listeners.addAll(allListeners);
	    return this;
	}
	
	public Command getCommand(){
	    return command;
	}
	
	public GuiState getGuiStateForUndo(){
		return guiStateForUndo;
	}
	public GuiState getGuiStateForRedo(){
		return guiStateForRedo;
	}

	public MainWindow getMainWindow() {
		return mainWindow;
	}
	
	/**
	 * Snapshots the GUI state of the panel showing the controller's active node;
	 * saveGuiStateForRedo takes the matching redo snapshot.
	 */
	public void saveGuiStateForUndo(){
		MedNode activeNode = mainWindow.getMainWindowController().getActiveNode();
		guiStateForUndo = mainWindow.getMainWindowController().getPanelForNode(activeNode).saveGuiState(activeNode);
	}
	public void saveGuiStateForRedo(){
		MedNode activeNode = mainWindow.getMainWindowController().getActiveNode();
		guiStateForRedo = mainWindow.getMainWindowController().getPanelForNode(activeNode).saveGuiState(activeNode);
	}
	
	/**
	 * Clears only the NAME value, keeping icon and description; returns this for chaining.
	 */
	public CommandAction toShortFormat(){
	    putValue(Action.NAME, "");
	    return this;
	}	

	/**
	 * A RetriableException only shows an error dialog and the program goes on; a CriticalException
	 * prints the stack trace, shows a dialog, then ends the JVM with status 1.
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			GuiCommandDispatcher.getInstance().run(this);
		} catch(RetriableException e1){
		    JOptionPane.showMessageDialog(mainWindow, 
			        e1.getMessage(), "Med Error Occured", JOptionPane.ERROR_MESSAGE);
		} catch (CriticalException e2) {
		    e2.printStackTrace();
            JOptionPane.showMessageDialog(mainWindow, 
                    e2.getMessage(), "Critical Error Occured", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
	}

	protected void runCommand(Command command) throws RetriableException, CriticalException{
	    // Stored before run, so the command is kept even if run throws.
	    this.command = command;
	    command.run();
	}
		
	abstract public void execute() throws RetriableException, CriticalException;
	
	/**
	 * Delegates to the last command given to runCommand; before any, command is null and this
	 * throws NullPointerException.
	 */
	public void undo() throws RetriableException, CriticalException{
	    command.undo();
	}

	public String toString(){
	    if(command == null)
	        return "No command was set yet";
	    return command.toString();
	}
	
	protected void firePropertiesChanged(){
	    for(Iterator it = listeners.iterator(); it.hasNext(); ){
	        ((ModelChangesListener)it.next()).nodePropertiesChanged();
	    }
	}
	protected void fireNodeAdded(MedNode newNode){
	    for(Iterator it = listeners.iterator(); it.hasNext(); ){
	        ((ModelChangesListener)it.next()).nodeAdded(newNode);
	    }
	}
	protected void fireNodeRemoved(MedNode deletedNode, MedNode parentNode, int index){
	    for(Iterator it = listeners.iterator(); it.hasNext(); ){
	        ((ModelChangesListener)it.next()).nodeRemoved(deletedNode, parentNode, index);
	    }
	}
}
