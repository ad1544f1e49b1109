/*
 * Builds the SQL insert for one Version row of a question. The row ID is taken from the Version
 * itself and the QuestionID from the separate Question argument.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.version;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;

import java.text.SimpleDateFormat;

public class StoreVersion extends Query
{
	/**
	 * Create a store query for a version
	 * 
	 * @param quest
	 *            The question the version belongs to
	 * @param ver
	 *            The version to store
	 */
	public StoreVersion(Question quest, Version ver)
	{
		// Created and Updated are each formatted by a fresh SimpleDateFormat in the JVM default
		// time zone as yyyy-MM-dd HH:mm:ss, where HH is the 24-hour clock, so 9:05:03 PM is
		// written 21:05:03. Text fields go through Query.quote and numbers are appended raw.
		super(new StringBuffer().append("insert into Version").
				append(" (ID").append(",QuestionID").append(",CorrectAnswerId").
				append(",Body").append(",Language").append(",Notes").append(",Created").
				append(",Updated").append(",AvgDifficulty").append(",AvgDI)").
				append(" values (").append(ver.getId()).append(",").append(quest.getId()).
				append(",").append(ver.getCorrectAnswerId()).append(",").
				append(Query.quote(ver.getBody())).append(",").
				append(Query.quote(ver.getLanguage())).append(",").
				append(Query.quote(ver.getNotes())).append(",").
				append(Query.quote(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(ver.getCreated().getTime()))).append(",").
				append(Query.quote(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(ver.getUpdated().getTime()))).append(",").
				append(ver.getAvgDifficulty()).append(",").
				append(ver.getAvgDI()).append(")").toString());
	}
}
