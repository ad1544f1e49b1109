/*
 * Command that makes a version the active version of its question. It looks up the question by the
 * version's question id, saves the previous active id, writes the new id and saves the question.
 * In script mode a version whose correct answer id is 0 is refused. The new and the previously
 * active version are then rechecked for legality. undo writes the saved id back and repeats the
 * checks, and it needs execute to have set the question and old id fields.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.version;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.QuestionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.model.VersionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

public class VersionMarkAsActive extends Command
{
    private Question question = null;
    private Integer oldActiveId = null;
    private Version newVersion = null;

    public VersionMarkAsActive(Version version)
    {
        newVersion = version;
    }

    public VersionMarkAsActive()
    {
        // Takes the dispatcher's current version at construction; if none is set, execute throws.
        newVersion = CommandDispatcher.getInstance().getCurrentVersion();
    }

    protected void execute() throws RetriableException, CriticalException
    {
        if (newVersion == null)
            throw new RetriableException("Can't execute - no current version defined");

        // Outside script mode, a version with no correct answer can still be made active.
        if (GeneralParams.scriptMode && (newVersion.getCorrectAnswerId() == 0))
            throw new RetriableException(new StringBuffer().append("Can't execute - no correct answer was set for version ").append(
                    newVersion.getId()).toString());

        QuestionsFactory qf = QuestionsFactory.getInstance();
        question = qf.getQuestion(newVersion.getQuestionId());
        // May be null when the question had no active version; undo then writes null back.
        oldActiveId = question.getActiveVersionId();

        question.setActiveVersionId(new Integer(newVersion.getId()));
        question.updateDB();
        // Legality checks are best effort; the new version is checked first, so a failed lookup of
        // a null old id, which is ignored, can't skip it.
        try
        {
            CommandDispatcher.getInstance().checkVersionLegality(newVersion);
            CommandDispatcher.getInstance().checkVersionLegality(VersionsFactory.getInstance().getVersion(oldActiveId));

        }
        catch (Throwable e)
        {}

        MedReporter.report(new StringBuffer("# Version marked as active id = ").append(newVersion.getId())
                .append(" for question ").append(question.getId()).toString());
    }

    public void undo() throws CriticalException
    {
        question.setActiveVersionId(oldActiveId);
        question.updateDB();

        try
        {
            CommandDispatcher.getInstance().checkVersionLegality(newVersion);
            CommandDispatcher.getInstance().checkVersionLegality(VersionsFactory.getInstance().getVersion(oldActiveId));
        }
        catch (Throwable e)
        {}
    }

    public String toString()
    {
        return new StringBuffer("Mark Active Version: ").append(newVersion.getBody()).toString();
    }

}
