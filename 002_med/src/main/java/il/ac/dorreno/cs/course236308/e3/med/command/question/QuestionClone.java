package il.ac.dorreno.cs.course236308.e3.med.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.command.version.VersionClone;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.QuestionsFactory;

import java.util.Iterator;

/**
 * A command class that clones a question to the given or current category. <br/>
 * Secondary categories are only cloned if they aren't ancestors of the newly created question's
 * main category.
 */
public class QuestionClone extends Command {
    private Question newQuestion = null;
    private Question question = null;
    private Category category = null;

    /**
     * An empty constuctor, using the CommandDispatcher's current category and question.
     */

    public QuestionClone() {
        category = CommandDispatcher.getInstance().getCurrentCategory();
        question = CommandDispatcher.getInstance().getCurrentQuestion();
    }

    /**
     * Same functionality as QuestionClone(), but instead user chooses the newCategory and question
     * 
     * @param category
     *            - The category for which the question is cloned
     * @param question
     *            - The question cloned
     */
    public QuestionClone(Category category, Question question) {

        this.question = question;
        this.category = category;

    }

    @SuppressWarnings("cast")
    @Override
    protected void execute() throws CriticalException, RetriableException {
        if (category == null) {
            throw new RetriableException("Can't execute - no active category defined");
        }
        if (question == null) {
            throw new RetriableException("Can't execute - no active question defined");
        }

        //create a new question
        newQuestion = QuestionsFactory.getInstance().cloneQuestion(category, question);
        // The clone is selected first so that sub-commands relying on the current question act on
        // the new one.
        runAndPush(new QuestionSelect(newQuestion));
        // The updated version of the source is copied, not necessarily the active one.
        runAndPush(new VersionClone(newQuestion, question.getUpdatedVersion()));

        //clone secondary categories
        for (Iterator it = question.getSecondaryCategoryIds().iterator(); it.hasNext();) {
            int secCatId = ((Integer) it.next()).intValue();
            Category secCategory = CategoriesFactory.getInstance().getCategory(secCatId);
            // Secondary categories that fail the isDescendant test against the new main category
            // are skipped, so QuestionAddSecondaryCategory does not reject them during the clone.
            if (!category.isDescendant(secCategory)) {
                runAndPush(new QuestionAddSecondaryCategory(secCategory, this.newQuestion));
            }
        }

        CommandDispatcher.getInstance().checkQuestionLegality(newQuestion); //check legality
        MedReporter.report(new StringBuffer("# new question cloned, id = ").append(
                newQuestion.getId()).toString());
    }

    /**
     * Pushed sub-commands are undone before the clone is deleted, so its links and version go
     * first.
     */
    @Override
    public void undo() throws RetriableException, CriticalException {
        super.undo();
        QuestionsFactory.getInstance().deleteQuestion(newQuestion);
        CommandDispatcher.getInstance().removeIllegalObject(newQuestion);
        CommandDispatcher.getInstance().checkCategoryLegality(category);
    }

    @Override
    public String toString() {
        return new StringBuffer("Clone question ").append(question.getId()).toString();
    }

}
