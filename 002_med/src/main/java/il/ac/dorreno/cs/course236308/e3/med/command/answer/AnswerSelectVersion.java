/*
 * A command that makes the version owning a given answer the current version. It resolves the
 * version through VersionsFactory by the answer's version id, delegates the switch to a
 * VersionSelect sub-command through runAndPush, then logs the version id.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.command.version.VersionSelect;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.model.VersionsFactory;

/**
 * makes Version of the current Answer as current
 *
 */

public class AnswerSelectVersion extends Command {
    private Answer answer;

    /**
     * Reads the current answer when the command is built; if none is set, execute fails with a
     * retriable error.
     */
    public AnswerSelectVersion() {
    	this.answer = CommandDispatcher.getInstance().getCurrentAnswer();
    }

    public AnswerSelectVersion(Answer answer) {
    	this.answer = answer;
    }

	@Override
	protected void execute() throws RetriableException, CriticalException {
		if (this.answer == null)
			throw new RetriableException( "Can't execute - no current answer defined" );
		
		Version version = VersionsFactory.getInstance().getVersion(answer.getVersionId());
		 
		// Going through runAndPush, rather than calling the selection directly, records the
		// VersionSelect as a sub-command of this one.
		this.runAndPush( new VersionSelect(version) );
		MedReporter.report( new StringBuffer().append( "# version marked as current, id = " ).append( version.getId() ).toString() );
	}
}
