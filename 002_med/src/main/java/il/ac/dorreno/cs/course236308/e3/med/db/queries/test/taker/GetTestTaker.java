/*
 * Builds SQL that selects the four ExamTaker columns for one taker in one exam. It filters on the
 * quoted string ID together with the numeric exam ID.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.test.taker;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;

public class GetTestTaker extends Query
{

	public GetTestTaker(String id, int examId)
	{
		super(new StringBuffer().append("select ").append("ID").append(",").
				append("Name").append(",").append("ExamID").append(",").
				append("NotebookNumber").append(" from ").append("ExamTaker where ").
        append("Id").append("=").append(Query.quote(id)).
        append(" AND ").append("ExamID").append("=").append(examId).toString() );
	}

}
