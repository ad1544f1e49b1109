/*
 * Holds one test taker's reply to one answer of one test, together with the answer text. Equality
 * uses test ID, answer ID and test taker ID. updateDB writes the object through
 * DBConnect.updateTestReply and returns that call's result.
 */
package il.ac.dorreno.cs.course236308.e3.med.model;

import il.ac.dorreno.cs.course236308.e3.med.db.DBConnect;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;

public class TestReply {
	
	protected int answerId;
	protected String answerText;
	protected String testTakerId;
	protected int testId;

	public int getAnswerId() {
		return answerId;
	}

	public void setAnswerId(int value) {
		answerId = value;
	}

	public String getAnswerText() {
		return answerText;
	}

	public void setAnswerText(String value) {
		answerText = value;
	}

	public String getTestTakerId() {
		return testTakerId;
	}

	public void setTestTakerId(String value) {
		testTakerId = value;
	}

	public int getTestId() {
		return testId;
	}

	public void setTestId(int value) {
		testId = value;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		// A null argument fails instanceof, so equals returns false.
		if (!(obj instanceof TestReply)) {
			return false;
		}
		
		TestReply tr = (TestReply) obj;
		// The answer text is not compared, so replies that differ only in their text are equal.
		if (tr.getTestId() == this.getTestId() &&
			tr.getAnswerId() == this.getAnswerId() &&
			tr.getTestTakerId().equals(this.getTestTakerId())) {
			return true;
		}
		else {
			return false;
		}		
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// TODO: Compute the correct hash-code
		return super.hashCode();
	}
	
	public int updateDB() throws CriticalException {
		return DBConnect.updateTestReply(this);
	}

}
