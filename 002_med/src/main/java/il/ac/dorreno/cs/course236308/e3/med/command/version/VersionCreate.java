/*
 * Command that creates an empty version for a question, makes it the dispatcher's current version
 * through a VersionSelect sub-command, and checks its legality. The question comes from the caller
 * or, with the no-argument constructor, from the dispatcher's current question. undo runs the
 * inherited undo, deletes the version, removes it from the illegal-object list and rechecks the
 * question.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.version;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.model.VersionsFactory;

public class VersionCreate extends Command
{
    private Question question = null;
    private Version version = null;

    public VersionCreate(Question question)
    {
        this.question = question;
    }

    public VersionCreate()
    {
        // Read once, at construction; a change of the current question before execute is not seen.
        question = CommandDispatcher.getInstance().getCurrentQuestion();
    }

    public void execute() throws RetriableException, CriticalException
    {
        if (question == null)
            throw new RetriableException("Can't create version - no current question defined");

        // Kept in a field because undo deletes this exact version.
        version = VersionsFactory.getInstance().createVersion(question);
        runAndPush(new VersionSelect(version));
        CommandDispatcher.getInstance().checkVersionLegality(version);

        MedReporter.report(new StringBuffer("# new version created, id = ")
                .append(version.getId())
                .append(" , for question ")
                .append(question.getId())
                .toString());
    }

    public void undo() throws RetriableException, CriticalException
    {
        super.undo();

        VersionsFactory.getInstance().deleteVersion(version);

        CommandDispatcher.getInstance().removeIllegalObject(version);
        CommandDispatcher.getInstance().checkQuestionLegality(question);
    }

    
    public String toString()
    {
        return "Create version";
    }
}
