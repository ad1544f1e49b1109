package il.ac.dorreno.cs.course236308.e3.med.db.queries.answer;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;

/**
 * DB query for answer
 * <p>
 * This class contains only the query for DB.
 * </p>
 */
public class GetAnswersOfVersion extends Query {

  /**
   * Returns ids only. ver must be non-null, and a version with no answers gives no rows.
   */
  public GetAnswersOfVersion(Version ver) {
    super(new StringBuffer("select Id from Answer where VersionId=")
        .append(ver.getId())
        .toString());
  }
}
