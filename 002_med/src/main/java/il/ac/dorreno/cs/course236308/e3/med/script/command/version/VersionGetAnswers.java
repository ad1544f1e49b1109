/*
 * Reports the id of each answer in the dispatcher's current version, one report call per answer.
 * It reads state straight from CommandDispatcher and dispatches no command, so a version must
 * already be current.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.version;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.util.Iterator;

/**
 * Version getAnswers command.
 * 
 */
public class VersionGetAnswers extends ScriptCommand {

	public VersionGetAnswers() {
		this.usage = "Should be: versionGetAnswers";		
	}
	
	@Override
	public void execute() throws MedException {
		// Check parameters
		assertMaxParams(0);
				
		// Execute
		Version v = CommandDispatcher.getInstance().getCurrentVersion();
		
		// Without a current version this throws RetriableException instead of failing on a null
		// dereference at getAnswers below.
		if (v == null) {
			throw new RetriableException("Can't execute - no current version defined");
		}
		
		// Output order follows the iteration order of the collection that getAnswers returns. An
		// empty collection reports nothing and does not throw.
		Iterator<Answer> it = v.getAnswers().iterator();
		
		while (it.hasNext()) {
			Answer a = it.next();
			
			// Each id is turned into text with String.valueOf, so an id of 17 is reported as "17".
			MedReporter.report(String.valueOf(a.getId()));
		}		
	}

}
