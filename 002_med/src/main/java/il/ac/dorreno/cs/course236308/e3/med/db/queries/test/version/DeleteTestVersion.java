/*
 * Builds SQL that deletes the ExamVersions row linking one test to one question version. It
 * matches on the test ID and the ID of the TestVersion's Version, both appended as numbers.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.test.version;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;

public class DeleteTestVersion extends Query
{
	public DeleteTestVersion(TestVersion testVersion)
	{
		super(new StringBuffer().append("delete from ExamVersions").
				append(" where ").append("ExamID").append("=").append(testVersion.getTestId()).
				append(" AND ").append("VersionID").append("=").append(testVersion.getVersion().getId()).toString());
	}

}
