package il.ac.dorreno.cs.course236308.e3.med.db.queries.answer;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;

/**
 * DB query for answer
 * <p>
 * This class contains only the query for DB.
 * </p>
 */
public class GetAnswer extends Query {

  /**
   * Text is bracketed so it is read as a column name. An unknown id returns no rows.
   */
  public GetAnswer(int id) {
    super(new StringBuffer("select Id,VersionId,[Text],Language,Notes,Ordinal,Mixable,AvgGrade,AvgPercentage,AvgCorrelation from Answer where Id=")
        .append(id)
        .toString());

  }
}
