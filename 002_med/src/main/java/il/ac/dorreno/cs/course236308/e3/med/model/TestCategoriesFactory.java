package il.ac.dorreno.cs.course236308.e3.med.model;

import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestCategoryNode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Factory of test category objects. Used to load to-tree-view models.
 *
 */
public class TestCategoriesFactory {

	private static TestCategoriesFactory instance 
		= new TestCategoriesFactory();
	
	/**
	 * Keyed by longName followed by the test id, holding TestCategoryNode values.
	 */
	private HashMap testCategories_;
	
	private TestCategoriesFactory() {
		super();
		testCategories_ = new HashMap();
	}

	/**
	 * @return Returns the instance.
	 */
	public synchronized static TestCategoriesFactory getInstance() {
		return instance;
	}
	
	private String hash(String testCatLongName, Test test) {
		// Example: "/a" with test 5 gives "/a#5".
		return testCatLongName+"#"+test.getId();
	}
	
	private String hash(TestCategory testCat) {
		return hash(testCat.getLongName(), testCat.getTest());
	}
	
	/**
	 * Returns the same node for the same name and test, so paths built repeatedly share nodes.
	 */
	public synchronized TestCategoryNode getTestCategoryNode(String longName, Test test) {
		
		TestCategoryNode testCatNode = null;
		if ((testCatNode = (TestCategoryNode)testCategories_.get(hash(longName, test))) != null)
			return testCatNode;
		
		TestCategory testCat = new TestCategory();
		testCat.setLongName(longName);
		testCat.setTest(test);
		testCatNode = new TestCategoryNode(testCat);
		testCategories_.put(hash(testCat), testCatNode);
		
		return testCatNode;
	}
	
	/**
	 * General function to remove a tree path of TestCategoryNodes.
	 * Removes all references leading to the given category node and its 
	 * descendants, from parent and from factory mapping as well.
	 * 
	 * @param testCatNode
	 */
	public synchronized void removeTestCategoriesPath(TestCategoryNode testCatNode) {
		// Unmapping happens first, so even if detaching throws below, the node leaves the factory.
		testCategories_.remove(hash(testCatNode.getTestCategory()));
		try {
			testCatNode.getTestCategory().getTestVersions().clear();
			// make sure step 1 and 2 are atomic otherwise
			// parent might hold references to already
			// removed categories
			if (testCatNode.getParent() != null)
				((MedNode)testCatNode.getParent()).remove(testCatNode);
			testCatNode.setParent(null);
			
			// Runs after the node is detached from its parent; each recursion detaches the child
			// it is given, so the children are taken from the last one down.
			for (int i=testCatNode.getChildCount()-1; i>=0; i--)
				removeTestCategoriesPath((TestCategoryNode) testCatNode.getChildAt(i));
			
		} catch (Throwable e) {
			// Ignore failures while detaching nodes
		}
	}
	
	/**
	 *  Builds tree by iterating over all test versions 
	 *  of given Test and adding all relevant category path 
	 *  to a the Root node. Each time last node in path is 
	 *  added, the given TestVersion is added to its list 
	 *  of test versions. In this way, retrieves of test versions 
	 *  is straight-forward.
	 * 
	 * @param test
	 * @return
	 */
	public TestCategoryNode buildTree(Test test) {
		
		// "/" is the root category name for every test.
		TestCategoryNode rootNode = this.getTestCategoryNode("/", test);
		
		Iterator it = test.getTestVersions().iterator();
		while (it.hasNext()) {
			TestVersion testVer = (TestVersion) it.next();
			addTreePath(rootNode, testVer);
		}
		
		return rootNode;
	}
	
	private void addTreePath(TestCategoryNode root, TestVersion testVer) {
		// Empty tokens are skipped; "a/b" yields the prefixes "/a" then "/a/b", one node each.
		StringTokenizer st = new StringTokenizer(testVer.getFullCategoryName(), "/");
		String categoryName = "";
		
		TestCategoryNode lastCatNode = root;
		while (st.hasMoreTokens()) {
			categoryName = categoryName + "/" + st.nextToken();
			TestCategoryNode testCatNode = 
				getTestCategoryNode(categoryName, root.getTestCategory().getTest());
			lastCatNode.add(testCatNode);
			lastCatNode = testCatNode;
		}
		// Only the deepest node gets the version; an empty category name attaches it to the root.
		lastCatNode.getTestCategory().getTestVersions().add(testVer);
	}
	
	public TestCategoryNode getTestCategoryNode(TestVersion testVersion) {
		Test test = null;
		try {
			// Any failure gives null rather than an exception.
			test = TestsFactory.getInstance().getTest(testVersion.getTestId());
		} catch (Throwable e) {
			e.printStackTrace();
			// this exception is not expected to arise
			return null;
		}
		// Same key as addTreePath builds; an empty category name maps to the root "/".
		StringTokenizer st = new StringTokenizer(testVersion.getFullCategoryName(), "/");
		String categoryName = "";
		while (st.hasMoreTokens())
			categoryName = categoryName + "/" + st.nextToken();
		if (categoryName.length() == 0)
			categoryName = "/";
		return getTestCategoryNode(categoryName, test);
	}
}
