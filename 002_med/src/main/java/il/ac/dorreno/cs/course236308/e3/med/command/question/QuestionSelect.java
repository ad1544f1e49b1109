/*
 * Changes the dispatcher's current question and remembers the previous one so undo can switch back
 * to it.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.QuestionsFactory;

/**Change Current Question in CommandDispatcher to given value.
 * 
 *MedSystem 
 *
 */
public class QuestionSelect extends Command {

	private Question currActiveQuestion = null;
	private Question newActiveQuestion = null;
	
	public QuestionSelect(Question question) {
		newActiveQuestion = question;
	}
	
	/**
	 * The id is resolved when the command is built, so a failed lookup is thrown by the
	 * constructor rather than by execute.
	 */
	public QuestionSelect(int questionId) throws RetriableException, CriticalException {
		newActiveQuestion = QuestionsFactory.getInstance().getQuestion(questionId);
	}

	@Override
	protected void execute() {
		// Saved at execute time, so undo restores whatever was current just before this run, which
		// may be null.
		currActiveQuestion = CommandDispatcher.getInstance().getCurrentQuestion();
		CommandDispatcher.getInstance().setCurrentQuestion(newActiveQuestion);		
	}
	
	public void undo() {
		CommandDispatcher.getInstance().setCurrentQuestion(currActiveQuestion);	
	}

}
