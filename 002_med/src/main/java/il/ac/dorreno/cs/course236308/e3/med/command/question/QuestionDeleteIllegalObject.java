package il.ac.dorreno.cs.course236308.e3.med.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;

/**
 * A command class that checks the legality of a question and then explicitly removes the
 * question from the illegal objects table.
 */
public class QuestionDeleteIllegalObject extends Command {
    private Question question = null;

    /** A constuctor, using the given question */
    public QuestionDeleteIllegalObject(Question question) {
        this.question = question;
    }

    @Override
    protected void execute() throws RetriableException, CriticalException {
        //check legality, then explicitly remove the object from the illegal table
        CommandDispatcher.getInstance().checkQuestionLegality(question);
        // Removal from the illegal table follows the check, so the deleted question is not listed
        // even if the check marks it illegal.
        CommandDispatcher.getIllegalObjects().remove(question);
    }

    @Override
    public void undo() throws RetriableException, CriticalException {
        // Undo only rechecks legality, which can put the restored question back in the illegal
        // table.
        CommandDispatcher.getInstance().checkQuestionLegality(question);
    }

}
