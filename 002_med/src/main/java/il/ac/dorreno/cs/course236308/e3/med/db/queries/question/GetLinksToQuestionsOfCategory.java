/*
 * Builds a select that lists the QuestionId values which SecondaryCategory links to one category,
 * matched by that category's id.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.question;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;

public class GetLinksToQuestionsOfCategory extends Query {
	/**
	 * Gets links to questions in secondary category
	 * @param cat
	 */
	public GetLinksToQuestionsOfCategory(Category cat) {
		// cat must not be null, because its id is read while the text is built; the id is appended
		// as a bare number with no quoting.
		super(new StringBuffer("select QuestionId")
				.append(" from SecondaryCategory where ")
				.append("CategoryId=").append(cat.getId()).toString());
	}
}
