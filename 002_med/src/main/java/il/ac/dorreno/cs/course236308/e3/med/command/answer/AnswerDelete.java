/*
 * Deletes an answer from an unlocked version and keeps the rest of the version consistent. It
 * first removes the answer from each test of the version and closes the gap in the ordinals of
 * later answers. It also clears the correct-answer mark and the selection if they point at the
 * answer. It then passes an old-to-new ordinal map to AnswerUpdateRefsForAll before deleting the
 * answer. Undo shifts the ordinals back, stores the answer again and reverses the sub-commands.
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
import il.ac.dorreno.cs.course236308.e3.med.model.TestAnswer;
import il.ac.dorreno.cs.course236308.e3.med.model.TestAnswersFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.model.VersionsFactory;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Class for deleting an answer
 */
public class AnswerDelete extends Command {
	private Answer					answer	= null;
	private Version					version	= null;
	/**
	 * Maps old ordinals to new ones, both as strings, and is handed to AnswerUpdateRefsForAll.
	 */
	private HashMap<String, String>	oldRefs	= new HashMap<String, String>();
	
	public AnswerDelete() {
		this.answer = CommandDispatcher.getInstance().getCurrentAnswer();
	}
	
	public AnswerDelete(final Answer ans) {
		this.answer = ans;
	}
	
	@Override
	protected void execute() throws RetriableException, CriticalException {
		
		if (this.answer == null) {
			throw new RetriableException("Can't execute - no current answer defined");
		}

		this.version = VersionsFactory.getInstance().getVersion(this.answer.getVersionId());
		if (this.version.isLocked()) {
			throw new RetriableException("Can't delete answer - locked version");
		}

		Test test = null;
		TestAnswer testAnswer = null;

		for (final Iterator it = TestsFactory.getInstance().getTestsOfVersion(this.version).iterator(); it.hasNext();) {
			test = (Test) it.next();
			testAnswer = TestAnswersFactory.getInstance().getTestAnswer(test.getId(), this.answer.getId());
			this.runAndPush(new AnswerRemoveFromTest(testAnswer));
		}

		// shift down the ordinals of the answers after the deleted one, remembering old -> new references
		Answer curAns = null;
		// Example: with ordinals 1, 2, 3 and 4 and answer 2 deleted, 3 becomes 2 and 4 becomes 3,
		// which records {3 to 2, 4 to 3} in oldRefs.
		for (final Iterator iter = this.version.getAnswers().iterator(); iter.hasNext();) {
			curAns = (Answer) iter.next();
			if (curAns.getOrdinal() > this.answer.getOrdinal()) {
				this.oldRefs.put(String.valueOf(curAns.getOrdinal()), String.valueOf(curAns.getOrdinal() - 1)); 
				curAns.setOrdinal((byte) (curAns.getOrdinal() - 1));
			}
		}

		if (this.version.getCorrectAnswerId() == this.answer.getId()) {
			this.runAndPush(new UnmarkCorrectAnswer());
		}

		if (this.answer.equals(CommandDispatcher.getInstance().getCurrentAnswer())) {
			this.runAndPush(new AnswerSelect((Answer) null));
		}

		// Every shifted key is above the deleted ordinal, so this entry, for example 2 to 0, never
		// overwrites one of them.
		this.oldRefs.put(String.valueOf(this.answer.getOrdinal()), "0");		
		this.runAndPush(new AnswerUpdateRefsForAll(this.version, this.oldRefs));

		AnswersFactory.getInstance().deleteAnswer(this.answer);

		this.runAndPush(new VersionSetUpdatedDate(this.version));
		this.version.updateDB();

		CommandDispatcher.getInstance().removeIllegalObject(this.answer);
		CommandDispatcher.getInstance().checkVersionLegality(this.version);
		MedReporter.report(new StringBuffer("# answer deleted, id = ").append(this.answer.getId())
			.append(", for version ").append(this.version.getId()).toString());

	}

	@Override
	public void undo() throws CriticalException, RetriableException {
		Answer curAns = null;
		// Reverses the shift: in the example, the remaining ordinals 1, 2 and 3 become 1, 3 and 4,
		// which frees 2 for the restored answer. The answer is stored back before super.undo(), so
		// its sub-commands are reversed while it is present in the version again.
		for (final Iterator iter = this.version.getAnswers().iterator(); iter.hasNext();) {
			curAns = (Answer) iter.next();
			if (curAns.getOrdinal() >= this.answer.getOrdinal()) {
				curAns.setOrdinal((byte) (curAns.getOrdinal() + 1));
			}
		}

		AnswersFactory.getInstance().storeAnswer(this.version, this.answer);
		super.undo();
		this.version.updateDB();
		CommandDispatcher.getInstance().checkAnswerLegality(this.answer);
	}

	@Override
	public String toString() {
		return new StringBuffer().append("Delete Answer: ").append(this.answer.getText()).toString();
	}

	/**
	 * Sets the version's correct-answer id to 0 and saves it; undo restores the deleted answer's
	 * id. It reads the enclosing command's version field, so it must run only after execute() has
	 * set that field.
	 */
	class UnmarkCorrectAnswer extends Command {

		@Override
		protected void execute() throws CriticalException {
			AnswerDelete.this.version.setCorrectAnswerId(0);
			AnswerDelete.this.version.updateDB();
		}

		@Override
		public void undo() throws CriticalException {
			AnswerDelete.this.version.setCorrectAnswerId(AnswerDelete.this.answer.getId());
			AnswerDelete.this.version.updateDB();
		}
	}
}
