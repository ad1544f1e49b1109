/*
 * Selects the correct answer of a version: the version's correct-answer id is looked up in
 * AnswersFactory, and the answer found is wrapped in an AnswerSelect command and handed to
 * runAndPush.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.version;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.answer.AnswerSelect;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.AnswersFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;

public class VersionSelectCorrectAnswer extends Command {
	
	Version version;

	/**
	 * Takes the dispatcher's current version once, when the command is built, so a later change of
	 * the current version does not affect this command.
	 */
	public VersionSelectCorrectAnswer() {
		version = CommandDispatcher.getInstance().getCurrentVersion();
	}

	public VersionSelectCorrectAnswer(Version version) {
		this.version = version;
	}

	protected void execute() throws RetriableException, CriticalException {
		if (version == null)
			throw new RetriableException(
					"Can't execute - no current version defined");
		
		int correctId = version.getCorrectAnswerId();
		
		runAndPush(new AnswerSelect(AnswersFactory.getInstance().getAnswer(correctId)));
	}
}
