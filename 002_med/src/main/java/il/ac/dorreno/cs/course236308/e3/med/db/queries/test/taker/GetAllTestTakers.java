/*
 * Builds a fixed SQL select of the ID, Name, ExamID and NotebookNumber columns of every ExamTaker
 * row, with no filter.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.test.taker;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;

public class GetAllTestTakers extends Query
{

	public GetAllTestTakers()
	{
		super(new StringBuffer().append("select ").append("ID").append(",").
				append("Name").append(",").append("ExamID").append(",").
				append("NotebookNumber").append(" from ").append("ExamTaker").toString());
	}

}
