package il.ac.dorreno.cs.course236308.e3.med.db.queries.category;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;

/**
 * DB command for category
 * <p>
 * This class contains only the query for DB.
 * </p>
 */
public class RemoveLinkToQuestion extends Query {

  /**
   * Removes only the link for this pair, and the category and question rows stay. A missing link
   * deletes nothing.
   */
  public RemoveLinkToQuestion(Category secondaryCategory, Question question) {
    super(new StringBuffer("delete from SecondaryCategory where CategoryID =")
        .append(secondaryCategory.getId())
        .append(" AND QuestionID=")
        .append(question.getId())
        .toString());
  }
}
