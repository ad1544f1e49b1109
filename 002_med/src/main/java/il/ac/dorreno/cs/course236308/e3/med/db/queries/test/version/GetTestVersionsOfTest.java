/*
 * Builds SQL listing only the VersionID of each ExamVersions row whose ExamID equals the given
 * test's ID, without the weighting columns.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.test.version;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;

public class GetTestVersionsOfTest extends Query
{

	public GetTestVersionsOfTest(Test test)
	{
		super(new StringBuffer().append("select ").
				append("VersionID").
				append(" from ExamVersions").
				append(" where ").append("ExamID").append("=").append(test.getId()).toString());		
	}

}
