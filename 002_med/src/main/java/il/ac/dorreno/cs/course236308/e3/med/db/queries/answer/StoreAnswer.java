/*
 * Builds an insert statement that adds one answer row linked to a given version. The text is only
 * built here and runs when a caller executes it.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.answer;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;

/**
 * DB command for answer
 * <p>
 * This class contains only the query for DB.
 * </p>
 */
public class StoreAnswer extends Query {

  /**
   * The version id is read from ver, not from ans, so the row is linked to whatever version the
   * caller passes.
   */
  public StoreAnswer(Version ver, Answer ans) {
    // Values follow the column list order. Text, language and notes pass through Query.quote, so a
    // null becomes SQL null and it's becomes 'it' + chr(39) + 's'. Numbers and the boolean,
    // appended as true or false, are written bare.
    super(new StringBuffer("insert into Answer(ID,VersionID,[Text],Language,Notes,Ordinal,Mixable,AvgGrade,AvgPercentage,AvgCorrelation) values (")
        .append(ans.getId())
        .append(",")
        .append(ver.getId())
        .append(",")
        .append(Query.quote(ans.getText()))
        .append(",")
        .append(Query.quote(ans.getLanguage()))
        .append(",")
        .append(Query.quote(ans.getNotes()))
        .append(",")
        .append(ans.getOrdinal())
        .append(",")
        .append(ans.isMixable())
        .append(",")
        .append(ans.getAvgGrade())
        .append(",")
        .append(ans.getAvgPercentage())
        .append(",")
        .append(ans.getAvgCorrelation())
        .append(")")
        .toString());
  }
}
