/*
 * Builds an SQL update that rewrites Weight, Difficulty, FullCategoryName and DI of one
 * ExamVersions row, keyed by test ID and Version ID; the key columns are only matched. The
 * unqualified quote call is the static helper inherited from Query.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.test.version;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;

public class UpdateTestVersion extends Query
{

	public UpdateTestVersion(TestVersion testVersion)
	{
		super(new StringBuffer()
				.append("update ExamVersions set ")
				.append("Weight").append("=").append(testVersion.getWeight()).
				append(",").append("Difficulty").append("=").append(testVersion.getDifficulty()).
				append(",").append("FullCategoryName").append("=").append(quote(testVersion.getFullCategoryName())).
				append(",").append("DI").append("=").append(testVersion.getDI()).
				append(" where").
				append(" ").append("ExamID").append("=").append(testVersion.getTestId()).
				append(" AND ").append("VersionID").append("=").append(testVersion.getVersion().getId()).toString());
	}

}
