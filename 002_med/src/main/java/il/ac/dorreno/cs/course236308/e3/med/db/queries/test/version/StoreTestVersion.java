/*
 * Builds an SQL insert of one ExamVersions row from a TestVersion. The test ID and the Version's
 * ID form the link, and the category name, weight, difficulty and DI are stored with it. Only the
 * category name goes through Query.quote; the other values are appended as StringBuffer renders
 * them.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.test.version;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;

public class StoreTestVersion extends Query
{

	/**
	 * Create a Store testVersion query
	 * @param testVersion The testVersion to store
	 */
	public StoreTestVersion(TestVersion testVersion)
	{
		super(new StringBuffer().append("insert into ExamVersions").
				append("(ExamID").
				append(",VersionID").
				append(",FullCategoryName").
				append(",Weight").
				append(",Difficulty").
				append(",DI)").
				append(" values (").
				append(testVersion.getTestId()).append(",").
				append(testVersion.getVersion().getId()).append(",").
				append(Query.quote(testVersion.getFullCategoryName())).append(",").
				append(testVersion.getWeight()).append(",").
				append(testVersion.getDifficulty()).append(",").
				append(testVersion.getDI()).append(")").toString());
	}

}
