/*
 * Command that deletes a version of a question as a chain of sub-commands. It clears the
 * dispatcher's current version if it is this one, deletes the version's answers one at a time,
 * deletes the now empty version, and then handles the illegal-object bookkeeping. A version that
 * appears in tests is refused, and so is the last version of its question unless the caller turned
 * that guard off. undo runs the inherited undo and rechecks the version's legality.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.version;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.command.answer.AnswerDelete;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.QuestionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;

public class VersionDelete extends Command
{
    /**
     * Only the two-argument constructor can set this to false; the other two constructors keep the
     * true default.
     */
    private boolean forbidDeleteLastVer = true;
    //  By default - forbid deleting the only coexisting version of question
    private Version version = null;

    public VersionDelete(Version version, boolean forbidDeleteLastVer)
    {
        this.forbidDeleteLastVer = forbidDeleteLastVer;
        this.version = version;
    }

    public VersionDelete(Version version)
    {
        this.version = version;
    }

    public VersionDelete()
    {
        version = CommandDispatcher.getInstance().getCurrentVersion();
    }

    protected void execute() throws RetriableException, CriticalException
    {
        if (version == null)
            throw new RetriableException("Can't execute - no current version defined");

        if (version.isAppearInTests())
            throw new RetriableException("Can't delete - version was included in test(s)");

        Question question = QuestionsFactory.getInstance().getQuestion(version.getQuestionId());
        // Example: a question with versions 1 and 2 may lose either one. Once only one is left,
        // deleting it fails unless forbidDeleteLastVer is false.
        if ((question.getVersions().size() == 1) && forbidDeleteLastVer)
            throw new RetriableException("Can't delete version - it is the last version of question");

        if (version.equals(CommandDispatcher.getInstance().getCurrentVersion()))
            runAndPush(new VersionSelect((Version) null));

        // execute answer remove one-by-one
        while (version.getAnswers().size() > 0)
            runAndPush(new AnswerDelete((Answer) version.getAnswers().get(0)));

        // Runs only after the loop above, whose index-0 reads rely on each AnswerDelete removing
        // that answer from the version's list.
        runAndPush(new VersionDeleteEmpty(question,version));
        runAndPush(new VersionDeleteIllegalObject(version));

        CommandDispatcher.getInstance().removeIllegalObject(version);
        CommandDispatcher.getInstance().checkQuestionLegality(question);

        MedReporter.report(new StringBuffer("# version deleted, id = ")
                .append(version.getId())
                .append(", for question ")
                .append(question.getId())
                .toString());
    }

    public void undo() throws RetriableException, CriticalException
    {
        super.undo();
        CommandDispatcher.getInstance().checkVersionLegality(version);
    }

    public String toString()
    {
        return "Delete version";
    }
}
