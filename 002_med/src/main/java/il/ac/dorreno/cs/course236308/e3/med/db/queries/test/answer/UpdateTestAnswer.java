/*
 * Builds an update that changes only the Weight of the ExamAnswers row matched by answer id and
 * exam id; the two key columns are never rewritten.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.test.answer;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.TestAnswer;

public class UpdateTestAnswer extends Query {
	public UpdateTestAnswer(TestAnswer testAnswer) {
		super(new StringBuffer("update ExamAnswers set ")
				.append("Weight=")
				.append(testAnswer.getWeight()).append(" where")
				.append(" AnswerID=").append(testAnswer.getAnswerId())
				.append(" AND ExamID=").append(testAnswer.getTestId())
				.toString());
	}
}
