/*
 * Reassigns a student reply to a different student id as an undoable action. execute runs a
 * TestSetStudentId command, updates the node's reply to the new id and the given rid, and stores
 * that rid as the notebook number of the new id's test taker in the database. undo reverts the
 * command, restores the reply's id and previous rid, and writes the previous rid back to the old
 * test taker. Both methods do nothing when the two ids are equal; otherwise they repaint the test
 * tree.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.grading;

import il.ac.dorreno.cs.course236308.e3.med.command.grading.TestSetStudentId;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.StudentReplyNode;
import il.ac.dorreno.cs.course236308.e3.med.model.StudentReply;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTaker;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTakersFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

public class TestSetStudentIdAct extends CommandAction {

    private int testId;
    private String oldId;
    private String newId;
    private long rid;
    /**
     * oldRid is captured from the reply in execute just before the new rid overwrites it, so undo
     * relies on execute having run.
     */
    private long oldRid;
    private StudentReplyNode studentReplyNode;

    public TestSetStudentIdAct(int testId, String oldId, String newId, long rid, MainWindow frame, StudentReplyNode node) {
        super("Set Student Id", GeneralParams.ICON_SETTING);
        putValue(SHORT_DESCRIPTION, "Set Student Id");
        init(frame);
        this.testId = testId;
        this.oldId = oldId;
        this.newId = newId;
        this.rid = rid;
        this.studentReplyNode = node;
    }

    public void execute() throws RetriableException, CriticalException {
        // newId must be non-null. undo repeats this check, so super.undo is skipped exactly when
        // execute ran no command.
        if (newId.equals(oldId))
            return;
        Test test = TestsFactory.getInstance().getTest(testId);
        runCommand(new TestSetStudentId(test, oldId, newId));
        StudentReply sr = studentReplyNode.getStudentReply();
        sr.setID(newId);
        oldRid = sr.getRid();
        sr.setRID(rid);
        studentReplyNode.setUserObject(sr);
        TestTakersFactory ttf = TestTakersFactory.getInstance();
        TestTaker t = ttf.getTestTaker(newId, test.getId());
        // The long rid is narrowed to int here, so only values within int range are stored
        // unchanged.
        t.setNotebookNumber((int) rid);
        t.updateDB();
        mainWindow.getTestTree().repaint();
    }

    @Override
    public void undo() throws RetriableException, CriticalException {
        if (newId.equals(oldId))
            return;
        super.undo();
        StudentReply sr = studentReplyNode.getStudentReply();
        sr.setID(oldId);
        sr.setRID(oldRid);
        studentReplyNode.setUserObject(sr);
        TestTakersFactory ttf = TestTakersFactory.getInstance();
        // When oldId is the default test taker id, undo does not look up a test taker or update a
        // notebook number.
        if (!oldId.equals(GeneralParams.DEFAULT_TEST_TAKER_ID)) {
            TestTaker t = ttf.getTestTaker(oldId, testId);
            t.setNotebookNumber((int) oldRid);
            t.updateDB();
        }
        mainWindow.getTestTree().repaint();
    }
}
