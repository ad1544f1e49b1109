/*
 * Builds a select that reads the taker, exam, answer and reply text of every ExamReplies row.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.test.reply;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;

public class GetAllTestReplies extends Query {
	public GetAllTestReplies() {
		super("select ExamTakerID,ExamID,AnswerID,AnswerText from ExamReplies");
	}
}
