/*
 * Swing action that puts a question into a test and keeps the test's category grouping in step.
 * execute runs a QuestionAddToTest command, then finds the test version of the question's active
 * version. It adds that version to the test category node named after the question's main category
 * and executes a nested TestCategoryAddToTestAct before refreshing the test's statistics. undo
 * walks these steps back using state that execute saved, so it must follow a completed execute.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.question;

import il.ac.dorreno.cs.course236308.e3.med.command.question.QuestionAddToTest;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.test.TestCategoryAddToTestAct;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestCategoryNode;
import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.QuestionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestCategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;
import il.ac.dorreno.cs.course236308.e3.med.stats.StatisticData;

/**
 * Add a question to a test.
 *
 */
public class QuestionAddToTestAct extends CommandAction {

	private int testId;
	private int questId;
	/**
	 * Full name of the question's main category, saved by execute so that undo finds the same test
	 * category node.
	 */
	private String testCatFullName;
	/**
	 * Nested action created in execute; undo calls its undo after removing the test version.
	 */
	private TestCategoryAddToTestAct testCatAddToTestAct;

	// constructor
	public QuestionAddToTestAct(int testId, int questId, MainWindow frame) {
		super("Add Question to Test", GeneralParams.ICON_QUESTION_SHORTCUT);
		putValue(SHORT_DESCRIPTION, "Add Question to Test");

		init(frame);
		this.testId = testId;
		this.questId = questId;
	}

	public void execute() throws RetriableException, CriticalException {

		Test test = TestsFactory.getInstance().getTest(testId);
		Question quest = QuestionsFactory.getInstance().getQuestion(questId);

		// execute command
		runCommand(new QuestionAddToTest(test, quest));

		// get the full name of the question's main category and the test version of the question
		TestVersion testVersion;
		try {
			// Both lookups run after the command has already been applied. If either throws, the
			// stack trace is printed and execute returns without touching the test category or the
			// statistics.
			testCatFullName = CategoriesFactory.getInstance().getCategory(quest.getMainCategoryId()).getFullName();
			testVersion = TestVersionsFactory.getInstance().getTestVersion(test.getId(), quest.getActiveVersionId());
		} catch (Throwable ex) {
			ex.printStackTrace();
			return;
		}

		// if the node doesn't exist, create it
		TestCategoryNode testCatNode = TestCategoriesFactory.getInstance().getTestCategoryNode(testCatFullName, test);
		// The version is added before the nested action runs, so the category already holds it
		// when it is attached to the test.
		testCatNode.getTestCategory().getTestVersions().add(testVersion);

		// add the test category to the test
		testCatAddToTestAct = new TestCategoryAddToTestAct(testCatNode.getTestCategory(), mainWindow);
		testCatAddToTestAct.execute();

		// update statistics
		StatisticData.getInstance().updateQuestionsStatistics(test.getId());

	}

	public void undo() throws RetriableException, CriticalException {
		Test test = TestsFactory.getInstance().getTest(testId);
		// get the test version of the question
		TestVersion testVersion;
		try {
			Question quest = QuestionsFactory.getInstance().getQuestion(questId);
			// The version is looked up again from the question's current active version rather
			// than kept from execute.
			testVersion = TestVersionsFactory.getInstance().getTestVersion(test.getId(), quest.getActiveVersionId());
		} catch (Throwable ex) {
			ex.printStackTrace();
			return;
		}

		// execute command
		super.undo();

		// update data structures
		TestCategoryNode testCatNode = TestCategoriesFactory.getInstance().getTestCategoryNode(testCatFullName, test);
		testCatNode.getTestCategory().getTestVersions().remove(testVersion);

		testCatAddToTestAct.undo();

		// update statistics
		StatisticData.getInstance().updateQuestionsStatistics(test.getId());

	}

}
