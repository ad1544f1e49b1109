/*
 * Sets a version's language, with undo, in the same steps as the comment command. It rejects a
 * null or locked version, treats an empty string as null and keeps the old language. It then sets
 * the new one, stamps the updated date through a nested VersionSetUpdatedDate, calls updateDB and
 * reports. undo restores the kept language and calls updateDB.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.version;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;

public class VersionSetLanguage extends Command {
	private Version version;
	private String 	language;
	private String oldLanguage;

	public VersionSetLanguage(Version version, String language) {
		this.version = version;
		this.language = language;
	}
	
	public VersionSetLanguage(String language) {
		this(CommandDispatcher.getInstance().getCurrentVersion(), language);
	}

	protected void execute() throws RetriableException, CriticalException {
		
		if (version == null) 
			throw new RetriableException("Can't execute no current version defined");
		
		if (version.isLocked()) 
			throw new RetriableException("Can't update version language - locked version");
		
		// Example: a language of "" is stored as null, and because the field itself is reassigned,
		// toString then shows null as well.
		if ((language != null) && (language.length() == 0))
			language = null;
		
		oldLanguage = version.getLanguage();
		version.setLanguage(language);
		runAndPush(new VersionSetUpdatedDate(version)); // manage updatedDate
		version.updateDB();
		MedReporter.report("# Language for version was set, id = " + version.getId() + 
										" New Language:" + language);
	}
	
	public void undo() throws RetriableException, CriticalException{
		super.undo();
		version.setLanguage(oldLanguage);
		version.updateDB();
		
	}
	
	public String toString(){
		return "Set version language to: "+ language;
	}
}
