/*
 * Builds a select for one ExamReplies row keyed by taker id, exam id and answer id, returning
 * those keys and the reply text.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.test.reply;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;

public class GetTestReply extends Query {
	public GetTestReply(String testTakerId, int testId, int answerId) {
		// Only the string taker id is passed through Query.quote; the integer exam and answer ids
		// are appended as bare numbers.
		super(new StringBuffer("select ExamTakerID")
				.append(",ExamID")
				.append(",AnswerID")
				.append(",AnswerText")
				.append(" from ExamReplies where ")
				.append("ExamTakerId=").append(Query.quote(testTakerId))
				.append(" AND ExamID=").append(testId)
				.append(" AND AnswerId=").append(answerId)
				.toString());
	}
}
