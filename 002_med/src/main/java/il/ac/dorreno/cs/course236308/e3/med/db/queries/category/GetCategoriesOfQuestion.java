package il.ac.dorreno.cs.course236308.e3.med.db.queries.category;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;

/**
 * DB query for category
 * <p>
 * This class contains only the query for DB.
 * </p>
 */
public class GetCategoriesOfQuestion extends Query {

  /**
   * Reads the SecondaryCategory link table that AddLinkToQuestion fills, returning category ids
   * only.
   */
  public GetCategoriesOfQuestion(Question quest) {
    super(new StringBuffer("select CategoryId from SecondaryCategory where QuestionId=")
        .append(quest.getId())
        .toString());
  }
}
