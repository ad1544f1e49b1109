/*
 * Holds one answer as it appears in one test, with a byte weight and three statistics values that
 * stay null until set. Its identity is the pair of test ID and answer ID, which equals and
 * hashCode both use. Ordering comes from the Answer that AnswersFactory returns for the answer ID.
 * updateDB passes the object to DBConnect.updateTestAnswer and returns that call's result.
 */
package il.ac.dorreno.cs.course236308.e3.med.model;

import il.ac.dorreno.cs.course236308.e3.med.db.DBConnect;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;

public class TestAnswer implements Comparable {

	
	protected byte weight;
	protected int answerId;
	protected int testId;

	protected Double avgGrade;			// Used for statistics. initially null
	protected Double percentage;		// Used for statistics. initially null
	protected Double correlation;		// Used for statistics. initially null
	
	public Object clone() {
		TestAnswer ta = new TestAnswer();
		ta.weight = this.weight;
		ta.answerId = this.answerId;
		ta.testId = this.testId;
		// The statistics values are shared Double objects, which cannot change, so the copy and
		// the original stay independent.
		ta.avgGrade = ((avgGrade==null) ? null : avgGrade);
		ta.percentage = ((percentage==null) ? null : percentage);
		ta.correlation = ((correlation==null) ? null : correlation);
		return ta;
	}

	public byte getWeight() {
		return weight;
	}

	public void setWeight(byte value) {
		weight = value;
	}

	public int getAnswerId() {
		return answerId;
	}
	
	public Double getAvgGrade() {
		return avgGrade;
	}
	
	public Double getPercentage() {
		return percentage;
	}
	
	public Double getCorrelation() {
		return correlation;
	}
	
	public void setAnswerId(int value) {
		answerId = value;
	}
	
	public void setAvgGrade(Double avgGrade) {
		this.avgGrade = avgGrade;
	}
	
	public void setPercentage(Double percentage) {
		this.percentage = percentage;
	}
	
	public void setCorrelation(Double correlation) {
		this.correlation = correlation;
	}

	public int getTestId() {
		return testId;
	}
	
	public int updateDB() throws CriticalException {
		return DBConnect.updateTestAnswer(this);
	}
	
	public void setTestId(int value) {
		testId = value;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		// A null argument also fails instanceof, so equals(null) returns false.
		if (!(obj instanceof TestAnswer)) {
			return false;
		}
		
		TestAnswer ta = (TestAnswer) obj;
		// Weight and statistics are not compared, so two objects with the same test and answer are
		// equal even when their weights differ.
		if (ta.getTestId() == this.getTestId() &&
			ta.getAnswerId() == this.getAnswerId()) {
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
		// Consistent with equals: based on the pair (testId, answerId).
		return 31 * testId + answerId;
	}
	
	public int compareTo(Object obj) {
		TestAnswer anotherTestAns = (TestAnswer) obj;
		
		Answer ans = null, anotherAns = null;
		try {
			ans = AnswersFactory.getInstance().getAnswer(this.getAnswerId());
			anotherAns = AnswersFactory.getInstance().getAnswer(
								 anotherTestAns.getAnswerId());
		} catch (Throwable e) {
			return 0;
		}
		
		return ans.compareTo(anotherAns);
	}


}
