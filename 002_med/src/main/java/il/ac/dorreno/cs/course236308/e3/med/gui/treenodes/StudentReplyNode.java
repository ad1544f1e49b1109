package il.ac.dorreno.cs.course236308.e3.med.gui.treenodes;

import il.ac.dorreno.cs.course236308.e3.med.model.StudentReply;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import javax.swing.ImageIcon;

/**
 * Holds a student reply. This node holds the key for student details.
 */
public class StudentReplyNode extends MedNode {
	TestRepliesNode parentNode;
	/**
	 * Indicator that student sub-nodes for this node were inserted. 
	 */
	private boolean setDetails;
	/**
	 * Built lazily from the reply's RID.
	 */
	private Test scrambledTest;
	
	public StudentReplyNode(StudentReply reply,
			TestRepliesNode parentNode) {
		super(reply);
		this.parentNode = parentNode;
	}
	
	/**
	 * Records whether this reply's student detail sub-nodes were already inserted, so they are not
	 * added twice.
	 */
	public void setDetails(boolean details) {
		setDetails = details;
		
	}
	public boolean isDetailsSet() {
		return setDetails;
	}
	
	public String toString() {
		return String.valueOf(getStudentReply().getStudentId());
	}
	/**
	 * Composes the scrambled test on first use.
	 */
	public Test getScrambledTest() {
		if(scrambledTest == null)
			setScrambledTest(getStudentReply().getRid());
		return scrambledTest;
	}
	
	public void setScrambledTest(long rid) {
		try {
			// A fresh copy is taken from the factory, so scrambling it leaves the parent test's
			// own copy unchanged.
			scrambledTest = TestsFactory.getInstance().getCopyOfTest(parentNode.getTest().getId());
			// The rid is cast to int, so values beyond the int range wrap before scrambling.
			scrambledTest.toScrambled((int)rid);
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public StudentReply getStudentReply() {
		return (StudentReply)getUserObject();
	}
	
	/**
	 * Returns the tree parent, which can differ from the parentNode passed to the constructor.
	 */
	public TestRepliesNode getStudentsRepliesNode()  {
		return (TestRepliesNode)getParentNode();
	}

	public ImageIcon getIcon() {
		return GeneralParams.ICON_REPLY;
	}
}
