/*
 * Builds a delete for one ExamReplies row keyed by exam taker, exam and answer; the taker id is a
 * string, so only it goes through Query.quote, while the two ids are appended bare.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.test.reply;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.TestReply;

public class DeleteTestReply extends Query {
	public DeleteTestReply(TestReply tr) {
		super(new StringBuffer("delete from ExamReplies where ")
				.append("ExamTakerID=").append(Query.quote(tr.getTestTakerId()))
				.append(" AND ExamID=").append(tr.getTestId())
				.append(" AND AnswerID=").append(tr.getAnswerId())
				.toString());
	}
}
