package il.ac.dorreno.cs.course236308.e3.med.db.queries.category;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;

/**
 * DB query for category
 * <p>
 * This class contains only the query for DB.
 * </p>
 */
public class GetCategoriesOfCategory extends Query {

  /**
   * Returns only the ids of direct children. A leaf gives no rows, and deeper levels need repeated
   * queries.
   */
  public GetCategoriesOfCategory(Category parent) {
    super(new StringBuffer("select Id from Category where ParentId=")
        .append(parent.getId())
        .toString());
  }
}
