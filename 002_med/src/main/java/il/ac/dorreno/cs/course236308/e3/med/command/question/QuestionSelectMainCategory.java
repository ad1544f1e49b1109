/*
 * Makes the question's main category the current category through a child CategorySelect command
 * started with runAndPush, then writes a report line. The only check made here is that a question
 * is present. Reversal depends on the base Command handling of pushed children, since undo is not
 * overridden.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.command.category.CategorySelect;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;

/**
 * Change Current Category in CommandDispatcher to the main category of given question.
 * 
 *MedSystem 
 *
 */
public class QuestionSelectMainCategory extends Command {

	private Question question;
	
	public QuestionSelectMainCategory() {
		// Captures the current question when the command is built, not when it runs.
		question = CommandDispatcher.getInstance().getCurrentQuestion();
	}
	
	public QuestionSelectMainCategory(Question question) {
		this.question = question;
	}

	@Override
	protected void execute() throws RetriableException, CriticalException {
		if (question==null) throw new RetriableException("Can't execute - no current question defined");			
	
		// The id is read as an int, so the question is expected to always have a main category.
		int mainCategoryId = question.getMainCategoryId();
		
		// A failed lookup propagates from here before any selection change is made.
		Category currCategory = CategoriesFactory.getInstance().getCategory(mainCategoryId);
		runAndPush(new CategorySelect(currCategory));
		MedReporter.report ("# new current category was set , id = "+  mainCategoryId);
	}
}
