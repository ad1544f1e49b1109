/*
 * Builds an update that replaces only AnswerText of the ExamReplies row matched by taker, exam and
 * answer; the three key columns stay as they are.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.test.reply;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.TestReply;

public class UpdateTestReply extends Query {
	public UpdateTestReply(TestReply tr) {
		// The taker id and the reply text go through Query.quote, while the exam and answer ids
		// are appended bare.
		super(new StringBuffer("update ExamReplies set ")
				.append(" AnswerText=")
				.append(Query.quote(tr.getAnswerText())).append(" where")
				.append(" ExamTakerID=").append(Query.quote(tr.getTestTakerId()))
				.append(" AND ExamID=").append(tr.getTestId())
				.append(" AND AnswerID=").append(tr.getAnswerId())
				.toString());
	}
}
