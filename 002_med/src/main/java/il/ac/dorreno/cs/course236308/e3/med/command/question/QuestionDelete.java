package il.ac.dorreno.cs.course236308.e3.med.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.command.version.VersionDelete;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.QuestionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;

import java.util.List;

/**
 * A command class that deletes a question together with its versions and secondary category
 * links. The operation fails if any version of the question is included in a test.
 */
public class QuestionDelete extends Command {

    private Question question;
    private Category mainCategory;
    private int oldOrdinal;

    /**
     * An empty constuctor, using the CommandDispatcher's current question.
     */
    public QuestionDelete() {
        this.question = CommandDispatcher.getInstance().getCurrentQuestion();
    }

    /**
     * Same functionality as QuestionDelete(), but instead user chooses question
     */
    public QuestionDelete(Question question) {
        this.question = question;
    }

    @SuppressWarnings("cast")
    @Override
    protected void execute() throws CriticalException, RetriableException {
        if (question == null) {
            throw new RetriableException("Can't execute - no current question defined");
        }

        if (question.hasVersionsInExams()) {
            throw new RetriableException(
                    "Can't execute - question contains version(s) included in test(s)");
        }

        //store the category before deleting the question for undo use
        CategoriesFactory cf = CategoriesFactory.getInstance();
        // Main category and ordinal are saved before deletion because undo needs them after the
        // question is gone.
        mainCategory = cf.getCategory(question.getMainCategoryId());
        this.oldOrdinal = question.getOrdinal();

        //if we delete current question, clear the selection
        if (question.equals(CommandDispatcher.getInstance().getCurrentQuestion())) {
            runAndPush(new QuestionSelect(null));
        }

        //delete all the versions
        List versions = question.getVersions();
        // VersionDelete removes each version from this list, so index 0 is taken until the list is
        // empty; a delete that left the list unchanged would loop forever.
        while (versions.size() > 0) {//as long as there are versions left
            //delete the first one
            runAndPush(new VersionDelete((Version) versions.get(0), false));
        }

        //delete the secondary categories links
        while (question.getSecondaryCategoryIds().size() > 0) {
            Category cat = CategoriesFactory.getInstance().getCategory(
                    (Integer) question.getSecondaryCategoryIds().get(0));
            runAndPush(new QuestionRemoveSecondaryCategory(cat, question));
        }

        //decrease the ordinals of the following questions
        runAndPush(new QuestionDecreaseOrdinals(mainCategory, this.oldOrdinal));

        //delete the question from DB
        QuestionsFactory.getInstance().deleteQuestion(question);
        runAndPush(new QuestionDeleteIllegalObject(question));
        CommandDispatcher.getInstance().removeIllegalObject(question);

        CommandDispatcher.getInstance().checkCategoryLegality(mainCategory);
        MedReporter.report(new StringBuffer("# question deleted, id = ").append(question.getId())
                .toString());
    }

    /**
     * The question is stored again before super.undo so that the undone sub-commands find it
     * present; the ordinal is restored last because the undone ordinal decrease also runs in
     * super.undo.
     */
    @Override
    public void undo() throws RetriableException, CriticalException {
        //first, recreate the question and all its child objects 
        QuestionsFactory.getInstance().storeQuestion(mainCategory, question);

        super.undo();

        //lastly, restore the ordinal of the question
        question.setOrdinal(oldOrdinal);
        question.updateDB();
        CommandDispatcher.getInstance().checkQuestionLegality(question);
    }

    @Override
    public String toString() {
        return new StringBuffer("Delete Question ").append(question.getId()).toString();
    }

    /** Helper class to remove a secondary category link of the question. */
    static class QuestionRemoveSecondaryCategory extends Command {
        private Category category;
        private Question quest;

        QuestionRemoveSecondaryCategory(Category category, Question question) {
            this.category = category;
            this.quest = question;
        }

        @Override
        protected void execute() throws CriticalException {
            category.removeLinkToQuestion(quest);
        }

        @Override
        public void undo() throws CriticalException {
            category.addLinkToQuestion(quest);
        }
    }

}
