/*
 * Builds an insert that records one exam taker's reply text for one answer in one exam.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.test.reply;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.TestReply;

public class StoreTestReply extends Query {
	public StoreTestReply(TestReply tr) {
		// Both string values, the taker id and the reply text, go through Query.quote; the column
		// list and the value list must stay in the same order.
		super(new StringBuffer("insert into ExamReplies(")
				.append("ExamTakerID,")
				.append("ExamID,")
				.append("AnswerID,")
				.append("AnswerText) values (")
				.append(Query.quote(tr.getTestTakerId())).append(",")
				.append(tr.getTestId()).append(",")
				.append(tr.getAnswerId()).append(",")
				.append(Query.quote(tr.getAnswerText())).append(")")
				.toString());
	}
}
