/*
 * Sets a question's cancelled flag and persists it, and on undo restores the earlier flag and
 * persists again. The earlier value is recorded inside execute, so undo is only meaningful after a
 * successful execute.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;

/**Set Cancel property for given Question.
 * 
 *MedSystem 
 *
 */
public class QuestionSetCanceled extends Command {
	private boolean newCancel;
	private boolean oldCancel;
	private Question question;
	
	/**
	 * Takes the current question at construction; if it is null, execute rejects it.
	 */
	public QuestionSetCanceled(boolean cancel) {
		newCancel = cancel;
		question = CommandDispatcher.getInstance().getCurrentQuestion();
	}
	
	public QuestionSetCanceled(Question question, boolean cancel) {
		newCancel = cancel;
		this.question = question;
	}
	
	@Override
	protected void execute() throws RetriableException, CriticalException {
		if (question==null) throw new RetriableException("Can't execute - no current question defined");			
		// Read just before the change, so undo restores the value from the moment of execution.
		oldCancel = question.isCancelled();
		question.setCancelled(newCancel);		
		// The change is written to the database at once; undo writes the old value the same way.
		question.updateDB();
		MedReporter.report("# Cancel for question was set, id = " + question.getId()+ " New Cancel:" + newCancel);
	}
	
	public void undo() throws CriticalException {
			question.setCancelled(oldCancel);	
			question.updateDB();
	}
	
	@Override
	public String toString() {
		return "Set Question Cancelled Property as "+newCancel;
	}

	

}
