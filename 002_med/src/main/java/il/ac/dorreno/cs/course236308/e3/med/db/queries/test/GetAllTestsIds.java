/*
 * Builds a select listing the ID of every row in Exam.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.test;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;

public class GetAllTestsIds extends Query {
	public GetAllTestsIds() {
		super("select ID from Exam");
	}
}
