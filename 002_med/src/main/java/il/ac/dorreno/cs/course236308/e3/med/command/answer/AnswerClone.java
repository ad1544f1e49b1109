/*
 * Copies an answer into a given version and records the copy for undo. After cloning, it may mark
 * the copy as the correct answer; it then sets the version's updated date through a sub-command
 * and saves the version. Undo reverses those sub-commands before it deletes the copy.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.command.version.VersionSetUpdatedDate;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.AnswersFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;

public class AnswerClone extends Command {
	private Version	version	= null;
	private Answer	answer	= null;
	private Answer	newAnswer;

	public AnswerClone(final Version version, final Answer toClone) {
		this.version = version;
		this.answer = toClone;
	}

	@Override
	protected void execute() throws RetriableException, CriticalException {

		// Both checks run before anything is created, so a rejected clone leaves no state to roll
		// back.
		if (this.version == null) {
			throw new RetriableException("Can't clone answer - no version defined");
		}
		if (this.answer == null) {
			throw new RetriableException("Can't clone answer - no answer defined");
		}

		this.newAnswer = AnswersFactory.getInstance().cloneAnswer(this.version, this.answer);
		//if originalAnswer was marked as correct in the version we are copying from - mark cloned answer as correct in the new version
		if (this.answer.getVersionId() != this.newAnswer.getVersionId() && this.version.getCorrectAnswerId() != 0
			&& AnswersFactory.getInstance().getAnswer(this.version.getCorrectAnswerId()).equals(this.answer)) {
			// Reached only when the clone lies in a different version from the original and the
			// target version's correct-answer id names the original answer. That id is 0 when no
			// correct answer is set, and the 0 test stops getAnswer from being called.
			final Command markCorrect = new AnswerMarkAsCorrect(this.newAnswer);
			this.runAndPush(markCorrect);
		}
		this.runAndPush(new VersionSetUpdatedDate(this.version));
		this.version.updateDB();
		MedReporter.report(new StringBuffer("# new answer cloned, id = ").append(this.newAnswer.getId())
			.append(", for version ").append(this.version.getId()).toString());
	}

	
	@Override
	public void undo() throws RetriableException, CriticalException {
		super.undo();
		AnswersFactory.getInstance().deleteAnswer(this.newAnswer);
		this.version.updateDB();
	}

	public String toString() {
		return new StringBuffer().append("Clone Answer with ordinal: ").append(this.answer.getOrdinal()).toString();
	}

}
