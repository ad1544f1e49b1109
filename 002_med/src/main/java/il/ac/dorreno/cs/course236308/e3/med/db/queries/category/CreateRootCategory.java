package il.ac.dorreno.cs.course236308.e3.med.db.queries.category;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;

/**
 * DB command for category
 * <p>
 * This class contains only the query for DB.
 * </p>
 */
public class CreateRootCategory extends Query {

  /**
   * The root has the fixed ID 1 and a null ParentID, which GetRootCategoryId looks for.
   */
  public CreateRootCategory() {
    super("INSERT INTO Category(ID,Name,ParentID,Ordinal) values( 1,'/',null,1)");
  }
}
