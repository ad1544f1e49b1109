package il.ac.dorreno.cs.course236308.e3.med.command.category;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.command.question.QuestionDelete;
import il.ac.dorreno.cs.course236308.e3.med.command.question.QuestionRemoveSecondaryCategory;
import il.ac.dorreno.cs.course236308.e3.med.command.question.QuestionSetMainCategory;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.QuestionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.CategoryParams;

/**
 * command: delete category in OS.
 * includes 2 subcommands:
 *   CategoryDeleteWithMove - deletes the category and all it's subcategories,
 *   			moving all the questions to parent category.
 *   CategoryDeleteWithRemove - deletes the category and all it's subcategories,
 *   			removing all the questions in it.
 * questions that have this category as secondary category lose that link.
 *
 */
public class CategoryDelete extends Command {

    /** parent category of the deleted category.								*/
    private Category parentCategory = null;

    /** deleted category.									*/
    private Category category = null;

    /** what to do with questions: 1 - remove them, otherwise move them.	*/
    private int handling;

    /** create new CategoryDelete command.
     * @param category the category to be deleted
     * @param handling - What to do with questions
     */
    public CategoryDelete(Category category, int handling) {
        this.category = category;
        this.handling = handling;
    }

    /** create new CategoryDelete command.
     *     take active category as current and delete it.
     * @param handling - What to do with questions
     */
    public CategoryDelete(int handling) {
        category = CommandDispatcher.getInstance().getCurrentCategory();
        this.handling = handling;
    }

    /** Execution body.
    *
    */
    protected void execute() throws RetriableException, CriticalException {
        // This can only be null when the handling-only constructor ran with no current category.
        if (category == null)
            throw new RetriableException(
                "Can\'t execute - no current category defined");
		if (category.equals(CategoriesFactory.getInstance().getRootCategory()))
			throw new RetriableException(
				"Can\'t execute - root category can not be deleted");
		// The parent is looked up on every run and is used both as the move target and for
		// renumbering the ordinals.
		parentCategory = CategoriesFactory.getInstance().
								getCategory(category.getParentID());
        // Handling 2 stops here when questions sit in any descendant. Other values that are not 1
        // still go on to the move branch.
        if (category.hasQuestInDescendant() && 
                handling == CategoryParams.CANCEL_MODE)
            throw new RetriableException(
	            "Can\'t execute - category has question(s) in it\'s subcategory(ies)");
        // The list is read fresh each pass and entry 0 is taken, because each removal shrinks the
        // list that is being read.
        while (category.getLinksToQuestionIds().size() > 0) {
	    	int questId = ((Integer)(category.getLinksToQuestionIds()).get(0)).
									intValue();
		    Question quest = QuestionsFactory.getInstance().getQuestion(questId);
	    	runAndPush(new QuestionRemoveSecondaryCategory(quest, category));
        }
        // Only the value 1 removes the questions; every other value moves them to the parent
        // category.
        if (handling == CategoryParams.DELETE_QUESTIONS_MODE)
        	runAndPush(new CategoryDeleteWithRemove(parentCategory, category));
        else
        	runAndPush(new CategoryDeleteWithMove(parentCategory,
    								parentCategory, category));
        // The root is selected so the current category never points at the category being deleted.
        runAndPush(new CategorySelect(
    		CategoriesFactory.getInstance().getRootCategory()));
	    // The ordinal is read before the decrease runs, and the siblings are renumbered only after
	    // the category has left the parent.
	    runAndPush(new CategoryDecreaseOrdinals(parentCategory,
    						category.getOrdinal()));
        MedReporter.report("# category deleted, id = " +
    		category.getId() + ", parent category id = " +
    		parentCategory.getId());
    }

    /** returns String representing the command.
     */
    public String toString() {
        return "Delete category";
    }

    /** Deletes the category and all it's subcategories,
     *   removing all the questions in it.
     *
     */
    class CategoryDeleteWithRemove extends Command {
        /** parent category of the deleted category.								*/
        private Category parentCat = null;

        /** deleted category.									*/
        private Category cat = null;

        /** create new CategoryDeleteWithRemove command.
         *  @param parentCategory parent of the deleted category
         *  @param category category to be deleted
         */
        CategoryDeleteWithRemove(Category parentCategory, Category category) {
            cat = category;
            parentCat = parentCategory;
        }

        /** Execution body.
        *
        */
        protected void execute() throws RetriableException, CriticalException {
            // Children are deleted before the category itself; sub-command entry 0 is taken each
            // pass because each deletion shrinks the list.
            // A subcategory's links to secondary questions go with it.
            while (cat.getLinksToQuestionIds().size() > 0) {
                Question quest = QuestionsFactory.getInstance().getQuestion(((Integer) cat.getLinksToQuestionIds().get(0)).intValue());
                runAndPush(new QuestionRemoveSecondaryCategory(quest, cat));
            }
            while (cat.getQuestions().size() > 0) {
        		Question quest = (Question)(cat.getQuestions()).get(0);
    			runAndPush(new QuestionDelete(quest));
            }
            while (cat.getCategories().size() > 0) {
        		Category son = (Category)(cat.getCategories().get(0));
                runAndPush(new CategoryDeleteWithRemove(cat, son));
            }
            CategoriesFactory.getInstance().
                    deleteCategory(cat);
        }

        /** Undo body.
         *  adds the category and it's content to the DB
         */
        public void undo() throws RetriableException, CriticalException {
        	// The category is stored again before the sub-commands are undone, so its questions
        	// and subcategories have a parent to return to.
        	CategoriesFactory.getInstance().storeCategory(parentCat, cat);
        	super.undo();
        }

    }

    /**
     * Deletes the category and all it's subcategories,
     * moving all the questions to the given category.
     *
     */
    static class CategoryDeleteWithMove extends Command {


        /** parent category of the deleted category.								*/
        private Category parentCat = null;

        /** deleted category.									*/
        private Category cat = null;

        /**
         * category questions are moved to.
         */
        private Category moveTo = null;

        /** create new CategoryDeleteWithMove command.
         *  @param moveTo the category that the question will move to.
         *  @param parentCategory parent of the deleted category
         *  @param category category to be deleted
         */
        CategoryDeleteWithMove(Category moveTo, Category parentCategory,
        		Category category) {
            parentCat = parentCategory;
            cat = category;
            this.moveTo = moveTo;
        }

        /** Execution body.
        *
        */
        protected void execute() throws RetriableException, CriticalException {
            // Questions are moved before the subcategories are handled, and every descendant also
            // sends its questions to the same moveTo category, not to its own parent.
            // A subcategory's links to secondary questions go with it.
            while (cat.getLinksToQuestionIds().size() > 0) {
                Question quest = QuestionsFactory.getInstance().getQuestion(((Integer) cat.getLinksToQuestionIds().get(0)).intValue());
                runAndPush(new QuestionRemoveSecondaryCategory(quest, cat));
            }
            while (cat.getQuestions().size() > 0) {
        		Question quest = (Question)(cat.getQuestions()).get(0);
                runAndPush(new QuestionMove(moveTo, quest));
            }
            while (cat.getCategories().size() > 0) {
        		Category son = (Category)(cat.getCategories().get(0));
                runAndPush(new CategoryDeleteWithMove(moveTo, cat, son));
            }
            CategoriesFactory.getInstance().
                    deleteCategory(cat);
        }

        /** Undo body.
         *  Adds the category and it's content to the DB.
         */
        public void undo() throws RetriableException, CriticalException {
        	// Restoring the category before undoing the sub-commands lets the moved questions and
        	// the subcategories go back into it.
        	CategoriesFactory.getInstance().storeCategory(parentCat, cat);
        	super.undo();
        }

    }

    /** moves the question and undo the move.
     *
     */
    static class QuestionMove extends Command {

        /** category that the question will move to.								*/
        private Category moveTo;

        /** question to be moved.								*/
        private Question question;

        /**
         * creates the new command:
         */
        QuestionMove(Category moveTo, Question question) {
           this.moveTo = moveTo;
            this.question = question;
        }

        /**
         * This only pushes the main-category change; the inherited undo reverses the move.
         */
        protected void execute() throws RetriableException, CriticalException {
            runAndPush(new QuestionSetMainCategory(question, moveTo));
        }

    }

}
