package il.ac.dorreno.cs.course236308.e3.med.db.queries.version;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;

public class GetVersionsOfQuestion extends Query
{

	/**
	 * Create a query to get all the versions of a specific question
	 * @param quest The question we want to get the versions of
	 */
	public GetVersionsOfQuestion(Question quest)
	{
		// Returns only the ids of the question's versions.
		super(new StringBuffer().append("select Id").
				append(" from Version where ").
				append("QuestionID=").append(quest.getId()).toString());
	}

}
