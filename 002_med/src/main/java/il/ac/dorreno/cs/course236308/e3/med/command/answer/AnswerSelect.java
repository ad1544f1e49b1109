/*
 * A command that swaps which answer the CommandDispatcher singleton holds as current. Execute
 * records the previous current answer before installing the new one, and undo puts the recorded
 * one back.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.AnswersFactory;

/**
 * this command marks answer as current in commandDispatcher 
 *
 */

public class AnswerSelect extends Command {

	/**
	 * Stays null until execute runs, so an undo before execute would set the current answer to
	 * null.
	 */
	private Answer currActiveAnswer = null;
	private Answer newActiveAnswer = null;
		
	public AnswerSelect( Answer answer ) {
		this.newActiveAnswer = answer;
	} 

	/**
	 * Looks the answer up by id when the command is built, so a lookup failure surfaces here
	 * rather than in execute.
	 */
	public AnswerSelect( int answerId ) throws RetriableException, CriticalException {
		this.newActiveAnswer = AnswersFactory.getInstance().getAnswer( answerId );
	}

	@Override
	protected void execute() {
		currActiveAnswer = CommandDispatcher.getInstance().getCurrentAnswer();
		CommandDispatcher.getInstance().setCurrentAnswer( this.newActiveAnswer );
	}

	@Override
	public void undo() {
		CommandDispatcher.getInstance().setCurrentAnswer( currActiveAnswer );
	}
}
