/*
 * Builds an insert statement that adds one category row under a given parent category.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.category;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;

/**
 * DB command for category
 * <p>
 * This class contains only the query for DB.
 * </p>
 */
public class StoreCategory extends Query {

  /**
   * The parent id is taken from parentCategory, not from cat.
   */
  public StoreCategory(Category parentCategory, Category cat) {
    // Name and comment pass through Query.quote, so a null comment is stored as SQL null.
    super(new StringBuffer("insert into Category(ID,Name,ParentID,Comment,Ordinal) values (")
        .append(cat.getId())
        .append(",")
        .append(Query.quote(cat.getName()))
        .append(",")
        .append(parentCategory.getId())
        .append(",")
        .append(Query.quote(cat.getComment()))
        .append(",")
        .append(cat.getOrdinal())
        .append(")")
        .toString());
  }
}
