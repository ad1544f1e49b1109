/*
 * Builds the SQL update for one Version row found by its ID, rewriting the answer, text fields,
 * averages and Updated stamp.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.version;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;

import java.text.SimpleDateFormat;

public class UpdateVersion extends Query
{

	/**
	 * Create a query for update specific version
	 * @param ver the specific version we want to update
	 */
	public UpdateVersion(Version ver)
	{
		// QuestionID and Created are absent from the set list, so a version keeps its question and
		// creation time. Updated uses the same yyyy-MM-dd HH:mm:ss format as StoreVersion.
		super(new StringBuffer().append("Update Version set ").
				append("CorrectAnswerId=").append(ver.getCorrectAnswerId()).
				append(",Body=").append(Query.quote(ver.getBody())).
				append(",Language=").append(Query.quote(ver.getLanguage())).
				append(",Notes=").append(Query.quote(ver.getNotes())).
				append(",Updated=").append(Query.quote(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(ver.getUpdated().getTime()))).
				append(",AvgDifficulty=").append(ver.getAvgDifficulty()).
				append(",AvgDI=").append(ver.getAvgDI()).
				append(" where ID=").append(ver.getId()).toString());
	}

}
