/*
 * Builds a query returning one taker's grade for their test. The grade is computed as in the
 * failed-taker count and then clamped into the test's MinGrade..MaxGrade range.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.grading;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTaker;

/**
 * Grade of a single test taker, clamped to the test's grade range.
 */
public class TestTakerGrade extends Query {
  /**
   * The test id comes from tt.getTestId(), and only this taker's rows are grouped.
   */
  public TestTakerGrade(TestTaker tt) {
    // FinalGrade is capped at MaxGrade as ffGrade, and ffGrade is raised to MinGrade as TheGrade,
    // so the result stays in range. For example, with range 0..100, A=1.2 and B=0, RawGrade 0.9
    // gives 90, then 108, capped to 100. The taker id is turned into text and passed through
    // Query.quote, so it is compared as a quoted literal, while the test id is appended bare.
    super(new StringBuffer("SELECT iif(ffGrade<MinGrade,MinGrade,ffGrade) AS TheGrade, iif(FinalGrade>MaxGrade,MaxGrade,FinalGrade) AS ffGrade, ExamTaker.ID, ExamTaker.Name, Exam.ID, Exam.PassingGrade, (Sum(ExamAnswers.Weight*ExamVersions.Weight/100)) /(SELECT sum(Weight) FROM ExamVersions WHERE ExamID = Exam.ID) AS RawGrade, ((RawGrade*(MaxGrade-MinGrade))+MinGrade) AS PreFactorGrade, (PreFactorGrade*FactorConstA+FactorConstB) AS FinalGrade ")
        .append(" FROM (ExamTaker INNER JOIN ExamReplies ON ExamTaker.ID = ExamReplies.ExamTakerID) INNER JOIN ((Exam INNER JOIN (Answer INNER JOIN ExamAnswers ON Answer.ID = ExamAnswers.AnswerID) ON Exam.ID = ExamAnswers.ExamID) INNER JOIN ExamVersions ON (Exam.ID = ExamVersions.ExamID) AND (Answer.VersionID = ExamVersions.VersionID)) ON (ExamReplies.AnswerID = Answer.ID) AND (ExamReplies.ExamID = Exam.ID)")
        .append(" WHERE Exam.ID = ")
        .append(tt.getTestId())
        .append(" AND ExamTaker.ID = ")
        .append(Query.quote(String.valueOf(tt.getId())))
        .append(" GROUP BY ExamTaker.ID,")
        .append(" ExamTaker.Name,")
        .append(" Exam.ID,")
        .append(" Exam.MinGrade,")
        .append(" Exam.MaxGrade,")
        .append(" Exam.PassingGrade, Exam.FactorConstA, Exam.FactorConstB")
        .toString());
  }
}
