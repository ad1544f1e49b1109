/*
 * Builds a select that reads one Exam row by ID, returning its course name, descriptions,
 * instructions, status, grade settings and three timestamps.
 */
package il.ac.dorreno.cs.course236308.e3.med.db.queries.test;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;

public class GetTest extends Query {
	public GetTest(int id) {
		// Created, Updated and Date are each split into year, month, day, hour, minute and second
		// columns under short aliases (for Created: yc, mthc, dc, hc, minc, sc; suffix u for
		// Updated, d for Date), and code reading the result must use these alias names. Date is
		// also returned whole, and is always written bracket-quoted as [Date].
		super(new StringBuffer("select ID")
				.append(",CourseName")
				.append(",year(Created) as yc")
				.append(", month(Created) as mthc")
				.append(", day(Created) as dc")
				.append(", hour(Created) as hc")
				.append(", minute(Created) as minc")
				.append(", second(Created) as sc")
				.append(",year(Updated) as yu")
				.append(", month(Updated) as mthu")
				.append(", day(Updated) as du")
				.append(", hour(Updated) as hu")
				.append(", minute(Updated) as minu")
				.append(", second(Updated) as su")
				.append(",Description1")
				.append(",Description2")
				.append(",[Date]")
				.append(",year([Date]) as yd")
				.append(", month([Date]) as mthd")
				.append(", day([Date]) as dd")
				.append(", hour([Date]) as hd")
				.append(", minute([Date]) as mind")
				.append(", second([Date]) as sd")
				.append(",Instructions")
				.append(",Status")
				.append(",MinGrade")
				.append(",MaxGrade")
				.append(",PassingGrade")
				.append(",FactorConstA")
				.append(",FactorConstB")
				.append(" from Exam where ")
				.append("ID=").append(id)
				.toString());
	}
}
