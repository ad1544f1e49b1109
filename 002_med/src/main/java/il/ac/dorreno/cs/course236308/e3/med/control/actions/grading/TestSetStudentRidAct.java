/*
 * Moves a student to a different rid, and with it to a different scrambled test, while carrying
 * the chosen answers over, as an undoable action. updateReplies applies the caller's selection map
 * in two passes: first it deletes each selected answer from the current scrambled test, then, once
 * the node holds the scrambled test for the new rid, it sets the same positions there. Selections
 * the new test has no room for are remembered for undo, and updateNode finally rebuilds the node's
 * answer map from the stored replies.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.grading;

import il.ac.dorreno.cs.course236308.e3.med.command.grading.TestSetStudentRid;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.StudentReplyNode;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.AnswersFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.StudentReply;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestRepliesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestReply;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTaker;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTakersFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.model.VersionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TestSetStudentRidAct extends CommandAction {

    private int testId;
    private long oldStudentRid;
    private long newStudentRid;
    private String stId;
    /**
     * Keys index the scrambled test's version list from 0, and values index a version's answers
     * from 0; a value of -1 marks an unanswered question.
     */
    private HashMap selectedAnswersHash;
    /**
     * This map is filled by execute's setting pass and read by undo, so undo needs a prior execute
     * with differing rids.
     */
    private HashMap deletedAnswersMap;
    private StudentReplyNode studentReplyNode;

    public TestSetStudentRidAct(int testId, String stId, long oldRid, long newRid, HashMap replies, MainWindow frame, StudentReplyNode node) {
        super("Set Student Questionnairy", GeneralParams.ICON_SETTING);
        putValue(SHORT_DESCRIPTION, "Set Student Questionnairy");
        init(frame);
        this.testId = testId;
        this.oldStudentRid = oldRid;
        this.newStudentRid = newRid;
        this.stId = stId;
        this.selectedAnswersHash = replies;
        this.studentReplyNode = node;
    }

    public void execute() throws RetriableException, CriticalException {
        if (oldStudentRid == newStudentRid)
            return;
        Test test = TestsFactory.getInstance().getTest(testId);
        runCommand(new TestSetStudentRid(test, stId, oldStudentRid, newStudentRid));
        // Deletion must run while the node still holds the old scrambled test, because
        // updateReplies works on whichever test the node holds.
        updateReplies(false, false);  //Delete all the old replies
        studentReplyNode.setScrambledTest(newStudentRid); // Use the newRid
        updateReplies(true, true); //Set all the new replies
        updateNode(newStudentRid);

    }

    /**
     * Sets the reply's rid, then, for every stored reply of this student, writes the answer's
     * ordinal under the question's version position. Keys that have no stored reply are left
     * unchanged.
     */
    private void updateNode(long rid) throws RetriableException, CriticalException {
        TestRepliesFactory trf = TestRepliesFactory.getInstance();
        List testReplies = trf.getTestRepliesList(stId, this.testId);
        Iterator iter = testReplies.iterator();
        StudentReply sr = studentReplyNode.getStudentReply();
        sr.setRID(rid);
        while (iter.hasNext()) {
            TestReply tr = (TestReply) iter.next();
            if (tr.getTestTakerId().equals(this.stId)) {
                Answer ans = AnswersFactory.getInstance().getAnswer(tr.getAnswerId());
                sr.getAnswers().put(new Integer(getTestVersionOrdinal(tr)), new Integer(ans.getOrdinal()));
            }
        }
    }

    /**
     * Returns the 1-based position of the answer's version among the canonical test's versions,
     * the same key scheme TestSetOneReplyAct uses. For example, a version that is second of three
     * gives 2; when none matches, the loop runs out and the array length is returned.
     */
    private int getTestVersionOrdinal(TestReply tr) throws RetriableException, CriticalException {
        int place = 0;
        Answer ans = AnswersFactory.getInstance().getAnswer(tr.getAnswerId());
        Version ver = VersionsFactory.getInstance().getVersion(ans.getVersionId());
        Test test = this.studentReplyNode.getStudentsRepliesNode().getExamNode().getCanonicalTest();
        TestVersion[] tVersions = new TestVersion[test.getTestVersions().size()];
        TestVersion[] testVersions = (TestVersion[]) test.getTestVersions().toArray(tVersions);
        for (; place < testVersions.length; place++) {
            if (testVersions[place].getVersion().equals(ver))
                return place + 1;
        }
        return place;
    }

    /**
     * set chooses between setting and deleting each selection, and remember, true only in
     * execute's setting pass, starts a fresh deletedAnswersMap. Each sub-action is built and
     * executed directly, and this class keeps no reference to it.
     */
    private void updateReplies(boolean set, boolean remember) throws RetriableException, CriticalException {

        TestTaker tTaker = TestTakersFactory.getInstance().getTestTaker(stId, testId);
        Test test = studentReplyNode.getScrambledTest();

        if (remember)   //This is set true only when we set the scrambled
            deletedAnswersMap = new HashMap<Integer, Integer>();
        Iterator it = selectedAnswersHash.keySet().iterator();
        while (it.hasNext()) {
            int qNumber = ((Integer) it.next()).intValue();
            int answerOrdinal = ((Integer) selectedAnswersHash.get(new Integer(qNumber))).intValue();
            TestVersion tv = (TestVersion) test.getTestVersions().get(qNumber);
            if (answerOrdinal == -1) continue;
            //Making sure that we can insert the same questionnairy to people with different number of answers
            //In case when there are fewer answers, store the selection and reinsert it back when needed.
            if (answerOrdinal + 1 > tv.getVersion().getAnswers().size()) {
                // An ordinal past the end of this version's answers is skipped. For example,
                // ordinal 4 (the fifth answer) against a four-answer version gives 5 > 4, so the
                // selection is kept as question to ordinal when remember is set.
                if (remember)
                    deletedAnswersMap.put(new Integer(qNumber), new Integer(answerOrdinal));
                continue;
            }
            Answer curAns = (Answer) tv.getVersion().getAnswers().get(answerOrdinal);
            int answerId = curAns.getId();
            if (set)
                new TestSetOneReplyAct(testId, tv.getVersion().getId(), tTaker.getId(), answerId, mainWindow, studentReplyNode).execute();
            else
                new TestDeleteOneReplyAct(testId, tv.getVersion().getId(), tTaker.getId(), answerId, mainWindow, studentReplyNode).execute();
        }
    }

    @Override
    public void undo() throws RetriableException, CriticalException {
        if (oldStudentRid == newStudentRid)
            return;
        super.undo();
        // This mirrors execute in reverse: the new test's answers are deleted while it is still
        // the node's scrambled test, then the old test is restored and refilled.
        updateReplies(false, false); //Deleting the new replies
        studentReplyNode.setScrambledTest(oldStudentRid); //Set the old Scrambled test
        updateReplies(true, false); //Set all the old replies
        Test test = studentReplyNode.getScrambledTest();
        // Selections that execute skipped because the new test was too short are then set once
        // more on the old test.
        TestTaker tTaker = TestTakersFactory.getInstance().getTestTaker(stId, testId);  //Set the ones that we removed
        Iterator it = deletedAnswersMap.keySet().iterator();
        while (it.hasNext()) {
            Integer qNumber = (Integer) it.next();
            TestVersion tv = (TestVersion) test.getTestVersions().get(qNumber);
            Integer answerOrdinal = (Integer) deletedAnswersMap.get(qNumber);
            Answer curAns = (Answer) tv.getVersion().getAnswers().get(answerOrdinal.intValue());
            new TestSetOneReplyAct(testId, tv.getVersion().getId(), tTaker.getId(), curAns.getId(), mainWindow, studentReplyNode).execute();
        }
        // The node is rebuilt last so that its answer map reflects the stored replies for the old
        // rid.
        updateNode(oldStudentRid);
    }
}
