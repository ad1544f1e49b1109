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
public class AddLinkToQuestion extends Query {

  /**
   * Adds one SecondaryCategory row pairing the two ids. Calling twice for the same pair inserts
   * twice unless the table forbids it.
   */
  public AddLinkToQuestion(Category secondaryCategory, Question question) {
    super(new StringBuffer("insert into SecondaryCategory(CategoryId,QuestionID) values(")
        .append(secondaryCategory.getId())
        .append(",")
        .append(question.getId())
        .append(")")
        .toString());
  }
}
