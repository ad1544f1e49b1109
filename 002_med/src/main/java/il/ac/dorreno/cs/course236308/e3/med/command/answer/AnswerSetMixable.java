/*
 * A command that sets whether an answer is mixable, with the same checks as the other answer
 * setters: an answer must be present and its version unlocked. Execute records the old flag, saves
 * the new one on the answer, runs a VersionSetUpdatedDate sub-command, saves the version and then
 * asks the CommandDispatcher to check the version's legality. Undo calls the base undo, restores
 * the old flag, saves the answer and the version, and runs the same legality check on the restored
 * state.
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
 * updates the value of Mixable allowed for the answer specified in the constructor or
 * of the current Answer, if no Answer is specified in the constructor
 *
 */

public class AnswerSetMixable extends Command {

    private boolean newMixable;
    /**
     * Holds the flag as it was before execute; undo writes it back.
     */
    private boolean oldMixable;
    private Answer answer;
    private Version version;
    
    public AnswerSetMixable( Answer answer, boolean newMixable ) {
    	this.newMixable = newMixable;
    	this.answer = answer;    		   	
    }

    /**
     * Uses the current answer at construction time, so selecting another answer before execute
     * does not retarget the command.
     */
    public AnswerSetMixable( boolean mixable ) {
    	this.answer = CommandDispatcher.getInstance().getCurrentAnswer();
    	this.newMixable = mixable;
    }

	@Override
	protected void execute() throws RetriableException, CriticalException {
		if ( this.answer == null )
			throw new RetriableException( "Can't execute no current answer defined" );
	
		this.version = VersionsFactory.getInstance().getVersion( this.answer.getVersionId() );
		// A locked version is refused before the answer is touched.
		if ( this.version.isLocked() )
			throw new RetriableException( "Can't update answer - locked version" );

		this.oldMixable = this.answer.isMixable();
		
		this.answer.setMixable( this.newMixable );	
		this.answer.updateDB();
		this.runAndPush( new VersionSetUpdatedDate( this.version ) );
		this.version.updateDB();
		// The legality check runs only after the new value is written to the database, and undo
		// repeats it for the restored value.
		CommandDispatcher.getInstance().checkVersionLegality( this.version );

		MedReporter.report( new StringBuffer().append( "# Mixable for answer was set, id = " ).append( this.answer.getId() ).append( " New Mixable:" ).append( newMixable ).toString() );
	}
	
    public void undo() throws RetriableException, CriticalException {
    	super.undo();

		// Restored after the base undo, then saved before the legality check.
		this.answer.setMixable( this.oldMixable );
		this.answer.updateDB();
		this.version.updateDB();
		CommandDispatcher.getInstance().checkVersionLegality( this.version );
	}
        
	public String toString() {
		return new StringBuffer().append( "Set Answer mixable to: " ).append( this.newMixable ).toString();
	}
}
