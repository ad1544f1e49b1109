/*
 * Removes one student's reply from a test as an undoable action. execute looks up the test taker
 * and the test for the reply node and runs a TestRemoveReply command, then detaches the node from
 * its replies parent in the tree. The parent and the node's old position are kept in fields, so
 * undo can revert the command through the superclass and reinsert the same node at the same index.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.grading;

import il.ac.dorreno.cs.course236308.e3.med.command.MultiSelectionCommand;
import il.ac.dorreno.cs.course236308.e3.med.command.grading.TestRemoveReply;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.StudentReplyNode;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestRepliesNode;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTaker;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTakersFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.util.LinkedList;

/**
 * Action to remove a student reply
 */
public class TestRemoveReplyAct extends CommandAction {

	private int testId;
	private TestRepliesNode parent;
	/**
	 * This is the node's child position before removal; it is used for the removal event and for
	 * reinsertion, and it is only set once execute has run.
	 */
	private int index;
	private StudentReplyNode node;

	public TestRemoveReplyAct(int testId, MainWindow frame, StudentReplyNode n) {
		super("Remove reply", GeneralParams.ICON_DELETE);
		putValue(SHORT_DESCRIPTION, "Remove reply");
		init(frame);
		this.testId = testId;
		node = n;
	}

	public void execute() throws CriticalException {

		String stId = this.node.getStudentReply().getStudentId();
		// If looking up the test taker or the test fails, a command over an empty list is stored
		// instead, so the tree removal still happens and undo still has a command to revert.
		try {
			TestTaker testTaker = TestTakersFactory.getInstance().getTestTaker(stId, testId);
			Test test = TestsFactory.getInstance().getTest(testId);
			runCommand(new TestRemoveReply(test, testTaker));
		} catch (RetriableException e) {
			// failed selection, create dummy command to ignore with undo
			command = new MultiSelectionCommand(new LinkedList());
		}

		// remove node from tree with undo support
		parent = node.getStudentsRepliesNode();
		// The index has to be read while the node is still a child of parent.
		index = parent.getIndex(node);
		parent.nodeRemoved(node);
		parent.remove(node);
		fireNodeRemoved(node, parent, index);

	}

	@Override
	public void undo() throws RetriableException, CriticalException {
		// This reverts the stored command first, which is the empty one if execute's lookup
		// failed.
		super.undo();

		// re-insert reply
		parent.nodeAdded(node);
		parent.insert(node, index);
		fireNodeAdded(node);

	}

}
