/*
 * Removes the link between a question and a secondary category, and re-adds the link on undo.
 * Before doing anything it requires both the question and the category to be present. toString
 * never lets an exception escape: it returns an empty string instead.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;

/**Delete secondary category for given Question.
 * 
 *MedSystem 
 *
 */
public class QuestionRemoveSecondaryCategory extends Command {
	private Question question;
	private Category category;
	
	/**
	 * Reads the current question and category when the command is built; either may be null, and
	 * execute then rejects it.
	 */
	public QuestionRemoveSecondaryCategory() {
		question = CommandDispatcher.getInstance().getCurrentQuestion();
		category = CommandDispatcher.getInstance().getCurrentCategory();
	}
	
	public QuestionRemoveSecondaryCategory(Question question, Category category) {
		this.question = question;
		this.category = category;
	}
	
	@Override
	protected void execute() throws CriticalException, RetriableException {
		if (question==null) throw new RetriableException("Can't execute - no current question defined");			
		if (category==null) throw new RetriableException("Can't execute - no current category defined");		
		// Only the link held by the category is changed; the question's main category is not
		// touched.
		category.removeLinkToQuestion(question);
		MedReporter.report("# Secondary category "+category.getId()+" removed for question "+question.getId());
	}
	@Override
	public void undo() throws CriticalException{
		// Undo assumes execute got past both null checks, since it calls the category directly.
		category.addLinkToQuestion(question);
	}

	@Override
	public String toString() {
		// Any failure here, including a null category or question, gives an empty label instead of
		// an exception.
		try {
			return "Remove Secondary Category \"" + category.getFullName() +"\" of Question: "+question.getId();
		} catch (Throwable e) {
			return "";
		}
	}

	

}
