package il.ac.dorreno.cs.course236308.e3.med.db.queries.category;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;

/**
 * DB command for category
 * <p>
 * This class contains only the query for DB.
 * </p>
 */
public class DeleteCategory extends Query {

  /**
   * Deletes only the row with this id. Child rows are not touched here.
   */
  public DeleteCategory(int id) {
    super(new StringBuffer("delete from Category where ID=")
        .append(id)
        .toString());
  }
}
