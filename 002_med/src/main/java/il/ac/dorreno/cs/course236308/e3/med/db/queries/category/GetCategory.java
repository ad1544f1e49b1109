package il.ac.dorreno.cs.course236308.e3.med.db.queries.category;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;

/**
 * DB query for category
 * <p>
 * This class contains only the query for DB.
 * </p>
 */
public class GetCategory extends Query {

  /**
   * Gives at most one row if Id is unique. An unknown id gives none.
   */
  public GetCategory(int id) {
    super(new StringBuffer("select Id,Name,ParentId,Comment,Ordinal from Category where Id=")
        .append(id)
        .toString());
  }
}
