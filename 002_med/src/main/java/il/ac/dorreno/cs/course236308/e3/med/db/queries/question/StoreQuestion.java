/*
 * Builds an insert that adds one Question row, taking the main category id from the separate
 * Category argument rather than from the question.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.question;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;

public class StoreQuestion extends Query {
	public StoreQuestion(Category mainCategory, Question quest) {
		// The column list and the value list must stay in the same order (Id, MainCategoryID,
		// ActiveVersionId, Cancelled, Ordinal), since each value is appended unquoted as its plain
		// Java text.
		super(new StringBuffer("insert into Question(")
				.append("Id,")
				.append("MainCategoryID,")
				.append("ActiveVersionId,")
				.append("Cancelled,")
				.append("Ordinal) values (")
				.append(quest.getId()).append(",")
				.append(mainCategory.getId()).append(",")
				.append(quest.getActiveVersionId()).append(",")
				.append(quest.isCancelled()).append(",")
				.append(quest.getOrdinal()).append(")")
				.toString());
	}
}
