/*
 * Builds an SQL insert of one ExamTaker row from a TestTaker. The column list and the values list
 * run in the same order; ID and Name are quoted, while exam ID and notebook number are appended as
 * numbers.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.test.taker;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTaker;

public class StoreTestTaker extends Query
{

	public StoreTestTaker(TestTaker tt)
	{
		super( new StringBuffer().append("insert into ExamTaker").
				append("(ID").
				append(",Name").
				append(",ExamID").
				append(",NotebookNumber) values (").
				append(Query.quote(tt.getId())).append(",").
				append(Query.quote(tt.getName())).append(",").
				append(tt.getTestId()).append(",").
				append(tt.getNotebookNumber()).append(")").toString());
	}

}
