/*
 * Builds an update that rewrites a Question row's main category, active version, cancelled flag
 * and ordinal, picking the row by the question's id.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.question;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;

public class UpdateQuestion extends Query {
	public UpdateQuestion(Question quest) {
		// Unlike the insert, the main category id comes from the question itself; Id appears only
		// in the where clause, so it is never changed.
		super(new StringBuffer("update Question set ")
				.append("MainCategoryId=")
				.append(quest.getMainCategoryId()).append(",")
				.append("ActiveVersionId=")
				.append(quest.getActiveVersionId()).append(",")
				.append("Cancelled=")
				.append(quest.isCancelled()).append(",")
				.append("Ordinal=")
				.append(quest.getOrdinal()).append(" where ")
				.append("Id=").append(quest.getId())
				.toString());
	}
}
