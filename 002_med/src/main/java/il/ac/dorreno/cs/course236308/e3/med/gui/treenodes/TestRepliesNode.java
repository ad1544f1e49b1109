/*
 * Tree node for a test's student replies. Its constructor copies the test, converts the copy to
 * canonical form, takes that copy's replies list and adds one StudentReplyNode child per reply.
 * nodeRemoved and nodeAdded keep the list in step with child changes, and getReplyIndex finds a
 * child by student ID.
 */
package il.ac.dorreno.cs.course236308.e3.med.gui.treenodes;

import il.ac.dorreno.cs.course236308.e3.med.model.StudentReply;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestRepliesList;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.util.Iterator;

import javax.swing.ImageIcon;

/**
 * Holds a students test replies list. Has students test replies nodes as sub-nodes.
 */
public class TestRepliesNode extends MedNode {
	
	private TestRepliesList trList;
	
	public TestRepliesNode(Test test) {
		super(test);
		/* take the replies list from the canonical test */
		TestsFactory tf = TestsFactory.getInstance();
		// A failure while copying or converting the test is printed and not rethrown.
		try {								
			Test canonTest = tf.getCopyOfTest(test.getId());
			canonTest.toCanonical();
			trList = canonTest.getTestRepliesList();						
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
		// Must run after trList is assigned, since the children are built from that list.
		initInternalStructure();
	}
	
	public Test getTest() {
		return (Test)getUserObject(); 
	}
	
	public TestRepliesList getExamRepliesList() {
		return trList;
	}
	
	public TestNode getExamNode() {
		return (TestNode)getParentNode();
	}

	/**
	 * Matches on student ID with equals, not on node identity, and returns the first matching
	 * child position or -1. For example, with children for IDs 5 and 7, a reply for 7 gives 1.
	 */
	public int getReplyIndex(StudentReply sr) {
		for(int i = 0; i < getChildCount(); ++i) {
			if(((StudentReplyNode)getChildAt(i)).getStudentReply().getStudentId().equals(sr.getStudentId()))
				return i;			
		}
		return -1;
	}	
	
	private void initInternalStructure() {
		
		// create student reply nodes
		Iterator it = getExamRepliesList().getReplies().iterator();
		while(it.hasNext()) {
						
			StudentReply sr = (StudentReply)it.next();
			StudentReplyNode newNode = new StudentReplyNode(sr, this);
			add(newNode);
		}
		
	}
	
	
	public String toString() {
		return "Student replies";
	}

	public String getNodeTypeName() {
		return "Students' replies";
	}

	public void nodeRemoved(MedNode removedNode) {
		StudentReplyNode sNode = (StudentReplyNode)removedNode;
		getExamRepliesList().removeStudentReply(sNode.getStudentReply());
	}

	public void nodeAdded(MedNode childNode) {
		StudentReplyNode sNode = (StudentReplyNode)childNode;
		getExamRepliesList().addStudentReply(sNode.getStudentReply());
	}

	public ImageIcon getIcon() {
		return GeneralParams.ICON_STUDENT_REPLIES;
	}
}
