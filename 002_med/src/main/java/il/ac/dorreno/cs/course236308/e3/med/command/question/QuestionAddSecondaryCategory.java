package il.ac.dorreno.cs.course236308.e3.med.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;

/**
 * A command class to add a secondary category to question. <br/>
 * Note that the secondary category can not be the question's main category or one of its
 * ancestors.
 */
public class QuestionAddSecondaryCategory extends Command {

    private Question question;
    private Category category;

    /**
     * An empty constuctor, using the CommandDispatcher's current category and question.
     */
    public QuestionAddSecondaryCategory() {
        // Fields are captured at construction, so later selection changes in the dispatcher do not
        // affect this command.
        question = CommandDispatcher.getInstance().getCurrentQuestion();
        category = CommandDispatcher.getInstance().getCurrentCategory();
    }

    /**
     * Same functionality as QuestionAddSecondaryCategory(), but instead uses a given category
     * and question
     * 
     * @param category
     *            - the category which we wat to add the question as a secondary category to
     * 
     */
    public QuestionAddSecondaryCategory(Category category, Question question) {
        this.question = question;
        this.category = category;
    }

    @Override
    protected void execute() throws CriticalException, RetriableException {

        //First some sanity checks
        if (question == null) {
            throw new RetriableException("Can't execute - no current question defined");
        }
        if (category == null) {
            throw new RetriableException("Can't execute - no current category defined");
        }

        //Check the secondary category doesn't have a link to the question
        if (category.getLinksToQuestionIds().contains(new Integer(question.getId()))) {
            throw new RetriableException("Category " + category.getFullName()
                    + " has link to the question " + question.getId());
        }
        //now check the category isn't the main category (or any of its ancestors) 
        CategoriesFactory cf = CategoriesFactory.getInstance();
        Category mainCategory = cf.getCategory(question.getMainCategoryId());
        // Walk up from the question's main category to the root, rejecting the target if it is
        // that category or any ancestor; the loop ends only when the parent lookup throws
        // NullPointerException at the root.
        while (true) {
            if (mainCategory.equals(category)) {
                throw new RetriableException("Category " + mainCategory.getFullName()
                        + " is ancestor of main category of the question " + question.getId());
            }
            try {
                // Relies on the root's null parent id failing in getCategory; any other
                // NullPointerException in this lookup would also end the loop silently.
                mainCategory = cf.getCategory(mainCategory.getParentID());
            } catch (NullPointerException e) {
                //the root has null parentId, we catch it to end the loop
                break;
            }
        }

        //execute the link
        category.addLinkToQuestion(question);

        MedReporter.report("# added secondary category " + category.getId() + " for question "
                + question.getId());
    }

    /**
     * Undo removes the link unconditionally; it assumes execute completed, because no state
     * records whether the link was added.
     */
    @Override
    public void undo() throws CriticalException {
        //undo simply removes the link to the category
        category.removeLinkToQuestion(question);
    }

    @Override
    public String toString() {
        // The text uses only the category name, so two such commands for different questions print
        // the same.
        return new StringBuffer("Add to question to secondary category ")
                .append(category.getName()).toString();
    }

}
