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
 * Factory that manages and loads TestAnswers from DB on demand.
 * 
 */
public class TestAnswersFactory {
	
	/**
	 * Created eagerly at class load, so getInstance never returns null.
	 */
	private static TestAnswersFactory instance = new TestAnswersFactory();
	
	/**
	 * Cache keyed by Key(testId, answerId), holding TestAnswer values.
	 */
	private HashMap testAnswers_;

	/**
	 * @return Returns the instance.
	 */
	public static synchronized TestAnswersFactory getInstance() {
		return instance;
	}

	/**
	 * Forgets every cached entry - legal only when the database was cleared.
	 */
	public void clear() {
		testAnswers_.clear();
	}

	/**
	 * Empty constructor. Instantiates inner data-structures
	 */
	private TestAnswersFactory() {
		super();
		testAnswers_ = new HashMap();
	}
	
	
	/**
	 * If both input params exist, return the TestAnswer specified by the params.
	 * Otherwise, throw the common exceptions 
	 * 
	 * @param testId 
	 * @param answerId
	 * @return
	 * @throws RetriableException
	 * @throws CriticalException
	 */
	public synchronized TestAnswer getTestAnswer(int testId, int answerId) 
			throws RetriableException, CriticalException {
		TestAnswer testAnswer = null;
		
		// A cached entry is returned without touching the DB.
		if ((testAnswer = (TestAnswer) testAnswers_.get(new Key(testId, answerId)))!= null)
			return testAnswer;
		
		testAnswer = DBConnect.getTestAnswer(testId, answerId);

		// This lookup checks that the answer exists; the loaded TestAnswer is cached only if it
		// passes.
		try {
			AnswersFactory.getInstance().getAnswer(answerId);
		} catch (RetriableException e) {
			// A missing Answer is reported as a RetriableException with the offending AnswerID.
			throw new RetriableException(
				"Referential integrity violation - record in table ExamAnswer " +
				"with AnswerID="+answerId + " without such answer in Answer Table");
		}
		
		testAnswers_.put(new Key(testId,answerId), testAnswer);
		
		return testAnswer;
	}
	
	/**
	 * Returns all test answers of a given answer
	 * 
	 * @param ansId
	 * @return
	 */
	public synchronized List getTestAnswers(int ansId) {
		// Scans only cached entries, so test answers not yet loaded are not returned.
		List list = new LinkedList();
		
		Iterator it = testAnswers_.values().iterator();
		while (it.hasNext()) {
			TestAnswer ta = (TestAnswer) it.next();
			if (ta.getAnswerId() == ansId) list.add(ta);
		}
		
		return list;
	}

	public synchronized TestAnswer createTestAnswer(Test test, Answer answer) 
			throws RetriableException, CriticalException {
		final int MAX_WT = 100;
		int correctAnsId = VersionsFactory.getInstance().getVersion(
				answer.getVersionId()).getCorrectAnswerId();
		
		// Only the version's correct answer gets weight 100, every other answer 0; 100 fits in a
		// byte.
		byte weight = (byte) ((correctAnsId == answer.getId()) ? MAX_WT : 0);
		
		TestAnswer ta = new TestAnswer();
		ta.setAnswerId(answer.getId());
		ta.setTestId(test.getId());
		ta.setWeight(weight);
		
		storeTestAnswer(ta);
		
		return ta;
	}
	
	public synchronized TestAnswer cloneTestAnswer(TestVersion newTestVersion, 
												   TestAnswer testAnswer)
														throws RetriableException, CriticalException {
		// Copies answerId and weight but takes testId from the new version; statistics are not
		// copied.
		TestAnswer newTestAnswer = new TestAnswer();
		newTestAnswer.setAnswerId(testAnswer.getAnswerId());
		newTestAnswer.setTestId(newTestVersion.getTestId());
		newTestAnswer.setWeight(testAnswer.getWeight());
		storeTestAnswer(newTestAnswer);
		
		return newTestAnswer;
	}

	/**
	 * @param testAnswer
	 * @throws RetriableException
	 * @throws CriticalException
	 */
	public synchronized int storeTestAnswer(TestAnswer testAnswer)
			throws RetriableException, CriticalException {
		// The DB write comes first, so if it throws, neither the cache nor the version list
		// changes.
		int affectedRows =  DBConnect.storeTestAnswer(testAnswer);
		testAnswers_.put(new Key(testAnswer.getTestId(), 
								 testAnswer.getAnswerId()), testAnswer);
		
		int versionId = AnswersFactory.getInstance().getAnswer(
							testAnswer.getAnswerId()).getVersionId();
		
		// Also appends to the owning TestVersion's list, keeping the in-memory tree consistent
		// with the cache.
		TestVersionsFactory.getInstance().getTestVersion(
				testAnswer.getTestId(), versionId).getTestAnswers().add(testAnswer);
		
		return affectedRows;	
	}
	/**
	 * @param testAnswer
	 * @throws RetriableException
	 * @throws CriticalException
	 */
	public synchronized int deleteTestAnswer(TestAnswer testAnswer)
			throws RetriableException, CriticalException {
		// Memory is updated before the DB delete, so a DB failure leaves the cache and DB out of
		// step.
		testAnswers_.remove(new Key(testAnswer.getTestId(), 
								 testAnswer.getAnswerId()));
		
		int versionId = AnswersFactory.getInstance().getAnswer(
				testAnswer.getAnswerId()).getVersionId();

		TestVersionsFactory.getInstance().getTestVersion(
				testAnswer.getTestId(), versionId).getTestAnswers().remove(
				testAnswer);
			
		return DBConnect.deleteTestAnswer(testAnswer);
	}
	
	/**
	 * Returns true if TestAnswer with same keys(testId, answerId) exists.
	 * NOTE: queries the DB if it is not cached in memory
	 * 
	 * @param testAns
	 * @return
	 */
	public synchronized boolean exists(TestAnswer testAns) {
		return exists(testAns.getTestId(), testAns.getAnswerId());
	}

	/**
	 * Same as above
	 * 
	 * @param testId
	 * @param answerId
	 * @return
	 */
	public synchronized boolean exists(int testId, int answerId) {
		// Any MedException from the lookup, including the integrity check, counts as not existing.
		try {
			getTestAnswer(testId, answerId);
			return true;
		} catch (MedException e) {
			return false;
		}
	}

	private class Key {
		int testId;
		int answerId;
		
		public Key(int testId, int answerId) {
			this.testId = testId;
			this.answerId = answerId;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		public boolean equals(Object obj) {	
			if (!(obj instanceof Key)) return false;
			Key key = (Key) obj;
			if (key.testId == testId && key.answerId == answerId)
				return true;
			else
				return false;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Object#hashCode()
		 */
		public int hashCode() {
			// The string join can collide, e.g. (1,23) and (12,3) both give "123"; equals still
			// tells them apart.
			return (testId + "" + answerId).hashCode();
		}
		
	}
}
