package il.ac.dorreno.cs.course236308.e3.med.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.version.VersionDelete;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;

/**
 * A command class that deletes all the versions of a question that are neither locked nor
 * active. <br/>
 * Each delete is pushed as a sub command, such that undo of all deletes is accounted for.
 */
public class QuestionDeleteUnlockedVersions extends Command {

    private Question question;

    /**
     * An empty constuctor, using the CommandDispatcher's current question.
     */
    public QuestionDeleteUnlockedVersions() {
        question = CommandDispatcher.getInstance().getCurrentQuestion();
    }

    /**
     * Same functionality as QuestionDeleteUnlockedVersions(), but instead lets the user choose the
     * question
     */
    public QuestionDeleteUnlockedVersions(Question question) {
        this.question = question;
    }

    @Override
    protected void execute() throws RetriableException, CriticalException {
        if (question == null) {
            throw new RetriableException("Can't execute no current question defined");
        }
        // The size is reread each pass because VersionDelete shrinks the list.
        for (int cur = 0; cur < question.getVersions().size(); cur++) {
            Version ver = (Version) question.getVersions().get(cur);

            /* 
             * if the version is not locked and is not the active version, create the command
             * (which is pushed automatically) 
             */
            if (!ver.isLocked()
                    && (question.getActiveVersionId() == null || ver.getId() != question
                            .getActiveVersionId().intValue())) {
                runAndPush(new VersionDelete(ver));
                // Stepping back keeps the next version, now at the same index, from being skipped.
                cur--;
                //we must decrease because the current version
                //was deleted from getVersions() in this object (Question)
            }
        }
    }

    @Override
    public String toString() {
        return new StringBuffer("Delete unlocked versions of Question ").append(question.getId())
                .toString();
    }

}
