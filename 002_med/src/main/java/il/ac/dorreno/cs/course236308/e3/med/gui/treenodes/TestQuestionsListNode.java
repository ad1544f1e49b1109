/*
 * Tree node that keeps a reference to a test, builds that test's category subtree as its child
 * when constructed, and exposes the test's version list. Its icon reflects whether all versions
 * pass the legality check.
 */
package il.ac.dorreno.cs.course236308.e3.med.gui.treenodes;

import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestCategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * Holds a test's <b>versions</b> list. 
 */
public class TestQuestionsListNode extends MedNode {
	private Test test;
	
	public TestQuestionsListNode(Object obj, Test test) {
		super(obj);
		this.test= test;
		// The subtree comes from the category factory, so the node has a child as soon as it
		// exists.
		add(TestCategoriesFactory.getInstance().buildTree(test));
	}

	public Test getTest() {
		return test;
	}
	
	/**
	 *
	 * @see il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode#getIcon()
	 */
	public ImageIcon getIcon()  {
		// The first version whose isLegal throws RetriableException ends the scan and selects the
		// illegal icon; an empty version list yields the normal icon.
		try {
		for(Iterator it = test.getTestVersions().iterator(); it.hasNext(); ) {
			Version ver = ((TestVersion)it.next()).getVersion();
				ver.isLegal(); // throws if the version is illegal
		}
		} catch(RetriableException e) {
			return GeneralParams.ICON_QUESTION_ILLEGAL;
		}
		return GeneralParams.ICON_QUESTION;
	}
	
	public List getTestQuestions() {
		return test.getTestVersions();
	}
}
