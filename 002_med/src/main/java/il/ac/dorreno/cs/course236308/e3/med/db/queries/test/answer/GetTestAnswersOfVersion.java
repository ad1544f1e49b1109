/*
 * Builds a select listing the ExamAnswers answer ids that belong to one question version within
 * one exam, joining ExamAnswers to Answer on the answer id.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.test.answer;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;

public class GetTestAnswersOfVersion extends Query {
	public GetTestAnswersOfVersion(TestVersion testVer) {
		// The version id is read through testVer.getVersion(), so that call must return a non-null
		// object.
		super(new StringBuffer("select AnswerID")
				.append(" from ExamAnswers ea, Answer a")
				.append(" where ea.AnswerID=a.ID")
				.append(" AND a.VersionID=").append(testVer.getVersion().getId())
				.append(" AND ExamID=").append(testVer.getTestId())
				.toString());
	}
}
