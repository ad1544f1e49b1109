/*
 * Replaces a version's body, with undo. execute rejects a missing or locked version, turns an
 * empty body into null and validates the text. It then saves the old body, sets the new one,
 * stamps the updated date through a nested VersionSetUpdatedDate, calls updateDB and reports. undo
 * puts the saved body back and calls updateDB again.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.version;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.xmlTools.TextCorrectnessChecker;

public class VersionSetBody extends Command {
	private Version version;
	private String body;
	private String oldBody = null; 
	
	public VersionSetBody(Version version, String body) {
		this.version = version;
		this.body  = body;
	}
	
	public VersionSetBody(String body) {
		this(CommandDispatcher.getInstance().getCurrentVersion(), body);
	}

	protected void execute() throws RetriableException, CriticalException {
		
		if (version == null) 
			throw new RetriableException("Can't execute no current version defined");
		
		if (version.isLocked()) 
			throw new RetriableException("Can't update version body - locked version");
		
		if ((body != null) && (body.length() == 0))
			body = null;
		
		// Validation runs before the version is touched, so if it throws, the body, the saved old
		// body and the updated date all stay as they were.
		TextCorrectnessChecker tcc = new TextCorrectnessChecker(body);
		tcc.validate();
		
		oldBody = version.getBody();
		version.setBody(body);
		runAndPush(new VersionSetUpdatedDate(version)); // manage updatedDate
		version.updateDB();
		MedReporter.report("# Body for version was set, id = " + version.getId() + 
										" New Body:" + body);
	}
	
	public void undo() throws RetriableException, CriticalException{
		super.undo();
		version.setBody(oldBody);
		version.updateDB();
		
	}
	
	public String toString(){
		return "Set version body to: "+ body;
	}

}
