/*
 * Changes the rid recorded for one student's reply as an undoable action. execute runs a
 * TestSetStudentRid command from oldRid to the new rid, then mirrors the change in the
 * StudentReply held by the tree node and tells the test tree that the node's properties changed.
 * undo reverts the command through the superclass and writes oldRid back in the same way.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.grading;

import il.ac.dorreno.cs.course236308.e3.med.command.grading.TestSetStudentRid;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.StudentReplyNode;
import il.ac.dorreno.cs.course236308.e3.med.model.StudentReply;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

public class TestSetNewRidAct extends CommandAction {

    private int testId;
    private long rid;
    /**
     * oldRid is supplied by the caller rather than read from the node, so undo restores exactly
     * this value.
     */
    private long oldRid;
    private String stId;
    private StudentReplyNode studentReplyNode;

    public TestSetNewRidAct(int testId, String stId, long newRid, long oldRid, MainWindow frame, StudentReplyNode node) {
        super("Set Test Taker", GeneralParams.ICON_SETTING);
        putValue(SHORT_DESCRIPTION, "Set Test Taker");
        init(frame);
        this.testId = testId;
        this.rid = newRid;
        this.oldRid = oldRid;
        this.studentReplyNode = node;
        this.stId = stId;
    }

    public void execute() throws RetriableException, CriticalException {
        Test test = TestsFactory.getInstance().getTest(testId);
        // The command runs before the node is edited, so if it throws, the reply shown in the tree
        // keeps its old rid.
        runCommand(new TestSetStudentRid(test, stId, oldRid, rid));
        StudentReply sr = studentReplyNode.getStudentReply();
        sr.setRID(rid);
        // Re-setting the user object and then calling nodePropertiesChanged lets the tree redraw
        // the node with the edited reply.
        studentReplyNode.setUserObject(sr);
        mainWindow.getTestTree().nodePropertiesChanged(studentReplyNode);
    }

    @Override
    public void undo() throws RetriableException, CriticalException {
        super.undo();
        StudentReply sr = studentReplyNode.getStudentReply();
        sr.setRID(oldRid);
        studentReplyNode.setUserObject(sr);
        mainWindow.getTestTree().nodePropertiesChanged(studentReplyNode);
    }
}
