/*
 * A command that moves an answer to a new 1-based position within its version and shifts the
 * answers in between by one to close the gap. Each renumbering is recorded in oldRefs as old
 * ordinal to new ordinal, both as strings, and the map goes to an AnswerUpdateRefsForAll
 * sub-command that rewrites answer references in every answer text of the version. Undo shifts the
 * neighbours back using a scratch map, restores the moved answer's ordinal, calls the base undo
 * and saves the version.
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

import java.util.HashMap;
import java.util.Iterator;

/*
 * Command AnswerSetOrdinal
 * 
 * sets ordinal for Answer ans sets the proper refs for Answers texts
 */

public class AnswerSetOrdinal extends Command {
    private Answer answer;
    private Version version;
    private int newOrdinal;
    /**
     * Stored as a byte like Answer's ordinal; newOrdinal is cast to byte when it is applied.
     */
    private byte oldOrdinal;
    
    /**
     * Keys and values are ordinals as strings, the form in which AnswerUpdateRefsForAll looks refs
     * up.
     */
    private HashMap oldRefs = new HashMap();
    
    public AnswerSetOrdinal(Answer answer, int newOrdinal) {
		this.answer = answer;
		this.newOrdinal = newOrdinal;
    }
    
	public AnswerSetOrdinal( int newOrdinal ) {
		this.answer = CommandDispatcher.getInstance().getCurrentAnswer();
		this.newOrdinal = newOrdinal;
	}
    
	@Override
	protected void execute() throws RetriableException, CriticalException {
		if ( this.answer == null )
			throw new RetriableException( "Can't execute - no current answer defined" );
		
		this.oldOrdinal = this.answer.getOrdinal();
		this.version = VersionsFactory.getInstance().getVersion(this.answer.getVersionId());
		
		if ( this.version.isLocked() )
			throw new RetriableException( "Can't update answer - locked version" );
		
		// Valid range is 1 to the number of answers; with 4 answers, 0 and 5 are rejected before
		// anything moves.
		if ( this.newOrdinal < 1 || this.newOrdinal > this.version.getAnswers().size() )
			throw new RetriableException( new StringBuffer().append( "New ordinal must be between 1 and " ).append( this.version.getAnswers().size() ).toString() );
		// When the ordinals are equal neither shift runs, and only the moved answer's own mapping
		// is added below.
		if ( this.newOrdinal < this.oldOrdinal )
			moveUp( this.oldOrdinal, this.newOrdinal, this.oldRefs);
		if ( this.newOrdinal > this.oldOrdinal )
			moveDown( this.oldOrdinal, this.newOrdinal, this.oldRefs);

		// Set only after the shift so the moved answer stays outside the shifted range; set first,
		// a move from 2 to 4 would put it at 4, where moveDown would drop it to 3.
		this.answer.setOrdinal((byte) this.newOrdinal);
		
		// Added after the shifts. Example, moving 4 to 2: moveUp maps 2 to 3 and 3 to 4, then this
		// adds 4 to 2, so every old ordinal has one target.
		this.oldRefs.put(String.valueOf(this.oldOrdinal), String.valueOf(this.newOrdinal));
		this.runAndPush( new AnswerUpdateRefsForAll(this.version, this.oldRefs ) );
		this.runAndPush( new VersionSetUpdatedDate(version) );
		this.version.updateDB();

		MedReporter.report( new StringBuffer().append( "# answer ordinal changed, id = " ).append( answer.getId() ).append( ", new ordinal=" ).append( newOrdinal ).toString() );
	}
	
    /**
     * Reverses execute with from and to swapped: after a move from 2 to 4, moveUp(4, 2) lifts the
     * answers now at 2 and 3 back to 3 and 4, and the moved answer, at 4, is outside that range.
     */
    public void undo() throws RetriableException, CriticalException {
		HashMap dummyHash = new HashMap();			

		// refs are restored by the sub commands, so an empty map is passed here
		if ( this.newOrdinal > this.oldOrdinal )
			moveUp( this.newOrdinal, this.oldOrdinal, dummyHash);
		if ( this.newOrdinal < this.oldOrdinal )
			moveDown( this.newOrdinal, this.oldOrdinal, dummyHash);
	
		this.answer.setOrdinal(this.oldOrdinal);
		super.undo(); // to remove all sub commands
		this.version.updateDB();    
	}

	/**
	 * Answers with ordinals in (fromPlace, toPlace] drop by one.
	 */
	private void moveDown( int fromPlace, int toPlace, HashMap refs ) {
		// move down
		Iterator it = version.getAnswers().iterator(); 
		while ( it.hasNext() ) { 
			Answer ans = (Answer) it.next();
			// Each pair is recorded before the change. For a move from 2 to 4 the answers at 3 and
			// 4 record 3 to 2 and 4 to 3.
			if ( ans.getOrdinal() > fromPlace && ans.getOrdinal() <= toPlace ) {
				refs.put(String.valueOf(ans.getOrdinal()), String.valueOf(ans.getOrdinal() - 1));
				ans.setOrdinal( (byte) (ans.getOrdinal() - 1) );
			}
		}
	}

	/**
	 * Answers with ordinals in [toPlace, fromPlace) rise by one.
	 */
	private void moveUp( int fromPlace, int toPlace, HashMap refs ) {
		// move up
		Iterator it = version.getAnswers().iterator();
		while ( it.hasNext() ) {
			Answer ans = (Answer) it.next();
			// For a move from 4 to 2 the answers at 2 and 3 record 2 to 3 and 3 to 4.
			if ( ans.getOrdinal() >= toPlace && ans.getOrdinal() < fromPlace ) {
				refs.put(String.valueOf(ans.getOrdinal()), String.valueOf(ans.getOrdinal() + 1));
				ans.setOrdinal( (byte) (ans.getOrdinal() + 1) );
			}
		}
	}
    
	public String toString() {
		return new StringBuffer().append( "Set Ordinal of answer " ).append( this.answer.getOrdinal() ).toString();
	}
}
