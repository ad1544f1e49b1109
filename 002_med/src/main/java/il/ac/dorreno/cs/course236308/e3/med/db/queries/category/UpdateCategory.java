package il.ac.dorreno.cs.course236308.e3.med.db.queries.category;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;

/**
 * DB command for category
 * <p>
 * This class contains only the query for DB.
 * </p>
 */
public class UpdateCategory extends Query {

  /**
   * Unlike StoreCategory, the parent comes from cat.getParentID(), so moving a category means
   * changing that value first. The row is matched by Id.
   */
  public UpdateCategory(Category cat) {
    super(new StringBuffer("update Category set Name=")
        .append(Query.quote(cat.getName()))
        .append(",ParentID=")
        .append(cat.getParentID())
        .append(",Comment=")
        .append(Query.quote(cat.getComment()))
        .append(",Ordinal=")
        .append(cat.getOrdinal())
        .append(" where Id=")
        .append(cat.getId())
        .toString());
  }
}
