/*
 * A command that replaces an answer's notes, refusing when there is no answer or when the answer's
 * version is locked. Execute saves the old notes, writes the new ones to the answer and its
 * database row, runs a VersionSetUpdatedDate sub-command and then saves the version. Undo calls
 * the base undo first, then restores the saved notes and writes the answer and the version back.
 * The version field is filled only in execute, so undo needs execute to have run.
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

/**
 * updates the value of comment of Answer specified in the constructor or
 * of the current Answer, if no Answer is specified in the constructor
 *
 */

public class AnswerSetComment extends Command {

    private String newComment;
    /**
     * Captured in execute just before the overwrite; this is what undo restores.
     */
    private String oldComment;
    private Answer answer;
    private Version version;
    
    public AnswerSetComment( Answer answer, String comment ) {
    	this.newComment = comment;
    	this.answer = answer;
    }

    /**
     * Binds to the answer that is current when the command is built, not when it runs.
     */
    public AnswerSetComment(String comment) {
    	this.answer = CommandDispatcher.getInstance().getCurrentAnswer();
    	this.newComment = comment;
    }

	@Override
	protected void execute() throws RetriableException, CriticalException {
		if ( this.answer == null )
			throw new RetriableException( "Can't execute no current answer defined" );
	
		this.version = VersionsFactory.getInstance().getVersion( this.answer.getVersionId() );
		// The lock check comes before any change, so a locked version leaves the answer untouched.
		if ( this.version.isLocked() )
			throw new RetriableException( "Can't update answer - locked version" );

		this.oldComment = this.answer.getNotes();
		
		this.answer.setNotes( this.newComment );	
		this.answer.updateDB();
		// The version is saved after this sub-command, so any change it makes to the version is
		// persisted.
		this.runAndPush( new VersionSetUpdatedDate( this.version ) );
		this.version.updateDB();

		MedReporter.report( new StringBuffer().append( "# Comment for answer was set, id = " ).append( this.answer.getId() ).append( " New Comment:" ).append( newComment ).toString() );
	}
	
    public void undo() throws RetriableException, CriticalException {
    	super.undo();

		this.answer.setNotes( this.oldComment );
		this.answer.updateDB();
		this.version.updateDB();
	}
        
	public String toString() {
		return new StringBuffer().append( "Set Note of answer " ).append( this.answer.getOrdinal() ).toString();
	}
}
