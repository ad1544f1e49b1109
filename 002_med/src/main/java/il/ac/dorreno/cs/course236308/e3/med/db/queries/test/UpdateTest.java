/*
 * Builds an update that rewrites every Exam column except ID and Created for the row whose ID
 * matches the test's id, so the creation time set at insert stays.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.test;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;

import java.text.SimpleDateFormat;

public class UpdateTest extends Query {
	public UpdateTest(Test test) {
		// Unlike the insert, Updated takes the test's own getUpdated() value, formatted as
		// yyyy-MM-dd HH:mm:ss. That value is not null-checked, so a null getUpdated() throws a
		// NullPointerException here. Only Date is checked, and it becomes the literal null when
		// absent.
		super(new StringBuffer("update Exam set ")
				.append("CourseName=")
				.append(Query.quote(test.getCourseName())).append(",")
				.append("Updated=")
				.append(Query.quote(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(test.getUpdated().getTime()))).append(",")
				.append("Description1=")
				.append(Query.quote(test.getDescription1())).append(",")
				.append("Description2=")
				.append(Query.quote(test.getDescription2())).append(",")
				.append("[Date]=")
				.append(test.getDate() != null ? Query.quote(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(test.getDate().getTime())) : "null").append(",")
				.append("Instructions=")
				.append(Query.quote(test.getInstructions())).append(",")
				.append("Status=")
				.append(Query.quote(test.getStatus())).append(",")
				.append("MinGrade=")
				.append(test.getMinGrade()).append(",")
				.append("MaxGrade=")
				.append(test.getMaxGrade()).append(",")
				.append("PassingGrade=")
				.append(test.getPassingGrade()).append(",")
				.append("FactorConstA=")
				.append(test.getFactorConstA()).append(",")
				.append("FactorConstB=")
				.append(test.getFactorConstB()).append(" where ")
				.append("ID=").append(test.getId())
				.toString());
	}
}
