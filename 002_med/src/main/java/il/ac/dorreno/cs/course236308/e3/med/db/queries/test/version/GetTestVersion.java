package il.ac.dorreno.cs.course236308.e3.med.db.queries.test.version;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;

public class GetTestVersion extends Query
{
	
	/**
	 * Create a get query for the given test version
	 * @param testId The id of the test
	 * @param versionId The id of the version
	 */
	public GetTestVersion(int testId, int versionId)
	{
		// Column order here (ExamID, VersionID, FullCategoryName, Weight, Difficulty, DI) is the
		// order readers of the result see.
		super(new StringBuffer().append("select ").
				append("ExamID").append(",").
				append("VersionID").append(",").
				append("FullCategoryName").append(",").
				append("Weight").append(",").
				append("Difficulty").append(",").
				append("DI").
				append(" from ExamVersions").
				append(" where ").append("ExamID").append("=").append(testId).
				append(" AND ").append("VersionID").append("=").append(versionId).toString());
	}

}
