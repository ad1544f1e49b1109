/*
 * Makes one answer, by default the dispatcher's current one, the correct answer of its version,
 * and remembers the previous correct-answer id so that undo can restore it. The lock check comes
 * before any change, so a locked version is left untouched. Both execute and undo save the version
 * and recheck its legality.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.command.version.VersionSetUpdatedDate;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.model.VersionsFactory;

public class AnswerMarkAsCorrect extends Command {
	private Answer	newAnswer;
	private Version	version;
	/**
	 * The previous correct-answer id, 0 if none. For example, with 7 marked and answer 12 chosen,
	 * execute stores 7 here and sets 12, and undo sets 7 again.
	 */
	private int		oldCorrectAnswer;
	

	public AnswerMarkAsCorrect(final Answer ans) {
		this.newAnswer = ans;
	}

	public AnswerMarkAsCorrect() {
		this.newAnswer = CommandDispatcher.getInstance().getCurrentAnswer();
	}

	@Override
	protected void execute() throws RetriableException, CriticalException {
		if (this.newAnswer == null) {
			throw new RetriableException("Can't execute no current answer defined");
		}

		this.version = VersionsFactory.getInstance().getVersion(this.newAnswer.getVersionId());

		if (this.version.isLocked()) {
			throw new RetriableException("Can't update answer - locked version");
		}

		this.oldCorrectAnswer = this.version.getCorrectAnswerId();
		this.version.setCorrectAnswerId(this.newAnswer.getId());
		this.runAndPush(new VersionSetUpdatedDate(this.version));
		this.version.updateDB();
		CommandDispatcher.getInstance().checkVersionLegality(this.version);
		MedReporter.report(new StringBuffer("# answer marked as correct, id = ").append(this.newAnswer.getId())
			.append(", for version ").append(this.version.getId()).toString());
	}
	
	@Override
	public void undo() throws RetriableException, CriticalException {
		// The updated-date sub-command is reversed before the old correct id is restored and
		// saved.
		super.undo();
		this.version.setCorrectAnswerId(this.oldCorrectAnswer);
		this.version.updateDB();
		CommandDispatcher.getInstance().checkVersionLegality(this.version);
	}

	@Override
	public String toString() {
		return new StringBuffer().append("Mark Answer ").append(this.newAnswer.getText()).append(" as Correct")
			.toString();
	}
}
