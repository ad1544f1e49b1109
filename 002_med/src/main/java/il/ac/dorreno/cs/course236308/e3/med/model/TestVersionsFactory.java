package il.ac.dorreno.cs.course236308.e3.med.model;

import il.ac.dorreno.cs.course236308.e3.med.db.DBConnect;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Factory for TestVersions and keeper of loaded TestVersions.
 *
 */
public class TestVersionsFactory {
	private static TestVersionsFactory instance = new TestVersionsFactory();
	private HashMap testVersions_ = new HashMap();
	
	/**
	 * Creates a new factory.
	 */
	private TestVersionsFactory(){
	}
	
	/**
	 * @return TestVersionsFactory -- one and only one.
	 */
	synchronized public static TestVersionsFactory getInstance(){
		return instance;
	}

	/**
	 * Forgets every cached entry - legal only when the database was cleared.
	 */
	public void clear() {
		testVersions_.clear();
	}
	
	/**
	 * Returns TestVersion.
	 * @param testId -- test id
	 * @param versionId -- version id
	 * @return TestVersion that matches.
	 * @throws RetriableException
	 * @throws CriticalException
	 */
	synchronized public TestVersion getTestVersion(int testId, int versionId) 
		throws RetriableException, CriticalException {
		TestVersion testVersion = null;
		// A cache hit returns the shared instance, so callers that change it change the cached
		// copy.
		if ((testVersion = (TestVersion)testVersions_.get(new Key(testId, versionId))) != null){
			return testVersion;
		}
		testVersion = DBConnect.getTestVersion(testId,versionId);
		// Loads the version only to confirm it exists; a missing version becomes a referential
		// integrity error. The loaded TestVersion is not cached in that case.
		try{
			VersionsFactory.getInstance().getVersion(versionId);
		} catch (RetriableException e){
			// Making sure that versionID correctly stored, otherwise throwing exception.
			throw new RetriableException("Referential integrity violation - " +
					"record in table ExamVersion with VersionID=" + versionId +" without such answer in Version Table");
		}


		// Answers are appended to the list on the instance returned by the database. Caching
		// happens only after every answer loads, so a failure part way leaves nothing cached.
		Iterator it = DBConnect.getTestAnswerIdsOfVersion(testVersion).iterator();
		while (it.hasNext()){
			int taId = ((Integer)it.next()).intValue();
			testVersion.getTestAnswers().add(TestAnswersFactory.getInstance().
					getTestAnswer(testId, taId));
		}
		
		testVersions_.put(new Key(testVersion.getTestId(), testVersion.getVersion().getId()),
				testVersion);
		
		return testVersion;
	}
	
	/**
	 * Get TestVersions of given Test.
	 * @param test -- Test instance
	 * @return List of TestVersion of the test.
	 */
	synchronized public List getTestVersions(Test test){
		List list = new LinkedList();
		Iterator it = testVersions_.values().iterator();
		while (it.hasNext()){
			TestVersion tv = (TestVersion)it.next();
			if (tv.getTestId() == test.getId())
				list.add(tv);
		}
		return list;
	}
	
	/**
	 * @param verId -- version id
	 * @return List of TestVersion of the version.
	 */
	synchronized public List getTestVersions(int verId){
		List list = new LinkedList();
		Iterator it = testVersions_.values().iterator();
		while (it.hasNext()){
			TestVersion tv = (TestVersion)it.next();
			if (tv.getVersion().getId() == verId)
				list.add(tv);
		}
		return list;
	}
	
	/**
	 * Creates new TestVersion for a given Test and Version.
	 * @param test
	 * @param version
	 * @return new TestVersion
	 * @throws RetriableException
	 * @throws CriticalException
	 */
	synchronized public TestVersion createTestVersion(Test test, Version version) 
		throws RetriableException, CriticalException{
		
		int mainCatId = QuestionsFactory.getInstance().getQuestion(version.getQuestionId()).
			getMainCategoryId();
		String mainCatName = CategoriesFactory.getInstance().getCategory(mainCatId).
			getFullName();
		TestVersion tv = new TestVersion();
		tv.setFullCategoryName(mainCatName); 
		tv.setTestId(test.getId());
		tv.setVersion(version);
		tv.setWeight(new Double(1));
		this.storeTestVersion(tv);
		return tv;
	}
	
	/**
	 * Clones and stores TestVersion for a given Test and Version.
	 * @param newTest
	 * @param testVersion
	 * @return the new TestVersion
	 * @throws RetriableException
	 * @throws CriticalException
	 */
	synchronized public TestVersion cloneTestVersion(Test newTest, TestVersion testVersion) 
		throws RetriableException, CriticalException{
		
		TestVersion newTestVersion = new TestVersion();
		newTestVersion.setFullCategoryName(testVersion.getFullCategoryName());
		newTestVersion.setTestId(newTest.getId());
		newTestVersion.setVersion(testVersion.getVersion());
		newTestVersion.setWeight(testVersion.getWeight());
		this.storeTestVersion(newTestVersion);
		return newTestVersion;
	}
	
	/**
	 * Stores or updates the TestVersion.
	 * @param testVersion -- TestVersion instance
	 * @return affected rows counter.
	 */
	synchronized public int storeTestVersion(TestVersion testVersion)
	throws RetriableException, CriticalException{
		int affectedRows = DBConnect.storeTestVersion(testVersion);
		
		TestsFactory.getInstance().getTest(testVersion.getTestId()).
			getTestVersions().add(testVersion);
		testVersions_.put(new Key(testVersion.getTestId(), testVersion.getVersion().getId()), 
				testVersion);
		return affectedRows;
	}
	/**
	 * Deletes TestVersion.
	 * @param testVersion -- TestVersion instance
	 * @return affected rows counter.
	 */
	synchronized public int deleteTestVersion(TestVersion testVersion)
	throws RetriableException, CriticalException{
		TestsFactory.getInstance().getTest(testVersion.getTestId()).
			getTestVersions().remove(testVersion);
		testVersions_.remove(new Key(testVersion.getTestId(), testVersion.getVersion().getId()));
		return DBConnect.deleteTestVersion(testVersion);
	}
	
	synchronized public boolean exists(TestVersion testVer) {
		return exists(testVer.getTestId(), testVer.getVersion().getId());
	}
	
	/**
	 * Loads and caches the entry as a side effect. Any MedException, including a database failure,
	 * is reported as "does not exist".
	 */
	synchronized public boolean exists(int testId, int versionId) {
		try {
			this.getTestVersion(testId, versionId);
		} catch (MedException e) {
			return false;
		}
		return true;
	}
	
	
	/**
	 * Value key for the cache map; equals and hashCode both use only the two ids.
	 */
	private class Key {
		int testId;
		int versionId;
		
		public Key(int testId, int versionId){
			this.testId = testId;
			this.versionId = versionId;
		}
		
		public boolean equals(Object obj){
			if (!(obj instanceof Key))
				return false;
			Key key = (Key)obj;
			if (key.testId == this.testId && key.versionId == this.versionId)
				return true;
			else
				return false;
		}
		/**
		 * Hashes the concatenated digits, so (1,23) and (12,3) collide. equals still tells them
		 * apart.
		 */
		public int hashCode(){
			return (new StringBuffer().append(testId).append(versionId).toString()).hashCode();
		}
		
	}


}
