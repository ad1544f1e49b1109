/*
 * Builds an SQL update that rewrites the Name and NotebookNumber of one ExamTaker row. The row is
 * located by quoted taker ID and numeric exam ID, and those two key columns are only matched,
 * never changed.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.test.taker;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTaker;

public class UpdateTestTaker extends Query
{

	/**
	 * @param tt The test taker to update
	 */
	public UpdateTestTaker(TestTaker tt)
	{
		super( new StringBuffer()
				.append("update ExamTaker set ")
				.append("Name").append("=").append(Query.quote(tt.getName()) )
				.append(",").append("NotebookNumber").append("=").append(tt.getNotebookNumber() )
				.append(" where ")
				.append(" ").append("ID").append("=").append( Query.quote(tt.getId()))
				.append("AND ").append("ExamID").append("=").append(tt.getTestId()).toString());
	}

}
