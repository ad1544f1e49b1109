package il.ac.dorreno.cs.course236308.e3.med.db.queries.version;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;

public class GetVersion extends Query
{
	/**
	 * Create a get query for the given question version
	 * @param versionId The id of the version we want to get
	 */
	public GetVersion(int versionId)
	{
		// Dates are split into numeric parts (for example yc, mthc, dc) so readers can rebuild
		// them without parsing a date string.
		super(new StringBuffer().append("select Id,QuestionID,Body,Language,Notes,").
				append("year(Created) as yc, month(Created) as mthc, day(Created) as dc, hour(Created) as hc, minute(Created) as minc, second(Created) as sc,").
				append("year(Updated) as yu, month(Updated) as mthu, day(Updated) as du, hour(Updated) as hu, minute(Updated) as minu, second(Updated) as su,").
				append("AvgDifficulty,AvgDI,CorrectAnswerId from Version").
				append(" where Id=").append(versionId).toString());
	}

}
