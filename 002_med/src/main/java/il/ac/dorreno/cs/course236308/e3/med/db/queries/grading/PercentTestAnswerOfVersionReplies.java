/*
 * Builds a query giving the share of one test's takers who chose the given answer, out of those
 * who replied to any answer of that answer's version.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.grading;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;

/**
 * Share of the takers who replied to the answer's version that chose the given answer.
 */
public class PercentTestAnswerOfVersionReplies extends Query {
  /**
   * Both ids appear twice: the answer id in the numerator and in the version lookup, and the test
   * id in both counts.
   */
  public PercentTestAnswerOfVersionReplies(Test test, Answer ans) {
    // The denominator looks up the answer's version id, then every answer of that version, then
    // the distinct takers with a reply to one of them on this test. For example, if 8 takers
    // answered this version and 2 picked this answer, the result is 2/8.
    super(new StringBuffer("SELECT")
        .append("(SELECT count(ExamTakerID) FROM ")
        .append("(Select distinct ExamTakerID from ExamReplies er WHERE er.ExamID = ")
        .append(test.getId())
        .append(" AND er.AnswerID = ")
        .append(ans.getId())
        .append(" ))")
        .append("/ count(ExamTakerID)")
        .append(" FROM")
        .append(" (select distinct ExamTakerID")
        .append(" from ExamReplies er")
        .append(" WHERE er.AnswerID in")
        .append(" (select ID")
        .append(" from Answer")
        .append(" where VersionID in")
        .append(" (SELECT VersionID")
        .append(" from Answer WHERE ID=")
        .append(ans.getId())
        .append("))")
        .append(" AND er.ExamID =")
        .append(test.getId())
        .append(")")
        .toString());
  }
}
