/*
 * A command that replaces an answer's language. It refuses when no answer is set or when the
 * answer's version is locked. Execute keeps the previous language, saves the new one on the
 * answer, runs a VersionSetUpdatedDate sub-command and saves the version. Undo runs the base undo
 * before putting the previous language back and saving both objects. Undo depends on execute
 * having filled the version and oldLanguage fields.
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
 * updates the language of Answer specified in the constructor or
 * of the current Answer, if no Answer is specified in the constructor
 *
 */

public class AnswerSetLanguage extends Command {

    private String newLanguage;
    /**
     * Filled only in execute, right before the new language is applied.
     */
    private String oldLanguage;
    private Answer answer;
    private Version version;
    
    public AnswerSetLanguage( Answer answer, String newLanguage ) {
    	this.newLanguage = newLanguage;
    	this.answer = answer;
    }

    /**
     * Takes whatever answer is current at construction; a null here is reported only when execute
     * runs.
     */
    public AnswerSetLanguage(String language) {
    	this.answer = CommandDispatcher.getInstance().getCurrentAnswer();
    	this.newLanguage = language;
    }

	@Override
	protected void execute() throws RetriableException, CriticalException {
		if ( this.answer == null )
			throw new RetriableException( "Can't execute no current answer defined" );
	
		this.version = VersionsFactory.getInstance().getVersion( this.answer.getVersionId() );
		// Checked before the old value is read or anything is written, so a refusal changes
		// nothing.
		if ( this.version.isLocked() )
			throw new RetriableException( "Can't update answer - locked version" );

		this.oldLanguage = this.answer.getLanguage();
		
		this.answer.setLanguage( this.newLanguage );	
		this.answer.updateDB();
		// The version is saved after the sub-command so that what it sets on the version reaches
		// the database.
		this.runAndPush( new VersionSetUpdatedDate( this.version ) );
		this.version.updateDB();

		MedReporter.report( new StringBuffer().append( "# Language for answer was set, id = " ).append( this.answer.getId() ).append( " New Language:" ).append( newLanguage ).toString() );
	}
	
    public void undo() throws RetriableException, CriticalException {
    	// The base undo runs before the answer fields are restored, ahead of the two saves.
    	super.undo();

		this.answer.setLanguage( this.oldLanguage );
		this.answer.updateDB();
		this.version.updateDB();
	}
        
	public String toString() {
		return new StringBuffer().append( "Set language of answer " ).append( this.answer.getOrdinal() ).toString();
	}
}
