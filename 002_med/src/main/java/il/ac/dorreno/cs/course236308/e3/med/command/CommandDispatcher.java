/*
 * Holds one shared dispatcher that runs commands and keeps their undo and redo history, along with
 * the user's current answer, question, test, version, category and test taker, and the set of
 * objects found illegal. A command goes onto the undo stack only after its run() returns. Undo and
 * redo move a command between the two stacks only after its undo() or run() succeeds, so a failure
 * leaves both stacks as they were. The legality checks start at an answer and walk up to its
 * version, then to the version's question and categories and to each test linked to the version,
 * updating the illegal set and refreshing the GUI table model.
 */
package il.ac.dorreno.cs.course236308.e3.med.command;

import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.datamodels.IllegalStatesTableModel;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.model.LegalObject;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.QuestionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTaker;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.model.VersionsFactory;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Stack;

/**
 * This is the class that executes all the commands <br>
 * It maintains 2 stacks - one for undo operations and the other for redo
 * operations
 */
public class CommandDispatcher {

	/**
	 * Created when the class loads; currentCategory stays null until init() is called.
	 */
	private static CommandDispatcher	instance			= new CommandDispatcher();

	/**
	 * Static, so every caller shares one history; the top of undoStack is the command most
	 * recently run or redone.
	 */
	private static Stack				undoStack			= new Stack();
	private static Stack				redoStack			= new Stack();

	private Answer						currentAnswer		= null;
	private Question					currentQuestion		= null;
	private Test						currentTest			= null;
	private Version						currentVersion		= null;
	private Category					currentCategory		= null;
	private TestTaker					currentTestTaker	= null;
	/**
	 * LinkedHashSet keeps objects in the order they became illegal and ignores duplicates.
	 * getIllegalObjects returns this same set, so callers see later changes.
	 */
	private static Set					illegalObjects		= new LinkedHashSet();

	private CommandDispatcher() {}

	/**
	 * Any failure while loading the root category is swallowed, which leaves currentCategory null.
	 */
	public void init() {
		try {
			this.currentCategory = CategoriesFactory.getInstance().getRootCategory();
		} catch (Throwable ex) {
		}
	}

	public static synchronized CommandDispatcher getInstance() {
		return instance;
	}

	/**
	 * If command.run() throws, nothing is pushed and the redo stack keeps its contents. A
	 * successful new command clears the redo history, since those commands no longer follow from
	 * the current state.
	 */
	public synchronized void run(final Command command) throws RetriableException, CriticalException {
		command.run();
		redoStack.clear();
		undoStack.push(command);
	}

	/**
	 * Peeks rather than pops, so a command whose undo() throws stays on the undo stack and can be
	 * tried again.
	 */
	public synchronized void undo() throws RetriableException, CriticalException {
		if (undoStack.isEmpty()) {
			throw new RetriableException("Undo failed: undo stack is empty");
		}
		final Command command = (Command) undoStack.peek();
		command.undo();
		undoStack.pop();
		redoStack.push(command);
	}

	/**
	 * Redo re-runs the command through run(), which calls its execute() again. As with undo, the
	 * command moves to the undo stack only after run() succeeds.
	 */
	public synchronized void redo() throws RetriableException, CriticalException {
		if (redoStack.isEmpty()) {
			throw new RetriableException("Redo failed: redo stack is empty");
		}
		final Command command = (Command) redoStack.peek();
		command.run();
		redoStack.pop();
		undoStack.push(command);
	}

	public Answer getCurrentAnswer() {
		return this.currentAnswer;
	}

	public Category getCurrentCategory() {
		return this.currentCategory;
	}

	public Test getCurrentTest() {
		return this.currentTest;
	}

	public Question getCurrentQuestion() {
		return this.currentQuestion;
	}

	public Version getCurrentVersion() {
		return this.currentVersion;
	}

	public TestTaker getCurrentTestTaker() {
		return this.currentTestTaker;
	}

	public void setCurrentAnswer(final Answer answer) {
		this.currentAnswer = answer;
	}

	public void setCurrentCategory(final Category category) {
		this.currentCategory = category;
	}

	public void setCurrentTest(final Test test) {
		this.currentTest = test;
	}

	public void setCurrentQuestion(final Question question) {
		this.currentQuestion = question;
	}

	public void setCurrentVersion(final Version version) {
		this.currentVersion = version;
	}

	public void setCurrentTestTaker(final TestTaker testTaker) {
		this.currentTestTaker = testTaker;
	}

	public boolean undoEnabled() {
		return !undoStack.isEmpty();
	}

	public boolean redoEnabled() {
		return !redoStack.isEmpty();
	}

	public static Set getIllegalObjects() {
		return illegalObjects;
	}

	/**
	 * Removes the object, then refreshes the table and the trees; any exception, including one
	 * from the GUI model, is discarded.
	 */
	public void removeIllegalObject(final LegalObject illegalObject) {
		try {
			illegalObjects.remove(illegalObject);
			IllegalStatesTableModel.getInstance().fireTableDataChanged();
			IllegalStatesTableModel.getInstance().refreshTrees();
		} catch (Throwable ex) {

		}
	}

	/**
	 * Rechecks from the bottom up: first the answer, then its version, which in turn checks its
	 * question, the question's categories and the tests linked to the version.
	 */
	public void checkAnswerLegality(final Answer answer) throws RetriableException, CriticalException {
		answer.recalculateSelfLegality();
		this.checkLegality(answer);
		final Version version = VersionsFactory.getInstance().getVersion(answer.getVersionId());
		this.checkVersionLegality(version);
	}

	public void checkVersionLegality(final Version version) throws RetriableException, CriticalException {
		version.recalculateSelfLegality();
		this.checkLegality(version);
		final Question quest = QuestionsFactory.getInstance().getQuestion(version.getQuestionId());
		this.checkQuestionLegality(quest);
		this.checkTestsLegality(version);
	}

	/**
	 * The test check sits in the loop's update clause, so it runs after each body step that loads
	 * the test for the current TestVersion. With no TestVersions, no test is checked.
	 */
	private void checkTestsLegality(final Version ver) throws RetriableException, CriticalException {
		Test test = null;
		for (Iterator it = TestVersionsFactory.getInstance().getTestVersions(ver.getId()).iterator();
				it.hasNext(); this.checkTestLegality(test)) {
			test = TestsFactory.getInstance().getTest(((TestVersion) it.next()).getTestId());
		}

	}

	public void checkTestLegality(final Test test) throws CriticalException {
		test.recalculateSelfLegality();
		this.checkLegality(test);
	}

	public void checkQuestionLegality(final Question question) throws RetriableException, CriticalException {
		question.recalculateSelfLegality();
		this.checkLegality(question);
		final Category cat = CategoriesFactory.getInstance().getCategory(question.getMainCategoryId());
		this.checkCategoryLegality(cat);
	}

	/**
	 * Recalculates each category's own legality and walks up through the parents until one has a
	 * null parent ID; this method never adds categories to the illegal set or removes them from
	 * it.
	 */
	public void checkCategoryLegality(final Category cat) throws RetriableException, CriticalException {
		cat.recalculateSelfLegality();
		if (cat.getParentID() != null) {
			final Category parentCat = CategoriesFactory.getInstance().getCategory(cat.getParentID());
			this.checkCategoryLegality(parentCat);
		}
	}

	/**
	 * isSelfLegal() reports an illegal state by throwing RetriableException. A normal return
	 * removes obj from the set; a throw adds it and refreshes the GUI. The outer catch discards
	 * any other failure, so a legality check never breaks the calling command.
	 */
	private void checkLegality(final LegalObject obj) {
		try {

			try {
				obj.isSelfLegal();
				this.removeIllegalObject(obj);
				return;
			} catch (RetriableException ex) {
				illegalObjects.add(obj);
				IllegalStatesTableModel.getInstance().fireTableDataChanged();
				IllegalStatesTableModel.getInstance().refreshTrees();
			}
		} catch (Throwable ex) {
		}
	}

	public void refreshTrees() {
		IllegalStatesTableModel.getInstance().refreshTrees();
	}
}
