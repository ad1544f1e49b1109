/*
 * A command that replaces an answer's text after several checks: an answer must be present, its
 * version unlocked, the new text neither null nor empty, and the text must pass
 * TextCorrectnessChecker.validate. Execute then keeps the old text, saves the new one, runs a
 * VersionSetUpdatedDate sub-command, saves the version and has the CommandDispatcher check the
 * answer's legality. Undo runs the base undo, restores the old text, saves the answer and the
 * version, and repeats the legality check.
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
import il.ac.dorreno.cs.course236308.e3.med.xmlTools.TextCorrectnessChecker;

/**
 * updates the value of text of the Answer specified in the constructor or
 * of the current Answer, if no Answer is specified in the constructor
 *
 */

public class AnswerSetText extends Command {

    private String newText;
    /**
     * Read in execute only after every check has passed, so it holds the text that was actually
     * replaced.
     */
    private String oldText;
    private Answer answer;
    private Version version;
    
    public AnswerSetText( Answer answer, String text ) {
    	this.newText = text;
    	this.answer = answer;
    }

    /**
     * Targets the answer that is current at construction; a null answer is reported only when
     * execute runs.
     */
    public AnswerSetText( String text ) {
    	this.answer = CommandDispatcher.getInstance().getCurrentAnswer();
    	this.newText = text;
    }

	@Override
	protected void execute() throws RetriableException, CriticalException {
		if ( this.answer == null )
			throw new RetriableException( "Can't execute no current answer defined" );
		
		this.version = VersionsFactory.getInstance().getVersion( this.answer.getVersionId() );
		if ( this.version.isLocked() )
			throw new RetriableException( "Can't update answer - locked version" );

		// Null and empty text are both rejected before validation and before any write.
		if ( this.newText == null || this.newText.length() == 0 )
			throw new RetriableException( "Answer text can not be empty" );

		// Any exception from validate ends execute before the old text is read or the answer is
		// changed.
		TextCorrectnessChecker tcc = new TextCorrectnessChecker( this.newText );
		tcc.validate();
		
		this.oldText = this.answer.getText();
		
		this.answer.setText( this.newText );	
		this.answer.updateDB();
		this.runAndPush( new VersionSetUpdatedDate( this.version ) );
		this.version.updateDB();
		
		// The legality check comes after both saves; undo repeats it on the restored text.
		CommandDispatcher.getInstance().checkAnswerLegality( this.answer );
		
		MedReporter.report( new StringBuffer().append( "# Text for answer was set, id = " ).append( this.answer.getId() ).append( " New Text:" ).append( newText ).toString() );
	}
	
    public void undo() throws RetriableException, CriticalException {
    	super.undo();

		this.answer.setText( this.oldText );
		this.answer.updateDB();
		this.version.updateDB();
		
		CommandDispatcher.getInstance().checkAnswerLegality( this.answer );
	}
        
	public String toString() {
		return new StringBuffer().append( "Set Text of answer " ).append( this.answer.getOrdinal() ).toString();
	}
}
