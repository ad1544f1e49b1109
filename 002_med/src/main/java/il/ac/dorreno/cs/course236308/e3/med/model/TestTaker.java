/*
 * Holds a test taker's name, notebook number and string ID for one test. Two objects are equal
 * when their test ID and ID match. updateDB writes the object through DBConnect.updateTestTaker
 * and returns that call's result.
 */
package il.ac.dorreno.cs.course236308.e3.med.model;

import il.ac.dorreno.cs.course236308.e3.med.db.DBConnect;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;

public class TestTaker {

	protected String name;
	protected int notebookNumber;
	protected int testId;
	protected String id;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}

	public int getNotebookNumber() {
		return notebookNumber;
	}

	public void setNotebookNumber(int value) {
		notebookNumber = value;
	}

	public int getTestId() {
		return testId;
	}

	public void setTestId(int value) {
		testId = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String value) {
		id = value;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof TestTaker)) {
			return false;
		}
		
		TestTaker tt = (TestTaker) obj;
		// Name and notebook number are ignored, so the same ID in the same test is equal whatever
		// those fields hold.
		if (tt.getTestId() == this.getTestId() &&
			tt.getId().equals(this.getId())) {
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
		return DBConnect.updateTestTaker(this);
	}
}
