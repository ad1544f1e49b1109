/*
 * Finds the answer of a version whose ordinal is 1, hands an AnswerSelect for it to runAndPush and
 * reports its id. If no answer has ordinal 1, it only reports that and returns without an
 * exception.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.version;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.command.answer.AnswerSelect;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;

import java.util.Iterator;

public class VersionSelectFirstAnswer extends Command {
	
	private Version version;

	/**
	 * The current version is read here; a null one is rejected only when execute runs.
	 */
	public VersionSelectFirstAnswer() {
		version = CommandDispatcher.getInstance().getCurrentVersion();
	}

	public VersionSelectFirstAnswer(Version version) {
		this.version = version;
	}

	protected void execute() throws RetriableException, CriticalException {
		if (version == null)
			throw new RetriableException(
					"Can't execute - no current version defined");

		Iterator it = version.getAnswers().iterator();
		while (it.hasNext()) {
			Answer ans = (Answer) it.next();
			if (ans.getOrdinal() ==  1) {	// find answer with ordinal 1
				runAndPush(new AnswerSelect(ans));
				MedReporter.report("# answer marked as current, id = " + ans.getId());
				return;
			}
		}
		// Reached when no answer matched, including when the answer list is empty; unlike the
		// null-version case, this is not treated as an error.
		MedReporter.report("# answer with ordinal = 1 was not found");
	}
}
