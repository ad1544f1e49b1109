/*
 * Builds a delete that removes the Exam row whose ID equals the given integer.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.test;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;

public class DeleteTest extends Query {
	public DeleteTest(int id) {
		super(new StringBuffer("delete from Exam where ID=").append(id)
				.toString());
	}
}
