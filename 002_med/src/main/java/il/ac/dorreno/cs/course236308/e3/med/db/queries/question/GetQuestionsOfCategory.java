package il.ac.dorreno.cs.course236308.e3.med.db.queries.question;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;

public class GetQuestionsOfCategory extends Query {
	/**
	 * Get the ID of questions which have the given Main Category ID
	 * @param category
	 */
	public GetQuestionsOfCategory(Category category) {
		// Only the Id column comes back. Full question fields need a separate lookup, such as
		// GetQuestion.
		super(new StringBuffer("select Id")
				.append(" from Question where ")
				.append("MainCategoryId=").append(category.getId()).toString());
	}
}
