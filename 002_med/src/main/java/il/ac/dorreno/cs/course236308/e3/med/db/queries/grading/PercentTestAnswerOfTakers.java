/*
 * Builds a query giving the share of one test's takers who chose a given answer.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.grading;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;

/**
 * Share of the test's takers who chose the given answer.
 */
public class PercentTestAnswerOfTakers extends Query {
  public PercentTestAnswerOfTakers(Test test, Answer ans) {
    // The numerator counts distinct takers with a reply to this answer on this test. The
    // denominator counts distinct takers with any reply to the test. For example, 3 of 12 takers
    // gives 3/12.
    super(new StringBuffer("SELECT ")
        .append("(SELECT count(ExamTakerID) FROM  ")
        .append("(Select distinct ExamTakerID from ExamReplies er WHERE er.AnswerID=")
        .append(ans.getId())
        .append(" AND ExamID=")
        .append(test.getId())
        .append("))")
        .append("/ count( ExamTakerID)")
        .append("FROM")
        .append(" (select distinct ExamTakerID")
        .append(" from ExamReplies")
        .append(" WHERE ExamID = ")
        .append(test.getId())
        .append(")")
        .toString());
  }
}
