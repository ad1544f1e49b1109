package il.ac.dorreno.cs.course236308.e3.med.command.category;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.command.question.QuestionAddSecondaryCategory;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.QuestionsFactory;

import java.util.Iterator;

/**
 * command: clone category to another category in OS.
 *
 */
public class CategoryClone extends Command {

    /** currently active category.									*/
    private Category category = null;

    /** category to which new category is cloned.								*/
    private Category cloneTo = null;

    /** id of the clone-to category.									*/
    private int cloneToId;

    /** newly created category.										*/
    private Category newCategory = null;

    /** create new CategoryClone command.
     *     take active category as current and take cloneTo category
     *     given in parameter. If cloneTo parameter is null, then
     *     clone the category to itself.
     * @param cloneToId needed only if cloned not to current category.
     */
    public CategoryClone(Integer cloneToId) {
        // The current category is read when the command is built, not when it runs, so a later
        // selection change does not affect what gets cloned.
        category = CommandDispatcher.getInstance().getCurrentCategory();
        // A null id means the category is cloned into the category that is current at construction
        // time, that is, into itself.
        if (cloneToId == null) {
            if (category != null)
                this.cloneToId = category.getId();
        } else
            this.cloneToId = cloneToId;
    }

    /** create new CategoryClone command.
     *     take the given category and the cloneTo category
     *     given in parameter.
     * @param category the category to be cloned.
     * @param cloneToId the id of the category that category will be
     * 								clonned to
     */
    public CategoryClone(Category category, int cloneToId) {
        this.category = category;
        this.cloneToId = cloneToId;
    }

    /** Execution body.
    *
    */
    public void execute() throws RetriableException, CriticalException {
        // This can only be null when the first constructor ran with no current category; failing
        // here keeps execute from dereferencing it below.
        if (category == null)
            throw new RetriableException(
                "Can\'t clone category - no active category defined");
        // The root category is refused, so the clone always has a real source with a parent.
        if (category.equals(CategoriesFactory.getInstance().getRootCategory()))
			throw new RetriableException(
			    "Can\'t clone category - root category can\'t be clonned");
        // Retrieve the cloneToCategory
        try {
           	// Any lookup failure is rethrown with a message naming the missing id; the original
           	// exception is dropped.
           	cloneTo = CategoriesFactory.getInstance().
        					getCategory(cloneToId);
        } catch(RetriableException e) {
    		throw new RetriableException(
				"Category with id = " + cloneToId + " doesn\'t exist");	
        }
        //create new category
        newCategory = CategoriesFactory.getInstance().
        					cloneCategory(category, cloneTo);
        //add questions to new category
        Iterator it = (category.getQuestions()).iterator();
        // Each link is added as its own pushed sub-command, so undo removes the links one by one
        // before the category itself is deleted.
        while (it.hasNext())
            runAndPush(new QuestionAddSecondaryCategory(newCategory, 
    			(Question)it.next()));
        //add link questions to new category
        it = (category.getLinksToQuestionIds()).iterator();
        // Linked question ids are resolved through QuestionsFactory so the clone also receives the
        // source's secondary links.
        while (it.hasNext()) {
		int questId = ((Integer)it.next()).intValue();
		Question quest = QuestionsFactory.getInstance().getQuestion(
							questId);
	    	runAndPush(new QuestionAddSecondaryCategory(newCategory,
							quest));
        }
        //choose the new Category
        runAndPush(new CategorySelect(newCategory));
        // This is reported only after every link and the selection have succeeded; an earlier
        // exception skips the report.
        MedReporter.report("# new category cloned, new id = " + 
    		newCategory.getId() + " , for category " +
    		category.getId());
    }

    /** Undo body.
     *  removes new category from DB
     */
    public void undo() throws RetriableException, CriticalException {
        // Sub-commands are undone first, so the question links and the selection are gone before
        // the category is deleted.
        super.undo();
        CategoriesFactory.getInstance().deleteCategory(newCategory);
    }

    /** returns String representing the command.
     * @return name of the category to be cloned
     */
    public String toString() {
        // Any failure, including a null category, is swallowed so that listing the command never
        // throws; an empty string is returned instead.
        try {
            return new StringBuffer("Clone category: ").
        	append(category.getFullName()).toString();
        } catch(Throwable e) {
        }
        return "";
    }

}
