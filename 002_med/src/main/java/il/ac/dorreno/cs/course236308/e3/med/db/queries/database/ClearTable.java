package il.ac.dorreno.cs.course236308.e3.med.db.queries.database;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;

/**
 * DB command that deletes all rows of a table
 * <p>
 * This class contains only the query for DB.
 * </p>
 */
public class ClearTable extends Query {

  /**
   * Deletes every row but keeps the table. The name is inserted exactly as given.
   */
  public ClearTable(String tableName) {
    super(new StringBuffer("delete from ")
        .append(tableName)
        .toString());
  }
}
