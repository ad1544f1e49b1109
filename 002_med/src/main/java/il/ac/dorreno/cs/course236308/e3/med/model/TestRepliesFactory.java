package il.ac.dorreno.cs.course236308.e3.med.model;

import il.ac.dorreno.cs.course236308.e3.med.db.DBConnect;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;
import il.ac.dorreno.cs.course236308.e3.med.stats.StatisticData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * Factory that manages and loads TestReplies from DB on demand.
 * 
 * 
 */
public class TestRepliesFactory {
	
	/**
	 * Created eagerly, so getInstance never returns null.
	 */
	private static TestRepliesFactory instance = new TestRepliesFactory();
	
	/**
	 * Cache keyed by Key(testTakerId, testId, answerId), holding TestReply values.
	 */
	private HashMap testReplies_;

	/**
	 * @return Returns the instance.
	 */
	public static synchronized TestRepliesFactory getInstance() {
		return instance;
	}

	/**
	 * Forgets every cached entry - legal only when the database was cleared.
	 */
	public void clear() {
		testReplies_.clear();
	}

	/**
	 * Empty constructor. Instantiates inner data-structures
	 */
	private TestRepliesFactory() {
		super();
		testReplies_ = new HashMap();
	}
	
	/**
	 * Loads all test replies in table TestReply into memory. Used to load entire 
	 * repository into memory for quick statistics etc. 
	 * 
	 * @throws CriticalException
	 */
	public synchronized void loadAllTestReplies() throws CriticalException {
		Iterator it = DBConnect.getAllTestReplies().iterator();
		while (it.hasNext()) {
			TestReply tr = (TestReply) it.next();
			// Replies with the same key overwrite each other; later ones win.
			testReplies_.put(new Key(tr.getTestTakerId(), 
									tr.getTestId(), tr.getAnswerId()), tr);
		}
	}
	
	/**
	 * If all specified keys exist in DB return the TestReply specified by the 
	 * parameters. Otherwise throw Retriable Or Critical Med exception.
	 * 
	 * @param testTakerId
	 * @param testId
	 * @param answerId
	 * @return
	 * @throws RetriableException
	 * @throws CriticalException
	 */
	public synchronized  TestReply getTestReply(String testTakerId, int testId, int answerId) 
			throws RetriableException, CriticalException {
		TestReply testReply = null;
		
		// A cached entry is returned without touching the DB.
		if ((testReply = (TestReply) testReplies_.get(new Key(testTakerId, testId, answerId)))!= null)
			return testReply;
		
		testReply = DBConnect.getTestReply(testTakerId, testId, answerId);

		testReplies_.put(new Key(testTakerId, testId, answerId), testReply);
		
		return testReply;
	}
	
	/** Returns a list(!) containing all replies of specific student 
	 * of specific test.
	 * 
	 * @param testTakerId
	 * @param testId
	 * @return
	 */
	public synchronized List getTestRepliesList(String testTakerId, int testId) {
		List list = new LinkedList();
		
		Iterator it = testReplies_.values().iterator();
		while (it.hasNext()) {
			TestReply tr = (TestReply) it.next();
			// A null testTakerId is passed to equalNullableStrings rather than calling equals on
			// it.
			if (testId == tr.getTestId() &&
			    GeneralParams.equalNullableStrings(testTakerId, tr.getTestTakerId())) 
				list.add(tr);
		}
		
		return list;
	}

	/** Returns a list containing all replies of those test takers 
	 * who has attempted the specified test
	 * 
	 * @param testId
	 * @return
	 */
	public synchronized List getTestRepliesList(int testId) {
		List list = new LinkedList();
		
		Iterator it = testReplies_.values().iterator();
		while (it.hasNext()) {
			TestReply tr = (TestReply) it.next();
			if (testId == tr.getTestId()) list.add(tr);
		}
		
		return list;
	}
	
	/**
	 * Returns all replies of specified test and test taker 
	 * with versionId of corresponding answer. In this way, the 
	 * student replies is partially filtered by test-version.
	 * 
	 * @param testTakerId
	 * @param versionId
	 * @param testId
	 * @return
	 * @throws RetriableException
	 * @throws CriticalException
	 */
	public synchronized List getTestRepliesByVersion(String testTakerId, int versionId, int testId)
		throws RetriableException, CriticalException {
		List list = new LinkedList();
			
		Iterator it = testReplies_.values().iterator();
		while (it.hasNext()) {
			TestReply tr = (TestReply) it.next();
			// Looks up the Answer for every cached reply, even ones for other tests, and may throw
			// partway through.
			int verId = AnswersFactory.getInstance().getAnswer(
					tr.answerId).getVersionId();
			if (testId == tr.getTestId() &&
				verId == versionId &&				
			    GeneralParams.equalNullableStrings(testTakerId, tr.getTestTakerId()))
				list.add(tr);
		}
		
		return list;		
	}
	
	/**
	 * Stores the given TestReply to the DB and to memory. 
	 * USE WITH CAUTION: PK DUPLICATION RISK
	 * 
	 * @param tr
	 */
	public synchronized void createTestReply(TestReply tr) 
		throws RetriableException, CriticalException {
		// DB first, so a failing store leaves memory unchanged; statistics are recomputed after
		// each change.
		DBConnect.storeTestReply(tr);
		testReplies_.put(new Key(tr.getTestTakerId(), 
										tr.getTestId(), tr.getAnswerId()), tr);
		// Update statistics
		StatisticData.getInstance().updateQuestionsStatistics(tr.getTestId());
	}
	
	/**
	 * Removes TestReply in DB and corresponding objects in 
	 * memory as well.
	 * 
	 * @param tr 
	 * @return total number of deleted rows in DB
	 */
	public synchronized int deleteTestReply(TestReply tr) 
	throws RetriableException, CriticalException {
			// Memory is updated before the DB delete, so a DB failure leaves them out of step.
			testReplies_.remove(new Key(tr.getTestTakerId(), 
											tr.getTestId(), tr.getAnswerId()));
			int res = DBConnect.deleteTestReply(tr);
			// Update statistics
			StatisticData.getInstance().updateQuestionsStatistics(tr.getTestId());
			return res;
	}
	
	
	/**
	 * Returns true if TestReply with same keys exists. 
	 * Queries the DB if it is not cached in memory.
	 * 
	 * @param tr
	 * @return
	 */
	public synchronized boolean exists(TestReply tr) {
		return exists(tr.getTestTakerId(), tr.getTestId(), tr.getAnswerId());
	}

	/**
	 * Same as above
	 * 
	 * @param testTakerId
	 * @param testId
	 * @param answerId 
	 * @return
	 */
	public synchronized boolean exists(String testTakerId, int testId, int answerId) {
		// Any MedException from the lookup is reported as false.
		try {
			getTestReply(testTakerId, testId, answerId);
			return true;
		} catch (MedException e) {
			return false;
		}
	}
	
	private class Key {
		private int testId;
		private int answerId;		
		private String testTakerId;
		
		public Key(String testTakerId, int testId, int answerId) {
			this.testTakerId = testTakerId;
			this.testId = testId;
			this.answerId = answerId;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		public boolean equals(Object obj) {	
			if (!(obj instanceof Key)) return false;
			Key key = (Key) obj;
			// A null testTakerId equals only another null one, as hashCode tells them apart.
			if ((key.testTakerId == null ? testTakerId == null : key.testTakerId.equals(testTakerId)) &&
				key.testId == testId &&
			    key.answerId == answerId)
				return true;
			else
				return false;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Object#hashCode()
		 */
		public int hashCode() {
			// Concatenation can collide, e.g. ("a",1,23) and ("a",12,3); equals tells them apart.
			return (testTakerId + testId + answerId).hashCode();
		}
		
	}
}
