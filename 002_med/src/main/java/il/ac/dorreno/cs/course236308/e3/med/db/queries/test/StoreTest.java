/*
 * Builds an insert that adds one Exam row from a Test object, setting both Created and Updated to
 * the database's now() rather than to values held by the test.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.test;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;

import java.text.SimpleDateFormat;

public class StoreTest extends Query {
	public StoreTest(Test test) {
		// String fields go through Query.quote, while the id and the grade values are appended
		// bare. A null date becomes the SQL literal null; otherwise its time is formatted with the
		// pattern yyyy-MM-dd HH:mm:ss (24-hour clock) and then quoted. test itself must not be
		// null.
		super(new StringBuffer("insert into Exam(")
				.append("ID,")
				.append("CourseName,")
				.append("Created,")
				.append("Updated,")
				.append("Description1,")
				.append("Description2,")
				.append("[Date],")
				.append("Instructions,")
				.append("Status,")
				.append("MinGrade,")
				.append("MaxGrade,")
				.append("PassingGrade,")
				.append("FactorConstA,")
				.append("FactorConstB) values (")
				.append(test.getId()).append(",")
				.append(Query.quote(test.getCourseName())).append(",")
				.append("now()").append(",")
				.append("now()").append(",")
				.append(Query.quote(test.getDescription1())).append(",")
				.append(Query.quote(test.getDescription2())).append(",")
				.append(test.getDate()!=null?Query.quote(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(test.getDate().getTime())):"null").append(",")
				.append(Query.quote(test.getInstructions())).append(",")
				.append(Query.quote(test.getStatus())).append(",")
				.append(test.getMinGrade()).append(",")
				.append(test.getMaxGrade()).append(",")
				.append(test.getPassingGrade()).append(",")
				.append(test.getFactorConstA()).append(",")
				.append(test.getFactorConstB()).append(")")
				.toString());
	}
}
