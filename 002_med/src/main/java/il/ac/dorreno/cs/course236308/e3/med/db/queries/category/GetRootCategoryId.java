package il.ac.dorreno.cs.course236308.e3.med.db.queries.category;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;

/**
 * DB query for category
 * <p>
 * This class contains only the query for DB.
 * </p>
 */
public class GetRootCategoryId extends Query {

  /**
   * Matches every parentless row. The root is created with a null ParentID.
   */
  public GetRootCategoryId() {
    super("select Id from Category where ParentId is null");
  }
}
