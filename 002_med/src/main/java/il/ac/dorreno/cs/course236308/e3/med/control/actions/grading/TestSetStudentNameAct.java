/*
 * Renames the student of one reply as an undoable action. execute runs a TestSetStudentName
 * command for the student id, from the old name to the new one, and sets the new name on the
 * StudentReply held by the tree node. undo reverts the command through the superclass and puts the
 * old name back on the reply.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.grading;

import il.ac.dorreno.cs.course236308.e3.med.command.grading.TestSetStudentName;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.StudentReplyNode;
import il.ac.dorreno.cs.course236308.e3.med.model.StudentReply;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

public class TestSetStudentNameAct extends CommandAction {

    private int testId;
    private String oldName;
    /**
     * newName must be non-null, since both execute and undo call equals on it.
     */
    private String newName;
    private String stId;
    private StudentReplyNode studentReplyNode;

    public TestSetStudentNameAct(int testId, String stId, String oldName, String newName, MainWindow frame, StudentReplyNode node) {
        super("Set Student Name", GeneralParams.ICON_SETTING);
        putValue(SHORT_DESCRIPTION, "Set Student Name");
        init(frame);
        this.testId = testId;
        this.oldName = oldName;
        this.newName = newName;
        this.stId = stId;
        this.studentReplyNode = node;
    }

    public void execute() throws RetriableException, CriticalException {
        // An unchanged name runs no command. undo makes the same check, so it skips super.undo
        // exactly when execute did nothing.
        if (newName.equals(oldName))
            return;
        Test test = TestsFactory.getInstance().getTest(testId);
        runCommand(new TestSetStudentName(test, stId, oldName, newName));
        StudentReply sr = studentReplyNode.getStudentReply();
        sr.setStudentName(newName);
    }

    @Override
    public void undo() throws RetriableException, CriticalException {
        if (newName.equals(oldName))
            return;
        super.undo();
        StudentReply sr = studentReplyNode.getStudentReply();
        sr.setStudentName(oldName);
    }

}
