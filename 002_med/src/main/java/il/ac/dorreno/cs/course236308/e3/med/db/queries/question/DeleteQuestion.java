/*
 * Builds a SQL delete that removes the Question row whose ID equals the given integer.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.question;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;

public class DeleteQuestion extends Query {
	public DeleteQuestion(int id) {
		super(new StringBuffer("delete from Question where ID=").append(id)
				.toString());
	}
}
