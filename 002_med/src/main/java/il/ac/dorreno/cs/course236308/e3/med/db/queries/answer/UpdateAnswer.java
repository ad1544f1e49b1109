/*
 * Builds an update statement that rewrites every stored column of one answer row, matched by its
 * id.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.answer;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;

/**
 * DB command for answer
 * <p>
 * This class contains only the command for DB.
 * </p>
 */
public class UpdateAnswer extends Query {

  /**
   * Unlike StoreAnswer, the version id is read from the answer itself, so moving an answer means
   * changing its version id before building this.
   */
  public UpdateAnswer(Answer ans) {
    // The where clause comes last, after all assignments. Text fields pass through Query.quote, so
    // a null notes value becomes Notes=null, while numbers and the mixable flag are appended bare.
    super(new StringBuffer("update Answer set VersionId=")
        .append(ans.getVersionId())
        .append(",[Text]=")
        .append(Query.quote(ans.getText()))
        .append(",Language=")
        .append(Query.quote(ans.getLanguage()))
        .append(",Notes=")
        .append(Query.quote(ans.getNotes()))
        .append(",Ordinal=")
        .append(ans.getOrdinal())
        .append(",Mixable=")
        .append(ans.isMixable())
        .append(",AvgGrade=")
        .append(ans.getAvgGrade())
        .append(",AvgPercentage=")
        .append(ans.getAvgPercentage())
        .append(",AvgCorrelation=")
        .append(ans.getAvgCorrelation())
        .append(" where ID=")
        .append(ans.getId())
        .toString());
  }
}
