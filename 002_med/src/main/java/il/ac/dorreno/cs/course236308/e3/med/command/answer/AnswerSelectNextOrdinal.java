/*
 * A command that moves the current-answer selection to the answer whose ordinal is one above a
 * starting answer's, within the same version. It loads the version by the starting answer's
 * version id and scans its answers. On the first match it runs and pushes an AnswerSelect
 * sub-command, which performs the switch, and logs the new id. If no answer matches, a retriable
 * error names the missing ordinal and the version.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.model.VersionsFactory;

import java.util.Iterator;

/**
 * makes Answer with ordinal = of the currently selected+1 as current
 *
 */

public class AnswerSelectNextOrdinal extends Command {
    private Answer oldAnswer = null;

    
    /**
     * Captures the current answer at construction, not at execute, so later selection changes do
     * not move the starting point.
     */
    public AnswerSelectNextOrdinal() {
    	this.oldAnswer = CommandDispatcher.getInstance().getCurrentAnswer();
    }

    public AnswerSelectNextOrdinal(Answer oldAnswer) {
    	this.oldAnswer = oldAnswer;
    }

	@Override
	protected void execute() throws RetriableException, CriticalException {
		if (this.oldAnswer == null)
			throw new RetriableException( "Can't execute no current answer defined" );
		
		Version version = VersionsFactory.getInstance().getVersion(oldAnswer.getVersionId());
		 
		// Example: if the starting answer has ordinal 2, only an answer with ordinal 3 matches; if
		// none has it, the loop ends and the exception below is thrown.
		for (Iterator iter = version.getAnswers().iterator(); iter.hasNext();) {
			Answer ans = (Answer) iter.next();

			if ( ans.getOrdinal() != oldAnswer.getOrdinal() + 1 )
				continue;

			this.runAndPush( new AnswerSelect( ans.getId() ) );
			MedReporter.report( new StringBuffer().append( "# answer marked as current, id = " ).append( ans.getId() ).toString() );
			return;
		}
		throw new RetriableException( new StringBuffer().append( "# No answer with ordinal " ).append( oldAnswer.getOrdinal() + 1 ).append(" of version " ).append(version.getId()) .append(" was found in system" ).toString() );
	}
}
