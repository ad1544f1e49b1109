package il.ac.dorreno.cs.course236308.e3.med.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;

import java.util.Iterator;

/**
 * Decreases the ordinals of the questions of a category that were placed after removedOrdinal.
 */
public class QuestionDecreaseOrdinals extends Command {
    /** the ordinal to be removed.								*/
    private int removedOrdinal;

    /** the questions' category.								*/
    private Category category;

    /**
     *  Creates new QuestionDecreaseOrdinals command.
     *  @param category the questions' category
     *  @param removedOrdinal the ordinal we want to remove.
     */
    public QuestionDecreaseOrdinals(Category category, int removedOrdinal) {
        this.category = category;
        this.removedOrdinal = removedOrdinal;
    }

    /** Execution body.
     *
     */
    protected void execute() throws CriticalException {
        // Only questions placed after removedOrdinal move, each down by one and written to the
        // database at once. A question still holding removedOrdinal is left alone.
        Iterator it = category.getQuestions().iterator();
        while (it.hasNext()) {
            Question q = (Question) it.next();
            if (q.getOrdinal() > removedOrdinal) {
                q.setOrdinal(q.getOrdinal() - 1);
                q.updateDB();
            }
        }
    }

    /** Undo body.
     * Returns the original order
     */
    public void undo() throws CriticalException {
        // After execute, the question that followed the removed one sits at removedOrdinal, so >=
        // is needed here. Example: with removedOrdinal 3, ordinals 4 and 5 became 3 and 4, and
        // undo makes them 4 and 5 again.
        Iterator it = category.getQuestions().iterator();
        while (it.hasNext()) {
            Question q = (Question) it.next();
            if (q.getOrdinal() >= removedOrdinal) {
                q.setOrdinal(q.getOrdinal() + 1);
                q.updateDB();
            }
        }
    }
}
