package il.ac.dorreno.cs.course236308.e3.med.db.queries.answer;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;

/**
 * DB command for answer
 * <p>
 * This class contains only the command for DB.
 * </p>
 */
public class DeleteAnswer extends Query {

  /**
   * The id is appended as an unquoted number. An id with no row deletes nothing.
   */
  public DeleteAnswer(int id) {
    super(new StringBuffer("delete from Answer where ID=")
        .append(id)
        .toString());
  }
}
