package il.ac.dorreno.cs.course236308.e3.med.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.command.version.VersionCreate;
import il.ac.dorreno.cs.course236308.e3.med.command.version.VersionMarkAsActive;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.QuestionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

/**
 * A command class that creates a question and stores it under the given <Category>. <br/>
 * A created question is also selected and contains an initial version.
 */
public class QuestionCreate extends Command {

    private Question question;
    private Category category;

    /**
     * Create an instance of QuestionCreate that operates on the CommandDispatcher's current
     * <Category>. Also, if operates successfuly, makes this question current.
     */
    public QuestionCreate() {
        this.category = CommandDispatcher.getInstance().getCurrentCategory();
    }

    /**
     * Same functionality as QuestionCreate(), but instead allows the user to choose a specific
     * <Category>
     */
    public QuestionCreate(Category category) {
        this.category = category;
    }

    @SuppressWarnings("cast")
    @Override
    protected void execute() throws CriticalException, RetriableException {
        if (this.category == null) {
            throw new RetriableException("Can't execute no parent category defined");
        }
        // Creation order matters: select, create a version, then mark active; VersionMarkAsActive
        // takes no argument and relies on the selection and version made just before. In script mode
        // the new version has no correct answer yet, so the user marks it active later.
        question = QuestionsFactory.getInstance().createQuestion(this.category);
        runAndPush(new QuestionSelect(question));
        runAndPush(new VersionCreate(question));
        if (!GeneralParams.scriptMode)
            runAndPush(new VersionMarkAsActive());
        CommandDispatcher.getInstance().checkQuestionLegality(question); //check legality
        MedReporter.report(new StringBuffer("# new question created, id = ").append(
                question.getId()).toString());
    }

    /**
     * Sub-commands are undone before the question is deleted, then the parent category's legality
     * is rechecked because it lost a question.
     */
    @Override
    public void undo() throws RetriableException, CriticalException {
        super.undo();
        QuestionsFactory.getInstance().deleteQuestion(question);
        CommandDispatcher.getInstance().removeIllegalObject(question);
        CommandDispatcher.getInstance().checkCategoryLegality(category);
    }

    @Override
    public String toString() {
        return "Create new question";
    }

}
