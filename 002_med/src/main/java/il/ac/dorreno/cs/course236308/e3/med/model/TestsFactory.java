package il.ac.dorreno.cs.course236308.e3.med.model;

import il.ac.dorreno.cs.course236308.e3.med.db.DBConnect;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestsTreeRootNode;

import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Factory for Tests and keeper of loaded Tests.
 *
 */
public class TestsFactory {
	private static TestsFactory instance = new TestsFactory();
	private HashMap tests_ = new HashMap();
	private int maxTestId = 0;
	
	/**
	 * Creates a new factory.
	 */
	private TestsFactory(){
	}
	
	/**
	 * @return TestsFactory -- one and only one.
	 */
	synchronized public static TestsFactory getInstance(){
		return instance;
	}
	
	/**
	 * @return max test id in DB.
	 */
	public int getMaxTestId(){
		return maxTestId;
	}
	
	/**
	 * Resets max test id and empties the tests kept in memory.
	 */
	public void resetMaxId(){
		maxTestId = 0;
		tests_.clear();
	}
	
	/**
	 * Returns empty test.
	 * @return new Test.
	 */
	synchronized public Test createEmptyTest(){
		maxTestId++;
		Test test = new Test();
		GregorianCalendar date = new GregorianCalendar();
		date.add(Calendar.MONTH, 1);
		test.setDate(date);
		test.setId(maxTestId);
		return test;
	}
	
	/**
	 * Returns Test.
	 * @param id -- test id
	 * @return Test with matching Id
	 */
	synchronized public Test getTest(int id) 
		throws RetriableException, CriticalException{
		Test test = null;
		if ((test = (Test)tests_.get(new Integer(id))) != null){
			return test;
		}
		test = DBConnect.getTest(id);
		
		if (test.getId() > maxTestId)
			maxTestId = test.getId();
	
		// The test is cached before its versions load, so the nested TestVersionsFactory ->
		// getTest call from storeTestVersion finds it instead of recursing.
		tests_.put(new Integer(id), test);
		
		boolean loaded = false;
		try {
			Iterator it = DBConnect.getTestVersionIdsOfTest(test).iterator();
			while (it.hasNext()){
				int tvId = ((Integer)it.next()).intValue();
				test.getTestVersions().add(TestVersionsFactory.getInstance().
						getTestVersion(id, tvId));
			}
			loaded = true;
		} finally {
			if (!loaded)
				tests_.remove(new Integer(id));
		}
		
		return test;
	}
	
	/**
	 * Returns Set of all Test id's
	 */
	synchronized public Set getAllTestIds(){
		// Returns the live key view of the map, not a copy, so changes to the cache show through
		// it.
		return tests_.keySet(); 
	}
	
	/**
	 * Loads all tests from DB into TestsFactory.
	 * @throws CriticalException
	 * @throws RetriableException
	 */
	synchronized public void loadAllTests() throws CriticalException, RetriableException{
		Iterator it = DBConnect.getAllTestIds().iterator();
		while (it.hasNext()){
			int testId = ((Integer)it.next()).intValue();
			getTest(testId);
		}

	}
	
	/**
	 * @param testId
	 * @return a copy of the Test
	 */
	synchronized public Test getCopyOfTest(int testId) 
		throws RetriableException, CriticalException{
		
		// Clones from the cache, so the original stays unchanged when the copy is edited.
		return (Test)TestsFactory.getInstance().
				getTest(testId).clone();
	}
	
	/**
	 * Create test and store to DB.
	 */
	synchronized public Test createTest() throws CriticalException{
		Test test = this.createEmptyTest();
		this.storeTest(test);
		return test;
	}
	
	synchronized public Test cloneTest(Test test) 
		throws CriticalException{
		Test newTest = this.createEmptyTest();

		//fixing all fields, so classes won't have to share fields
		newTest.setCourseName(test.getCourseName());
		// The Calendar is shared, not cloned, so changing one test's date in place affects both.
		newTest.setDate(test.getDate());
		newTest.setDescription1(test.getDescription1());
		newTest.setDescription2(test.getDescription2());
		newTest.setFactorConstA(test.getFactorConstA());
		newTest.setFactorConstB(test.getFactorConstB());
		newTest.setInstructions(test.getInstructions());
		newTest.setMaxGrade(test.getMaxGrade());
		newTest.setMinGrade(test.getMinGrade());
		newTest.setPassingGrade(test.getPassingGrade());
		this.storeTest(newTest);
		return newTest;
	}
	/**
	 * Stores or updates the Test.
	 * @param test -- Test instance
	 * @return affected rows counter.
	 */
	synchronized public int storeTest(Test test)
	throws CriticalException {
		int affectedRows = DBConnect.storeTest(test);
		if (test.getId() > maxTestId)
			maxTestId = test.getId();
		tests_.put(new Integer(test.getId()), test);
		return affectedRows;
	}
	/**
	 * Deletes Test.
	 * @param test -- Test instance
	 * @return affected rows counter.
	 */
	synchronized public int deleteTest(Test test) throws CriticalException{
		// Lowers the max only when deleting the top id. For example, with max 7, deleting 7 gives
		// 6 even if 6 was already deleted.
		if (test.getId() == maxTestId)
			maxTestId--;
		
		tests_.remove(new Integer(test.getId()));
		return DBConnect.deleteTest(test.getId());
	}

	/**
	 * @param ver
	 * @return True - if the Version is contained in active Test,
	 * false - if the Version is not contained at any test or
	 * if it is contained only at unactive tests 
	 */
	public boolean isVersionLocked(Version ver){
		Iterator it = tests_.values().iterator();
		while (it.hasNext()){
			Test test = (Test) it.next();
			if (test.getStatus().equals("U"))
				continue;
			Iterator testVersionIt = test.getTestVersions().iterator();
			while (testVersionIt.hasNext()){
				TestVersion tv = (TestVersion) testVersionIt.next();
				if (tv.getVersion().equals(ver))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * @param version
	 * @return List of tests that contain this version 
	 */
	public List getTestsOfVersion(Version version){
		List list = new LinkedList();
		Iterator it = tests_.values().iterator();
		while (it.hasNext()){
			Test test = (Test) it.next();
			Iterator testVersionIt = test.getTestVersions().iterator();
			while (testVersionIt.hasNext()){
				TestVersion tv = (TestVersion) testVersionIt.next();
				if (tv.getVersion().equals(version)){
					list.add(test);
					break;
				}
			}
		}			
		return list;
	}
	
	/**
	 * @param ver
	 * @return True - if the Version is contained in at least 1 Test,
	 * false - if the Version is not contained at any test 
	 */
	public boolean isVersionAppearInTests(Version ver){
		Iterator it = tests_.values().iterator();
		while (it.hasNext()){
			Test test = (Test) it.next();
			Iterator testVersionIt = test.getTestVersions().iterator();
			while (testVersionIt.hasNext()){
				TestVersion tv = (TestVersion) testVersionIt.next();
				if (tv.getVersion().equals(ver))
					return true;
			}
		}
		return false;
	}
	
	synchronized public boolean exists(Test test) {
		return exists(test.getId());		
	}
	
	synchronized public boolean exists(int testId) {
		try {
			this.getTest(testId);
		} catch (MedException e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Tests tree equals all hierarchy that starts
	 *  from Tests. -->
	 * Each Test is parent to all his children TestVersions, and each TestVersion
	 * is paren to the Version it holds.
	 * @return TestsTreeRootNode.
	 */
	public TestsTreeRootNode buildTree(){
		TestsTreeRootNode node = new TestsTreeRootNode("Tests Root");
		LinkedList tests = new LinkedList();
		tests.addAll(tests_.values());
		Collections.sort(tests);
		Iterator it = tests.iterator();
		while (it.hasNext()){
			Test test = (Test) it.next(); 
			node.add(test.toTreeNode());
		}
		return node;
	}
	

}
