/*
 * Command that copies a version of a question. VersionsFactory creates the copy, each answer of
 * the source version is cloned into it through AnswerClone sub-commands, and the copy is then
 * marked active for its question. Every answer of the new version and then the source version go
 * through the dispatcher's legality checks. undo drops the new answers from the dispatcher's
 * illegal-object list, runs the inherited undo, deletes the new version and drops it from that
 * list too.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.version;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.command.answer.AnswerClone;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.model.VersionsFactory;

import java.util.Iterator;

public class VersionClone extends Command
{
    private Question question = null;
    private Version version = null;
    private Version newVersion = null;

    public VersionClone(Question question, Version version)
    {
        this.question = question;
        this.version = version;
    }

    public void execute() throws RetriableException, CriticalException
    {
        if (question == null)
            throw new RetriableException("Can't clone version - no question defined");

        if (version == null)
            throw new RetriableException("Can't clone version - no version defined");

        newVersion = VersionsFactory.getInstance().cloneVersion(question, version);

        // Iterates the source version's answers but targets newVersion, so the copy has to exist
        // first.
        for(Iterator it = version.getAnswers().iterator();it.hasNext();)
            runAndPush(new AnswerClone(newVersion,(Answer) it.next()));

        // Runs after the answers are cloned, so the new version already holds them when it becomes
        // the question's active version.
        runAndPush(new VersionMarkAsActive(newVersion));
        
        for(Iterator it=newVersion.getAnswers().iterator();it.hasNext();)
            CommandDispatcher.getInstance().checkAnswerLegality((Answer) it.next());
        CommandDispatcher.getInstance().checkVersionLegality(version);

        MedReporter.report(new StringBuffer("# new version cloned, new id = ")
                .append(newVersion.getId())
                .append(" , for question ")
                .append(question.getId())
                .toString());
    }

    public void undo() throws RetriableException, CriticalException
    {
        
        // The new version's answers are read and unlisted before the inherited undo and the
        // deletion run.
        for(Iterator it=newVersion.getAnswers().iterator();it.hasNext();)
		    CommandDispatcher.getInstance().removeIllegalObject((Answer) it.next());
		super.undo();
        VersionsFactory.getInstance().deleteVersion(newVersion);
		CommandDispatcher.getInstance().removeIllegalObject(newVersion);  
		  
    }

    public String toString()
    {
        return "Clone version";
    }

}
