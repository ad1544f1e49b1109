package il.ac.dorreno.cs.course236308.e3.med.model;

import java.util.LinkedList;
import java.util.List;

public class TestCategory implements Comparable {
	protected List testVersions;
	protected String longName;
	protected Test test;
	
	public TestCategory() {
		testVersions = new LinkedList();
	}

	/**
	 * @return Returns the testVersions.
	 */
	public List getTestVersions() {
		return testVersions;
	}

	/**
	 * "/" maps to itself; otherwise the text after the last slash, e.g. "/a/b" gives "b".
	 */
	public String getShortName() {
		return (longName.equals("/")? "/":
				longName.substring(longName.lastIndexOf("/")+1));
	}
	
	/**
	 * @return Returns the longName.
	 */
	public String getLongName() {
		return longName;
	}
	/**
	 * @return Returns the test.
	 */
	public Test getTest() {
		return test;
	}
	/**
	 * @param newLongName The longName to set.
	 */
	public void setLongName(String newLongName) {
		this.longName = newLongName;
	}
	/**
	 * @param test The test to set.
	 */
	public void setTest(Test test) {
		this.test = test;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		// Equality and ordering use longName only, so the same path under different tests counts
		// as equal.
		if (!(obj instanceof TestCategory))
			return false;
		
		return ((TestCategory) obj).getLongName().equals(this.getLongName());
	}
	
	public int compareTo(Object obj) {
		TestCategory cat = (TestCategory) obj;
		return this.getLongName().compareTo(cat.getLongName());		
	}
	
	public String toString() {
		return getShortName();
	}

}
