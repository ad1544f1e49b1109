/*
 * Replaces a version's notes, which this command calls its comment, with undo. execute rejects a
 * missing or locked version and maps an empty string to null. It then keeps the old notes, sets
 * the new ones, stamps the updated date through a nested VersionSetUpdatedDate and calls updateDB.
 * undo restores the kept notes and calls updateDB.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.version;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;

public class VersionSetComment extends Command {
	private Version version;
	private String comment;
	private String oldComment;
	
	public VersionSetComment(Version version, String comment) {
		this.version = version;
		this.comment  = comment;
	}
	
	public VersionSetComment(String comment) {
		this(CommandDispatcher.getInstance().getCurrentVersion(), comment);
	}

	protected void execute() throws RetriableException, CriticalException {
		
		if (version == null) 
			throw new RetriableException("Can't execute no current version defined");
		
		if (version.isLocked()) 
			throw new RetriableException("Can't update version comment - locked version");
		
		if ((comment != null) && (comment.length() == 0)) // empty comment means null comment
			comment = null;
		
		oldComment = version.getNotes();
		version.setNotes(comment);
		runAndPush(new VersionSetUpdatedDate(version)); // manage updatedDate
		// updateDB is called only after both the notes and the updated date have been changed on
		// the object. Unlike the body command, this command does not validate the text.
		version.updateDB();
		MedReporter.report("# Comment for version was set, id = " + version.getId() + 
										" New Comment:" + comment);
	}
	
	public void undo() throws RetriableException, CriticalException{
		super.undo();
		version.setNotes(oldComment);
		version.updateDB();
		
	}
	
	public String toString(){
		return "Set version note to: "+ comment;
	}
}
