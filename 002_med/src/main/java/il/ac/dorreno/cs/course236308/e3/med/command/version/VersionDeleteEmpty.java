/*
 * Command that deletes a version expected to have no answers left and keeps its question's
 * active-version pointer consistent. If the version is the active one, the inner
 * UnmarkActiveVersion sub-command clears the pointer first. After the delete, if the question
 * still has versions, the one from getUpdatedVersion is marked active. undo stores the version
 * back before the inherited undo runs.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.version;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.model.VersionsFactory;

/**
 * Deletes empty version
 */
public class VersionDeleteEmpty extends Command
{
    private Question question = null;
    private Version version;

    public VersionDeleteEmpty(Question question,Version version)
    {
        this.question = question;
        this.version = version;
    }

    protected void execute() throws RetriableException, CriticalException
    {
       // The active id is an Integer that may be null when no version is active, hence the null
       // check before comparing.
       Integer activeVersionId = question.getActiveVersionId();
       if ((activeVersionId != null) && (activeVersionId.intValue() == version.getId()))
            runAndPush(new UnmarkActiveVersion());

        VersionsFactory.getInstance().deleteVersion(version);
       
        if (question.getVersions().size() > 0)
            runAndPush(new VersionMarkAsActive(question.getUpdatedVersion()));
    }

    public void undo() throws RetriableException, CriticalException
    {
        VersionsFactory.getInstance().storeVersion(question,version);

        super.undo();        
    }
    
    /**
     * Inner class so it can read the outer question and version; its undo points the question back
     * at this version's id.
     */
    class UnmarkActiveVersion extends Command
    {
        protected void execute() throws CriticalException
        {
            question.setActiveVersionId(null);
            question.updateDB();
        }

        public void undo() throws CriticalException
        {
            question.setActiveVersionId(new Integer(version.getId()));
            question.updateDB();
        }
    }
}
