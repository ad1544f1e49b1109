/*
 * Undoable action that adds a new empty student reply to a test. Execute finds the test's replies
 * node in the tree, assigns a reply id one above every existing id, and adds the reply to both the
 * tree and the replies table. Undo reverses this in the opposite order: it removes any test taker
 * created since, then the table row, then the tree node. The test and its replies node are fields
 * set by execute, so undo and the id helpers depend on execute having run first.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.grading;

import il.ac.dorreno.cs.course236308.e3.med.command.MultiSelectionCommand;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.datamodels.ExamRepliesTableModel;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.StudentReplyNode;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestRepliesNode;
import il.ac.dorreno.cs.course236308.e3.med.model.StudentReply;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTaker;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTakersFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;

public class TestCreateReplyAct extends CommandAction {
	private int testId;
	private Test test;
	private ExamRepliesTableModel model;
	/**
	 * Created on the first execute and kept afterwards, so a redo puts the same node object back
	 * into the tree.
	 */
	private StudentReplyNode newNode = null;
	private int index;
	private TestRepliesNode testRepliesNode;

	public TestCreateReplyAct(int testId, ExamRepliesTableModel model, MainWindow frame) {
		super("Create reply", GeneralParams.ICON_IMPORT);
		this.putValue(AbstractAction.SHORT_DESCRIPTION, "Create reply");
		this.init(frame);
		this.testId = testId;
		this.model = model;
	}

	public StudentReplyNode getStudentReplyNode() {
		return newNode;
	}

	public void execute() throws RetriableException, CriticalException {        
		test = TestsFactory.getInstance().getTest(testId);
        testRepliesNode = (TestRepliesNode) mainWindow.getTestTree().getNodeByObject(test).getChildAt(GeneralParams.TEST_REPLIES_NODE_INDEX);
        command = new MultiSelectionCommand(new LinkedList<>());
    	// The new id is one greater than the largest existing reply id or notebook number.
    	// Example: notebooks up to 12 and child rids 5 and 14 give a maximum of 14, so the new id
    	// is 15.
    	StudentReply sr = new StudentReply(1 + getMaxNodeId());
    	sr.setID(GeneralParams.DEFAULT_TEST_TAKER_ID);
    	sr.setStudentName("John Dow");
    	// Only the first execute creates the node, which keeps getStudentReplyNode and undo
    	// pointing at one object across redo.
    	if (newNode == null) {
    		newNode = new StudentReplyNode(sr, testRepliesNode);
    	}
		testRepliesNode.add(newNode);
		testRepliesNode.nodeAdded(newNode);
		newNode.setDetails(false);
		// This runs after the node is added, so the maximum now includes the new node's own reply
		// id.
		newNode.setScrambledTest(getMaxNodeId());
		model.addOneReply(sr);
		model.fireTableDataChanged();
		fireNodeAdded(newNode);
	}
	
	public void undo() throws RetriableException, CriticalException {
		super.undo();    	
		TestTakersFactory ttf = TestTakersFactory.getInstance();
		// The test taker is deleted only when details were filled in with a real id; if the reply
		// still has the default id, no test taker record was made for it.
		if (newNode.isDetailsSet() && (! newNode.getStudentReply().getStudentId().equals(GeneralParams.DEFAULT_TEST_TAKER_ID))) {
			TestTaker tt = ttf.getTestTaker(newNode.getStudentReply().getStudentId(), test.getId());
			ttf.deleteTestTaker(tt);
		}
		model.removeReplyByRID(newNode.getStudentReply().getRid());
		model.fireTableDataChanged();
		// The child index is read before removal because fireNodeRemoved must report the position
		// the node had.
		index = testRepliesNode.getIndex(newNode);
		testRepliesNode.nodeRemoved(newNode);
		testRepliesNode.remove(newNode);
		fireNodeRemoved(newNode, testRepliesNode, index);
	}

	/**
	 * Starts from the highest notebook number among the test's takers and raises it to any larger
	 * reply id among the current child nodes. Every child must be a StudentReplyNode whose user
	 * object is a StudentReply, otherwise the casts fail.
	 */
	private long getMaxNodeId() {
    	Enumeration en = testRepliesNode.children();
    	long max = getMaxId();
    	while (en.hasMoreElements()) {    		
    		StudentReplyNode srn = (StudentReplyNode) en.nextElement();
    		long rid = ((StudentReply) srn.getUserObject()).getRid();
    		if (rid > max) {
    			max = rid;
    		}
    	}
		return max;
	}
    
	/**
	 * Uses the test field, so it is valid only after execute has assigned that field; with no test
	 * takers it returns 0.
	 */
	private int getMaxId() {
		int max = 0;
		TestTakersFactory ttf = TestTakersFactory.getInstance();
		List tTakers = ttf.getTestTakersOfTest(this.test);
		Iterator iter = tTakers.iterator();
		while (iter.hasNext()) {
			int curNotebook = ((TestTaker) iter.next()).getNotebookNumber();
			if(curNotebook >max){
				max = curNotebook;
			}
		}
		return max;
	}
}
