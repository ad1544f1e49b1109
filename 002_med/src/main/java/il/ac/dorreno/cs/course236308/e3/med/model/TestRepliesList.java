package il.ac.dorreno.cs.course236308.e3.med.model;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 *	Encapsulates a set of replies to a specific test
 *
 */
public class TestRepliesList {
	/**
	 * Holds StudentReply objects; toString casts each element to it.
	 */
	private Test test;
	private List replies;
	
	public TestRepliesList(Test test) {
		replies=new LinkedList();
		this.test=test;
	}
	
	public String toString() {
		String str=new String();
		// Example: test 7 with no replies gives "Exam:7"; each reply's text is appended with no
		// separator.
		str += "Exam:" + test.getId() ;
		Iterator iter=replies.iterator();
		while(iter.hasNext()) {
			StudentReply rep=(StudentReply)iter.next();
			str+=rep;
		}
		return str;
	}

	/**
	 * @return Returns the replies.
	 */
	public List getReplies() {
		// Returns the live list; changes made through it affect this object.
		return replies;
	}
	/**
	 * @param rep The reply to add.
	 */
	public void addStudentReply(StudentReply rep) {
		replies.add(rep);
	}
	/**
	 * @param rep The reply to remove.
	 */
	public void removeStudentReply(StudentReply rep) {
		replies.remove(rep);
	}
	/**
	 * @return Returns the test.
	 */
	public Test getTest() {
		return test;
	}

}
