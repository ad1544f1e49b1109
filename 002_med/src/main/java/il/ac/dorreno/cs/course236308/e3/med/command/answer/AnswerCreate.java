/*
 * Adds a new, empty answer to a version, by default the dispatcher's current one, after checking
 * that the version exists, has room for another answer and is unlocked. The new answer is then
 * selected, the version's updated date is set and the version saved, legality is rechecked, and
 * the answer is linked to each test that uses the version, with statistics refreshed. The
 * follow-up steps are sub-commands, so a failure rolls back those already run.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.command.version.VersionSetUpdatedDate;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.AnswersFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.parameters.AnswerParams;

import java.util.Iterator;

public class AnswerCreate extends Command {
	private Version	version	= null;
	private Answer	answer	= null;

	/**
	 * Reads the current version when the command is built, not when it runs.
	 */
	public AnswerCreate() {
		this.version = CommandDispatcher.getInstance().getCurrentVersion();
	}

	public AnswerCreate(final Version version) {
		this.version = version;
	}

	@Override
	protected void execute() throws RetriableException, CriticalException {
		if (this.version == null) {
			throw new RetriableException("Can't create answer - no current version defined");
		}

		// A version that already holds MAX_ANSWERS_PER_VERSION answers or more is rejected before
		// anything changes.
		if (this.version.getAnswers().size() >= AnswerParams.MAX_ANSWERS_PER_VERSION) {
			throw new RetriableException("Can't add answer - maximum answers were already defined");
		}

		if (this.version.isLocked()) {
			throw new RetriableException("Can't create answer - locked version");
		}

		this.answer = AnswersFactory.getInstance().createAnswer(version);
		this.runAndPush(new AnswerSelect(this.answer));
		this.runAndPush(new VersionSetUpdatedDate(this.version));
		this.version.updateDB();
		CommandDispatcher.getInstance().checkVersionLegality(this.version);

		Test test = null;

		for (final Iterator it = TestsFactory.getInstance().getTestsOfVersion(this.version).iterator(); it.hasNext();) {
			test = (Test) it.next();
			this.runAndPush(new AnswerAddToTest(test, this.answer, true));
		}
		MedReporter.report(new StringBuffer("# new answer created, id = ").append(this.answer.getId())
			.append(", for version ").append(this.version.getId()).toString());
	}

	@Override
	public void undo() throws RetriableException, CriticalException {
		// The sub-commands are undone first, newest first: the test links, then the date, then the
		// selection. Only then is the answer deleted, removed from the illegal set, and the
		// version rechecked without it.
		super.undo();
		AnswersFactory.getInstance().deleteAnswer(this.answer);
		this.version.updateDB();
		CommandDispatcher.getInstance().removeIllegalObject(this.answer);
		CommandDispatcher.getInstance().checkVersionLegality(this.version);
	}

	@Override
	public String toString() {
		return new StringBuffer().append("Create New Answer").toString();
	}
}
