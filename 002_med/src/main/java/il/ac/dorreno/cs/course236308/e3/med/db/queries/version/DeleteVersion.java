package il.ac.dorreno.cs.course236308.e3.med.db.queries.version;

import il.ac.dorreno.cs.course236308.e3.med.db.Query;

public class DeleteVersion extends Query
{

	/**
	 * Delete a version
	 * @param versionId The id of the version we want to delete
	 */
	public DeleteVersion(int versionId)
	{
		// Removes only the Version row; rows referring to this version are not touched here.
		super(new StringBuffer().append("delete from Version").
				append(" where ID=").append(versionId).toString());
	}

}
