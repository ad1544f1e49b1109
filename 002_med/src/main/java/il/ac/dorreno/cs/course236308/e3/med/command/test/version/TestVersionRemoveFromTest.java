/*
 * Command that removes a version from a test, allowed only while the test's status is "U". It
 * removes the version's test answers one by one as AnswerRemoveFromTest sub-commands, then deletes
 * the version through TestVersionsFactory. Next it runs an updated-date sub-command, saves the
 * test and rechecks its legality. The test looked up in execute is kept in a field for undo, which
 * restores the version, runs the inherited undo, and saves and rechecks the test again.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.test.version;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.command.answer.AnswerRemoveFromTest;
import il.ac.dorreno.cs.course236308.e3.med.command.test.TestSetUpdatedDate;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestAnswer;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;

public class TestVersionRemoveFromTest extends Command {
	private TestVersion testVersion;
	private Test test;

	public TestVersionRemoveFromTest(TestVersion testVersion) {
		this.testVersion = testVersion;
	}

	protected void execute() throws CriticalException, RetriableException {

		if (testVersion == null)
			throw new RetriableException(
					"Can't execute - no current test version defined");

		test = TestsFactory.getInstance().getTest(testVersion.getTestId());

		// Status is compared as a string. A test in any other status is rejected before anything
		// is changed.
		if (!test.getStatus().equals("U"))
			throw new RetriableException(
					"Only Exams which are \"Under Constraction\" can be edited");

		TestAnswer testAns;

		// Always takes the element at index 0 and re-reads the size on each pass, so the loop
		// relies on each AnswerRemoveFromTest taking that answer out of the version's list.
		while (testVersion.getTestAnswers().size() > 0) {
			testAns = (TestAnswer) testVersion.getTestAnswers().get(0);
			runAndPush(new AnswerRemoveFromTest(testAns));
		}
		TestVersionsFactory.getInstance().deleteTestVersion(testVersion);

		runAndPush(new TestSetUpdatedDate(test));

		test.updateDB();
		CommandDispatcher.getInstance().checkTestLegality(test);

		MedReporter.report(new StringBuffer(
				"# version removed from test, test id=").append(test.getId())
				.toString());

	}

	public void undo() throws RetriableException, CriticalException {
		// The version itself is stored back before its answers, then the test is saved and
		// checked again.
		TestVersionsFactory.getInstance().storeTestVersion(testVersion);
		super.undo();

		test.updateDB();

		CommandDispatcher.getInstance().checkTestLegality(test);
	}

	public String toString() {
		return new StringBuffer("Remove Version ")
				.append(testVersion.getVersion().getId()).append(" from Test ")
				.append(testVersion.getTestId()).toString();
	}
}
