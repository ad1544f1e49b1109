/*
 * Builds an insert that adds one ExamAnswers row linking an answer to an exam with a weight;
 * values follow the column order AnswerID, ExamID, Weight.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.test.answer;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.TestAnswer;

public class StoreTestAnswer extends Query {
	public StoreTestAnswer(TestAnswer testAnswer) {
		super(new StringBuffer("insert into ExamAnswers(")
				.append("AnswerID,")
				.append("ExamID,")
				.append("Weight) values (")
				.append(testAnswer.getAnswerId()).append(",")
				.append(testAnswer.getTestId()).append(",")
				.append(testAnswer.getWeight()).append(")")
				.toString());
	}
}
