/*
 * Runs command actions through one shared instance and keeps two static stacks of actions for undo
 * and redo. run executes an action and records it on the undo stack; undo and redo move the top
 * action from one stack to the other. After each change, the main window's undo and redo controls
 * are enabled according to whether each stack is empty. Each action also carries GUI snapshots
 * taken around its execution, and these are restored after undo or redo.
 */
package il.ac.dorreno.cs.course236308.e3.med.control;

import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.grading.TestImportAnswersAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.question.QuestionImportAct;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;

import java.util.Stack;

/**
 * GUICommandDispatcher is a singleton that runs Command Actions and keeps their undo and redo history.
 */

public class GuiCommandDispatcher {
    private static Stack undoStack = new Stack(); // stores the undo operations
    private static Stack redoStack = new Stack(); // stores the re-done operations
    private static GuiCommandDispatcher guiCommandDispatcher = new GuiCommandDispatcher();

    private GuiCommandDispatcher() {
    };

    public static synchronized GuiCommandDispatcher getInstance() {
        return guiCommandDispatcher;
    }

    public synchronized void run(CommandAction act) throws RetriableException, CriticalException {
        act.saveGuiStateForUndo();
        act.execute();
        if (act.getCommand() == null) {
            // actions without a command are not recorded for undo
            return;
        }
        // A new recorded command discards every action that could have been redone.
        redoStack.clear();
        undoStack.push(act);
        // Import command clear Undo stack !!
        if (act instanceof TestImportAnswersAct || act instanceof QuestionImportAct) {
            undoStack.clear();
        }
        setUndoRedo(act);
        act.saveGuiStateForRedo();
    }

    public synchronized void undo() throws RetriableException, CriticalException {
        if (!undoEnabled()) {
            throw new RetriableException("Undo failed: undo stack is empty");
        }
        // The action is peeked, not popped, so if undo throws, both stacks stay as they were; redo
        // uses the same order.
        CommandAction act = (CommandAction) undoStack.peek();
        act.undo();
        undoStack.pop();
        redoStack.push(act);
        setUndoRedo(act);
        act.getGuiStateForUndo().restoreGuiState();
    }

    public synchronized void redo() throws RetriableException, CriticalException {
        if (!redoEnabled()) {
            throw new RetriableException("Redo failed: redo stack is empty");
        }
        CommandAction act = (CommandAction) redoStack.peek();
        act.execute(); // may throw exceptions.
        redoStack.pop();
        undoStack.push(act);
        setUndoRedo(act);
        act.getGuiStateForRedo().restoreGuiState();
    }

    private void setUndoRedo(CommandAction act) {
        act.getMainWindow().setUndoEnabled(undoEnabled());
        act.getMainWindow().setRedoEnabled(redoEnabled());
    }

    public boolean undoEnabled() {
        return !undoStack.isEmpty();
    }

    public boolean redoEnabled() {
        return !redoStack.isEmpty();
    }

    public String getLabelForUndo() {
        if (undoStack.isEmpty()) {
            return "Undo not available";
        }
        // lastElement is the top of the stack, the action that undo would reverse next.
        return ((CommandAction) undoStack.lastElement()).toString();
    }

    public String getLabelForRedo() {
        if (redoStack.isEmpty()) {
            return "Redo not available";
        }
        return ((CommandAction) redoStack.lastElement()).toString();
    }
}
