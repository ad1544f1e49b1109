/*
 * Builds a delete for the ExamAnswers row of one answer in one exam; both AnswerID and ExamID must
 * match, so the same answer linked to other exams is kept.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.test.answer;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.TestAnswer;

public class DeleteTestAnswer extends Query {
	public DeleteTestAnswer(TestAnswer testAnswer) {
		super(new StringBuffer("delete from ExamAnswers where ")
				.append("AnswerID=").append(testAnswer.getAnswerId())
				.append(" AND ExamID=").append(testAnswer.getTestId())
				.toString());
	}
}
