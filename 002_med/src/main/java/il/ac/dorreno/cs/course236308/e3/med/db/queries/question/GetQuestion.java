/*
 * Builds a select that reads one Question row by its Id, returning id, main category, active
 * version, cancelled flag and ordinal.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.question;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;

public class GetQuestion extends Query {
	public GetQuestion(int id) {
		super(new StringBuffer("select Id")
				.append(",MainCategoryId")
				.append(",ActiveVersionId")
				.append(",Cancelled")
				.append(",Ordinal")
				.append(" from Question where ")
				.append("Id=").append(id).toString());
	}
}
