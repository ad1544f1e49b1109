/*
 * Undoable action that deletes one answer from a student's reply to one test version. Execute
 * loads the version and the test taker, runs the delete command, and then removes the matching
 * entry from the reply held in the tree node. Undo sets the same answer again by building and
 * executing a set-reply action with the same ids.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.grading;

import il.ac.dorreno.cs.course236308.e3.med.command.grading.TestDeleteOneReply;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.StudentReplyNode;
import il.ac.dorreno.cs.course236308.e3.med.model.StudentReply;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTaker;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTakersFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.util.Iterator;

import javax.swing.AbstractAction;

public class TestDeleteOneReplyAct extends CommandAction {
	private TestVersion testVersion;
	private TestTaker testTaker;
	private int answerId;
	private int testId;
	private int versionId;
	private String testTakerId;
	private MainWindow frame;
	private StudentReplyNode node;

	public TestDeleteOneReplyAct(int testId, int versionId,
			String testTakerId, int answerId, MainWindow frame, StudentReplyNode node) {
		super("Delete one reply", GeneralParams.ICON_DELETE);
		this.putValue(AbstractAction.SHORT_DESCRIPTION, "Delete one reply");
		this.init(frame);
		this.versionId = versionId;
		this.testId = testId;
		this.testTakerId = testTakerId;
		this.answerId = answerId;
		this.frame = frame;
		this.node = node;
	}

	public void execute() throws RetriableException,
			CriticalException {
		// The version and the test taker are looked up at execute time and kept in fields for the
		// command built below.
		this.testVersion = TestVersionsFactory.getInstance().getTestVersion(testId, versionId);
		this.testTaker = TestTakersFactory.getInstance().getTestTaker(testTakerId, testId);
		this.runCommand(new TestDeleteOneReply(testTaker, testVersion, answerId));
		Test test = node.getStudentsRepliesNode().getExamNode().getCanonicalTest();
		Iterator iter = test.getTestVersions().iterator();
		// The answers of a StudentReply are keyed by the 1-based position of the version in the
		// canonical test. Example: with versions [A, B, C] and the deleted answer in B, the count
		// is 2. If no version matches, the count ends at the number of versions plus one.
		int count = 1;
		while(iter.hasNext()) {
			TestVersion tv = (TestVersion) iter.next();
			if (tv.getVersion().equals(testVersion.getVersion()))
				break;
			count ++;
		}
		StudentReply sr = (StudentReply) node.getUserObject();
		// This updates only the in-memory reply shown in the tree; the stored data was already
		// changed by the command above.
		sr.removeAnswer(new Integer(count));
	}

	/**
	 * The undo builds a fresh TestSetOneReplyAct with the same ids and runs it, instead of keeping
	 * the deleted answer.
	 */
	public void undo() throws RetriableException, CriticalException {
		super.undo();		
		CommandAction ca = new TestSetOneReplyAct(testId,
				versionId, testTakerId, answerId, frame, node);
		ca.execute();
	}
}
