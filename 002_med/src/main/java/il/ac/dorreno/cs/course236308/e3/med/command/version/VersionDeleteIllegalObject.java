package il.ac.dorreno.cs.course236308.e3.med.command.version;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;

/**
 * Removes the version from the illegal's objects list
 */
public class VersionDeleteIllegalObject extends Command
{
    private Version version = null;

    public VersionDeleteIllegalObject(Version version)
    {
        this.version = version;
    }

    protected void execute() throws RetriableException, CriticalException
    {
        CommandDispatcher.getInstance().checkVersionLegality(version);// as the version
                                                                      // deleted , it must
                                                                      // be removed from
                                                                      // the list.
        CommandDispatcher.getIllegalObjects().remove(version);
    }

    public void undo() throws RetriableException, CriticalException
    {
        // Undo repeats the check so the version can go back on the illegal list if it is illegal.
        CommandDispatcher.getInstance().checkVersionLegality(version);
        // For now same code is used by the undoer
    }
}
