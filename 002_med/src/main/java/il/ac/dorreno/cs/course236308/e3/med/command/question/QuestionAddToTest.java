/*
 * Adds a question's active version to a test that is still under construction, as an undoable
 * command. execute checks the test, the question and its active version, creates a test version
 * record, then pushes one AnswerAddToTest per answer and a TestSetUpdatedDate as sub-commands
 * before writing the test to the database, refreshing question statistics and rechecking test
 * legality. undo first calls super.undo for the pushed sub-commands, then deletes the test version
 * and repeats the legality check, database write and statistics refresh. testVersion is set only
 * by execute and read by undo, so undo relies on an earlier successful execute.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.command.answer.AnswerAddToTest;
import il.ac.dorreno.cs.course236308.e3.med.command.test.TestSetUpdatedDate;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.model.VersionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.stats.StatisticData;

import java.util.Iterator;

/**
 * Add the active <Version> of the <Question> to the given <Test>. <br/>
 * A question can only be added to a test in construction (Status "U").
 */
public class QuestionAddToTest extends Command {

    private Test test;
    private Question question;
    private Version activeVersion;
    private TestVersion testVersion;

    /**
     * An empty constuctor, using the CommandDispatcher's current exam and question.
     */
    public QuestionAddToTest() {
        question = CommandDispatcher.getInstance().getCurrentQuestion();
        // Either field may be null when nothing is selected; execute rejects that case with a
        // RetriableException.
        test = CommandDispatcher.getInstance().getCurrentTest();
    }

    /**
     * Same functionality as QuestionAddToTest(), but instead user chooses the test and question
     * 
     * @param test
     *            - The exam where the question is added
     * @param question
     *            - The question added
     */
    public QuestionAddToTest(Test test, Question question) {
        this.question = question;
        this.test = test;
    }

    @Override
    protected void execute() throws CriticalException, RetriableException {

        if (test == null) {
            throw new RetriableException("Can't execute - no current test defined");
        }
        if (question == null) {
            throw new RetriableException("Can't execute - no current question defined");
        }
        if (question.getActiveVersionId() == null) {
            throw new RetriableException(
                    "Can't execute - no active Version defined for current question");
        }
        if (question.isCancelled()) {
            throw new RetriableException(
                    "Can't execute - cancelled question can not be added to test");
        }
        // A failed lookup is rethrown as a referential integrity message that names the question
        // and the dangling version id.
        try {
            activeVersion = VersionsFactory.getInstance().getVersion(question.getActiveVersionId());
        } catch (RetriableException e) {
            throw new RetriableException("Referential integrity violation - in question "
                    + question.getId() + " active Version is" + question.getActiveVersionId()
                    + " without such record in Version table");
        }

        // Guards against an active version id that points at a version belonging to a different
        // question.
        if (activeVersion.getQuestionId() != question.getId()) {
            throw new RetriableException("Referential integrity violation - in question "
                    + question.getId() + " active Version is" + question.getActiveVersionId()
                    + " however,this version does not belong to the question");
        }

        // Only status "U" is accepted; every other status makes the command fail before anything
        // is created.
        if (!test.getStatus().equals("U")) {
            throw new RetriableException("Only Exams which are \"Under Constraction\" can be edited");
        }

        //Question must not already be in the test
        if (test.containsQuestion(question) == true) {
            throw new RetriableException("Question is already in exam");
        }

        // The test version is created before the answers are added, so each AnswerAddToTest runs
        // against a test that already holds the version.
        testVersion = TestVersionsFactory.getInstance().createTestVersion(test, activeVersion);
        // Each answer gets its own pushed command, so a version with three answers pushes three
        // AnswerAddToTest commands that undo can reverse; the database write happens once, after
        // the loop.
        for (Iterator it = activeVersion.getAnswers().iterator(); it.hasNext();) {
            Answer ans = (Answer) it.next();

            //Add answer to test but as temporary as it should not update DB
            runAndPush(new AnswerAddToTest(test, ans, false));
        }

        runAndPush(new TestSetUpdatedDate(test));

        //Update DB
        test.updateDB();

        // Statistics are refreshed only after updateDB, so they are computed from the stored test.
        StatisticData.getInstance().updateQuestionsStatistics(test.getId());

        CommandDispatcher.getInstance().checkTestLegality(test);

        // The report takes its ids from the new test version rather than from the test and
        // question fields.
        MedReporter.report(new StringBuffer("# test version created, test id = ").append(
                testVersion.getTestId()).append(" version id =").append(
                testVersion.getVersion().getId()).toString());
    }

    @Override
    public void undo() throws RetriableException, CriticalException {
        // Sub-commands are undone before the test version is deleted, the reverse of the order
        // execute used.
        super.undo();
        TestVersionsFactory.getInstance().deleteTestVersion(testVersion);
        CommandDispatcher.getInstance().checkTestLegality(test);
        test.updateDB();

        StatisticData.getInstance().updateQuestionsStatistics(test.getId());
    }

    @Override
    public String toString() {
        return new StringBuffer("Add question ").append(question.getId()).append(" to test ")
                .append(test.getId()).toString();
    }

}
