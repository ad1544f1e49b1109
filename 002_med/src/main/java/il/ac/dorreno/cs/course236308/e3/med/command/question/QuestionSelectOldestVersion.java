/*
 * Finds the version with the earliest creation time among the question's versions and makes it
 * current through a child VersionSelect command. The search is a single linear pass that keeps the
 * oldest version seen so far. Only a null question is rejected.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.command.version.VersionSelect;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;

import java.util.Iterator;

/**
 * Select the oldest version of given question as current version.
 * 
 *MedSystem 
 *
 */
public class QuestionSelectOldestVersion extends Command {

	/**
	 * Package-private, unlike the fields of the sibling commands.
	 */
	Question question;
	
	public QuestionSelectOldestVersion() {
		question = CommandDispatcher.getInstance().getCurrentQuestion();
	}
	
	public QuestionSelectOldestVersion (Question question) {
		this.question = question;
	}

	@Override
	protected void execute() throws RetriableException, CriticalException {
		if (question==null) throw new RetriableException("Can't execute - no current question defined");			
		Iterator it = question.getVersions().iterator();
		// Takes the first version as the starting candidate, so the question must have at least
		// one version; with an empty collection next() throws.
		Version oldestVersion =(Version)it.next() ; // get first one 
		while(it.hasNext()){
			Version ver =(Version)it.next();
			// if ver is older than oldest
			if (oldestVersion.getCreated().after(ver.getCreated())){
				oldestVersion = ver;
			}				
		}
		runAndPush(new VersionSelect(oldestVersion));
		MedReporter.report ("# new current version was set , id = "+  oldestVersion.getId());
	}
}
