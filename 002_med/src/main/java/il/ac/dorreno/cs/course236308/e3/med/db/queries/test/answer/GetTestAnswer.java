/*
 * Builds a select reading the answer id, exam id and weight of the single ExamAnswers row keyed by
 * exam and answer together.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.test.answer;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;

public class GetTestAnswer extends Query {
	public GetTestAnswer(int testId, int answerId) {
		super(new StringBuffer("select AnswerID")
				.append(",ExamID")
				.append(",Weight")
				.append(" from ExamAnswers where ")
				.append("ExamID=").append(testId)
				.append(" AND AnswerID=").append(answerId)
				.toString());
	}
}
