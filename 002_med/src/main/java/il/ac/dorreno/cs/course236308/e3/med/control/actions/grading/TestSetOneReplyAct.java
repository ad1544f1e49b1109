/*
 * Records one selected answer for a test taker as an undoable action and keeps the tree node's
 * StudentReply in step. execute runs a TestSetOneReply command for the taker, the test version and
 * the answer id. It then turns those ids into the positions the StudentReply map uses: the key is
 * the 1-based place of the version among the canonical test's versions, and the value is the
 * 1-based place of the answer within that version. Any value already under that key is saved, so
 * undo can put it back or drop the entry after reverting the command.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.grading;

import il.ac.dorreno.cs.course236308.e3.med.command.grading.TestSetOneReply;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.StudentReplyNode;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.StudentReply;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTaker;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTakersFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.util.Iterator;

public class TestSetOneReplyAct extends CommandAction {

    private int testId;
    private int versionId;
    private String testTakerId;
    private int answerId;
    private StudentReplyNode studentReplyNode;
    /**
     * count is the 1-based question key computed in execute and reused by undo.
     */
    private int count;
    /**
     * oldOrd is the ordinal previously stored under count, or -1 when that question had no answer.
     */
    private int oldOrd;


    public TestSetOneReplyAct(int testId,int versionId, String testTaker, int answerId, MainWindow frame, StudentReplyNode node) {
        super("Set one reply", GeneralParams.ICON_SETTING);
        putValue(SHORT_DESCRIPTION, "Set one reply");
        init(frame);
        this.testId = testId;
        this.versionId = versionId;
        this.testTakerId = testTaker;
        this.answerId = answerId;
        this.studentReplyNode = node;
        this.oldOrd = -1;
    }

    @Override
    public void execute() throws RetriableException, CriticalException {
        TestTaker testTaker = TestTakersFactory.getInstance().getTestTaker(testTakerId,testId);
        TestVersion testVersion = TestVersionsFactory.getInstance().getTestVersion(testId,versionId);
        runCommand(new TestSetOneReply(testTaker,testVersion,answerId));
        Test test = studentReplyNode.getStudentsRepliesNode().getExamNode().getCanonicalTest();
        Iterator iter = test.getTestVersions().iterator();
        // count ends as the 1-based position of the matching version. For example, with versions
        // A, B, C and the reply's version equal to B's, the loop stops with count 2. If no version
        // matches, count ends at one past the number of versions.
        this.count = 1;
        // ord stays 0 when answerId is not among the version's answers; otherwise, for example,
        // the third answer gives 3.
        int ord = 0;
        while (iter.hasNext()) {
            TestVersion tv = (TestVersion) iter.next();
            if (tv.getVersion().equals(testVersion.getVersion())) {
                for (int i = 0; i < tv.getVersion().getAnswers().size(); i++) {
                    Answer ans = (Answer) tv.getVersion().getAnswers().get(i);
                    if (ans.getId() == answerId) { // means we found it
                        ord = i + 1;
                        break;
                    }
                }
                break; // we got the version
            }
            count++;
        }
        // The existing entry must be read before addAnswer overwrites it, or undo would have
        // nothing to restore.
        StudentReply sr = (StudentReply) studentReplyNode.getUserObject();
        //Save the old ordinal if needed
        if (sr.getAnswers().keySet().contains(new Integer(count))) {  //already answered
            oldOrd = ((Integer) sr.getAnswers().get(new Integer(count))).intValue();
        }
        sr.addAnswer(new Integer(count), new Integer(ord));
    }

    @Override
    public void undo() throws RetriableException, CriticalException {
        super.undo();
        StudentReply sr = (StudentReply) studentReplyNode.getUserObject();
        // Removing the entry and then re-adding oldOrd restores either the earlier answer or the
        // unanswered state.
        sr.removeAnswer(new Integer(count));
        if (oldOrd != -1) {
            sr.addAnswer(new Integer(count), new Integer(oldOrd));
        }
        this.studentReplyNode.setUserObject(sr);
    }


}
