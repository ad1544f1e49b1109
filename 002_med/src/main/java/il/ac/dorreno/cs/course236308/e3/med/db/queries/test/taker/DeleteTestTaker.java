/*
 * Builds the SQL that deletes one ExamTaker row. It matches both the taker ID, passed through
 * Query.quote, and the numeric exam ID, so the same taker's rows for other exams stay.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.test.taker;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTaker;

public class DeleteTestTaker extends Query
{

	/**
	 * @param t The test taker to delete
	 */
	public DeleteTestTaker(TestTaker t)
	{
		super(new StringBuffer().append("delete from ").append("ExamTaker").append(" where ").
				append("ID").append("=").append(Query.quote(t.getId())).
				append(" AND ").append("ExamID").append("=").append(t.getTestId()).toString());		
	}

}
