/*
 * Command that changes the dispatcher's current version and remembers the previous one at execute
 * time so undo can put it back. A null version is accepted and clears the current version;
 * VersionDelete uses that form.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.version;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.model.VersionsFactory;

public class VersionSelect extends Command
{
    private Version currActiveVersion = null;
    private Version newActiveVersion = null;

    public VersionSelect(Version version)
    {
        this.newActiveVersion = version;
    }

    /**
     * Looks the version up at construction, so a lookup failure throws from the constructor rather
     * than from execute.
     */
    public VersionSelect(int versionId) throws RetriableException, CriticalException
    {
        this.newActiveVersion = VersionsFactory.getInstance().getVersion(versionId);
    }

    protected void execute()
    {
        currActiveVersion = CommandDispatcher.getInstance().getCurrentVersion();
        CommandDispatcher.getInstance().setCurrentVersion(newActiveVersion);
    }

    public void undo()
    {
        CommandDispatcher.getInstance().setCurrentVersion(currActiveVersion);
    }
}
