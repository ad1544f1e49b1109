package il.ac.dorreno.cs.course236308.e3.med.gui.treenodes;

import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import javax.swing.ImageIcon;

/**
 * Holds an exam. Has questions list as sub-node.
 */
public class TestNode extends MedNode {

	/**
	 * Stays null if the copy fails, since exceptions are only printed.
	 */
	private Test canonicalTest;

	public TestNode(Object obj) {
		super(obj);
		// Status "G" builds a canonical copy; any other status keeps a plain unconverted copy.
		if(((Test) obj).getStatus().equals("G")){
			/* cache generic version */
			try {
				setCanonicalTest();
			}
			catch (Throwable e) {
				e.printStackTrace();
			}
		}
		else{
			TestsFactory tf = TestsFactory.getInstance();
			try {								
				canonicalTest = tf.getCopyOfTest(((Test)obj).getId());
			}
			catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * TODO: draw icon with status.
	 * @see il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode#getIcon()
	 */
	public ImageIcon getIcon() {
		return ((Test)getUserObject()).getIcon();
	}
	
	public Test getTest() {
		return (Test)getUserObject();
	}
	
	//TODO: Use this member only when necessary. Use casts each call otherwise.
	public Test getCanonicalTest() {
		return canonicalTest; 
	}
	
	
	/*
	 * caches the canonical test from which other tests are
	 * composed (shared structure between tests). 
	 */
	public void setCanonicalTest() throws RetriableException, CriticalException {
		Test t = ((Test) this.getUserObject());
		TestsFactory tf = TestsFactory.getInstance();
		// toCanonical is applied to the copy, not to the test held as the user object.
		canonicalTest = tf.getCopyOfTest(t.getId());
		canonicalTest.toCanonical();
	}

	/**
	 * The first child of a <code>TestNode</code> is its
	 * <code>TestQuestionsListNode</code>. 
	 *	
	 * @return Returns the testQuestionsNode.
	 */
	public TestQuestionsListNode getTestQuestionsNode() {
		// The questions list node is expected to be added as the first child; if the node has no
		// children, this throws.
		return (TestQuestionsListNode)getChildAt(GeneralParams.TEST_CATEGORIES_NODE_INDEX);
	}
}
