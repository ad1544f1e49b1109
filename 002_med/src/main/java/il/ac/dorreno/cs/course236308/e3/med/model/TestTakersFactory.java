package il.ac.dorreno.cs.course236308.e3.med.model;

import il.ac.dorreno.cs.course236308.e3.med.db.DBConnect;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.stats.StatisticData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * TestTaker objects factory, implemented as a singleton.
 * 
 * Handles creation, deletion, retrieval and existence checks
 * of TestTaker objects, cached in memory and stored in the DB.
 * 
 */
public class TestTakersFactory {

	/**
	 * Created eagerly, so getInstance never returns null.
	 */
	private static TestTakersFactory instance = new TestTakersFactory();
	/**
	 * Keyed by the string hash(id, testId), holding TestTaker values.
	 */
	private HashMap testTakers_;
	
	private TestTakersFactory() {
		super();
		testTakers_ = new HashMap();
	}
	
    /**
     * The key puts a separator between the two parts, so ("a1",2) and ("a",12) give "a1#2" and "a#12".
     */
    private String hash(String id, int testId) {
       return new String(id+"#"+testId);
    }

	/**
	 * @return Returns the instance.
	 */
	public static synchronized TestTakersFactory getInstance() {
		return instance;
	}

	/**
	 * Forgets every cached entry - legal only when the database was cleared.
	 */
	public void clear() {
		testTakers_.clear();
	}

	/**
	 * Loads all test takers in table TestTaker into memory. Used to load entire 
	 * repository into memory for quick statistics etc. 
	 * 
	 * @throws CriticalException
	 */
	public synchronized void loadAllTestTakers() throws CriticalException {
		Iterator it = DBConnect.getAllTestTakers().iterator();
		while (it.hasNext()) {
			TestTaker tt = (TestTaker) it.next();
			testTakers_.put(hash(tt.getId(), tt.getTestId()), tt);
		}
	}

	/**
	 * If Both input params exist, return the TestTaker specified by the params.
	 * Otherwise, throw the common exceptions
	 * 
	 * @param id
	 * @param testId
	 * @return
	 * @throws RetriableException
	 * @throws CriticalException
	 */
	public synchronized TestTaker getTestTaker(String id, int testId)
			throws RetriableException, CriticalException {
		TestTaker testTaker = null;

		// A cached taker is returned without touching the DB.
		if ((testTaker = (TestTaker) testTakers_.get(hash(id, testId))) != null)
			return testTaker;

		testTaker = DBConnect.getTestTaker(id, testId);

		testTakers_.put(hash(id, testId), testTaker);

		return testTaker;
	}

	/**
	 * Get all test takers who took the specified test.
	 * 
	 * @param test
	 * @return
	 */
	public synchronized List getTestTakersOfTest(Test test) {
		List list = new LinkedList();
		int testId = test.getId();

		Iterator it = testTakers_.values().iterator();
		while (it.hasNext()) {
			TestTaker tt = (TestTaker) it.next();
			if (tt.getTestId() == testId)
				list.add(tt);
		}

		return list;
	}

	/**
	 * Stores the given TestTaker to the DB and to memory. USE WITH CAUTION: PK
	 * DUPLICATION RISK
	 * 
	 * @param tt
	 */
	public synchronized void createTestTaker(TestTaker tt)
			throws CriticalException, RetriableException {
		// DB first, so a failing store leaves memory unchanged; statistics are refreshed after
		// each change.
		DBConnect.storeTestTaker(tt);
		testTakers_.put(hash(tt.getId(), tt.getTestId()), tt);

		// Update statistics
		StatisticData.getInstance().updateQuestionsStatistics(tt.getTestId());
	}

	/**
	 * Removes TestTaker in DB and corresponding objects in memory as well
	 * 
	 * @param tt
	 */
	public synchronized int deleteTestTaker(TestTaker tt)
			throws CriticalException, RetriableException {
		// Removed from memory before the DB delete, so a DB failure leaves them out of step.
		testTakers_.remove(hash(tt.getId(), tt.getTestId()));
		int res = DBConnect.deleteTestTaker(tt);

		// Update statistics
		StatisticData.getInstance().updateQuestionsStatistics(tt.getTestId());
		return res;
	}

	/**
	 * Returns true if TestTaker with same keys(id, testId) exists. NOTE:
	 * queries the DB if it is not cached in memory
	 * 
	 * @param tt
	 * @return
	 */
	public synchronized boolean exists(TestTaker tt) {
		return exists(tt.getId(), tt.getTestId());
	}

	/**
	 * Same as above
	 * 
	 * @param id
	 * @param testId
	 * @return
	 */
	public synchronized boolean exists(String id, int testId) {
		// Any MedException from the lookup is reported as false.
		try {
			getTestTaker(id, testId);
			return true;
		} catch (MedException e) {
			return false;
		}
	}
	
	/**
	 * Returns the total number of test takers who take
	 * the specified test
	 * 
	 * @param test
	 * @return
	 */
	public synchronized int countTestTakers(Test test) {
		// Counts only cached takers; call loadAllTestTakers first for a full count.
		int count = 0;
		Iterator it = testTakers_.values().iterator();
		while (it.hasNext()) {
			TestTaker tt = (TestTaker) it.next();
			if (tt.getTestId() == test.getId()) count++;
		}
		
		return count;
	}

}
