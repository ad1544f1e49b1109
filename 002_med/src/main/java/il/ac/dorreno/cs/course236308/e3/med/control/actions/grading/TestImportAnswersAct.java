/*
 * Imports students' answers from a file into a test, then shows a report and rebuilds the reply
 * nodes of every test the import changed. Execute runs the import command, shows its successes and
 * failures in a dialog, and then, for each updated test, builds a StudentReply per test taker from
 * that taker's stored replies. Each rebuilt reply either becomes a new child node or replaces the
 * user object of the existing node for that reply, and the replies table model is kept in step in
 * both cases.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.grading;

import il.ac.dorreno.cs.course236308.e3.med.command.grading.TestImportAnswers;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.datamodels.ExamRepliesTableModel;
import il.ac.dorreno.cs.course236308.e3.med.gui.datamodels.MultiActionFailedActTableModel;
import il.ac.dorreno.cs.course236308.e3.med.gui.datamodels.MultiActionSuccessActTableModel;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MultiActionDialog;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.StudentReplyNode;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestRepliesNode;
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

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class TestImportAnswersAct extends CommandAction {
	private String file;
	private ExamRepliesTableModel model;
	private TestRepliesNode node;

	public TestImportAnswersAct(String fileName, ExamRepliesTableModel model, MainWindow frame, TestRepliesNode node) {
		super("Import Answers", GeneralParams.ICON_IMPORT);
		this.putValue(AbstractAction.SHORT_DESCRIPTION, "Import Answers");
		this.init(frame);
		this.file = fileName;
		this.model = model;
		this.node = node;
	}

	/**
	 * Returns the 1-based position, within the canonical test's versions, of the version the
	 * reply's answer belongs to. Example: versions [A, B, C] and an answer from C give 3; -1 if no
	 * version matches.
	 */
	private int getTestVersionOrdinal(TestReply tr) throws RetriableException,
			CriticalException {
		Answer ans = AnswersFactory.getInstance()
				.getAnswer(tr.getAnswerId());
		Version ver = VersionsFactory.getInstance().getVersion(
				ans.getVersionId());
		Test test = node.getExamNode().getCanonicalTest();
		Iterator iter = test.getTestVersions().iterator();
		int counter = 1;
		while (iter.hasNext()) {
			TestVersion tv = (TestVersion) iter.next();
			if (ver.getId() == tv.getVersion().getId()) {
				return counter;
			}
			++counter;
		}
		return -1;
	}

	public void execute() throws RetriableException, CriticalException {
    	TestImportAnswers act = new TestImportAnswers(node.getExamNode().getTest(), file);
    	try {
    		// A retriable failure is shown to the user, but execution goes on, so the report and
    		// the rebuild still use whatever the command recorded.
    		this.runCommand(act);
    	} catch (RetriableException e) {
    		JOptionPane.showMessageDialog(getMainWindow(),  e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    	}  	
    	List failedAct = act.getFailedActionsList();    	
    	MultiActionFailedActTableModel failedModel = new MultiActionFailedActTableModel();
    	// The failed list holds flat pairs: an action name followed by its failure reason, so each
    	// loop step reads two elements. An odd-length list would make the second next() throw.
    	for (Iterator it = failedAct.iterator(); it.hasNext(); ) {
    		String actionName = (String) it.next();
    		String failReason = (String) it.next();
    		failedModel.addFailedAct(actionName, failReason);
    	}
    	MultiActionSuccessActTableModel successModel = new MultiActionSuccessActTableModel(act.getSuccessActionsList());
    	String title = new String(new StringBuffer("Import answers from file ")
			.append(file).append(" report").toString());
    	new MultiActionDialog(mainWindow, successModel, failedModel, title).show();
    	
    	Set updatedTests = act.getUpdatedTests();
    	
    	// Each updated test id leads to that test's replies node, found in the tree at the fixed
    	// replies child index.
    	for (Iterator itUpdatedTest = updatedTests.iterator(); itUpdatedTest.hasNext();) {    	
    		Integer updatedId = (Integer) itUpdatedTest.next();
    		Test t = TestsFactory.getInstance().getTest(updatedId);
    		TestRepliesNode updatedNode = (TestRepliesNode) mainWindow.getTestTree().getNodeByObject(t).getChildAt(GeneralParams.TEST_REPLIES_NODE_INDEX);
    		TestRepliesFactory trf = TestRepliesFactory.getInstance();
			TestTakersFactory ttf = TestTakersFactory.getInstance();
			// Any error inside is printed and ends the work for this test only; the outer loop
			// continues with the next updated test.
			try{
    		List testTakers = ttf.getTestTakersOfTest(t);
    		for (Iterator ttIter = testTakers.iterator(); ttIter.hasNext();) {
				TestTaker tTaker = (TestTaker) ttIter.next();
				List testReplies =trf.getTestRepliesList(tTaker.getId(),
						t.getId());
				// For each test taker, creating a student reply instance
				Iterator iter = testReplies.iterator();
				// The new reply is keyed by the test taker's id and notebook number and starts
				// with no answers.
				StudentReply sr = new StudentReply(tTaker.getId(), tTaker.getNotebookNumber());
				sr.setStudentName(tTaker.getName());
				while (iter.hasNext()) {
					TestReply tr = (TestReply) iter.next();
					if (tr.getTestTakerId().equals(tTaker.getId())) {
						Answer ans = AnswersFactory.getInstance().getAnswer(tr.getAnswerId());
						// Each answer is stored under its version's ordinal (see
						// getTestVersionOrdinal) and holds the chosen answer's ordinal.
						sr.getAnswers().put(new Integer(getTestVersionOrdinal(tr)), new Integer(ans.getOrdinal()));
					}
				}
				StudentReplyNode newNode = new StudentReplyNode(sr, updatedNode);    				
				// -1 means the replies node has no child for this reply yet, so a new node is
				// appended and announced. Otherwise the existing node is reused in place.
				int index = updatedNode.getReplyIndex(sr);
				if (index == -1) {
					updatedNode.nodeAdded(newNode);    					
					updatedNode.add(newNode);
					newNode.setScrambledTest(sr.getRid());
					model.addOneReply(sr);
					fireNodeAdded(newNode);
				} else {
					// The old reply is swapped out of the table model, the node's user object, and
					// the exam replies list, so that all three refer to the new reply.
					StudentReplyNode oldNode = (StudentReplyNode) updatedNode.getChildAt(index);
					oldNode.setScrambledTest(sr.getRid());
					StudentReply oldsr = oldNode.getStudentReply();
					model.removeOneReply(oldsr);					
					oldNode.setUserObject(sr);
					updatedNode.getExamRepliesList().removeStudentReply(oldsr);
					updatedNode.getExamRepliesList().addStudentReply(sr);
					model.addOneReply(sr);
				}
			}// TestTaker iter
    	}catch(Throwable t1){t1.printStackTrace();}
    }
}
}
