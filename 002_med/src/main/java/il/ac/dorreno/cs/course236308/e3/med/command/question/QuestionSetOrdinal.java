package il.ac.dorreno.cs.course236308.e3.med.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;

import java.util.Iterator;

/** Set new ordinal value to current question.
 *  
 *MedSystem 
 *
 */

public class QuestionSetOrdinal extends Command {

	private Question question;
	private Category category;
	private int newOrdinal;
	private int oldOrdinal;
	
	public QuestionSetOrdinal (Question question, int newOrdinal) {
		this.question = question;
		this.newOrdinal = newOrdinal;
	}
	
	public QuestionSetOrdinal (int newOrdinal) {
		question = CommandDispatcher.getInstance().getCurrentQuestion();
		this.newOrdinal = newOrdinal;
	}

	@Override
	protected void execute() throws RetriableException, CriticalException {
		// Reads the category at run time so the valid range matches its current size.
		if (question==null) throw new RetriableException("Can't execute - no current question defined");			
		oldOrdinal = question.getOrdinal();
		category = CategoriesFactory.getInstance().getCategory(question.getMainCategoryId());
		// Ordinals are 1-based: with 5 questions, valid values are 1 to 5.
		if (newOrdinal < 1 || newOrdinal > category.getQuestions().size())
			throw new RetriableException("New ordinal must be between 1 and " + category.getQuestions().size());
		// Moving from 5 to 2 shifts ordinals 2..4 up by one; moving from 2 to 5 shifts 3..5 down
		// by one.
		if (newOrdinal < oldOrdinal)
			moveUp(oldOrdinal,  newOrdinal);
		if (newOrdinal > oldOrdinal)
			moveDown(oldOrdinal,  newOrdinal);
		question.setOrdinal(newOrdinal);
		question.updateDB();
		MedReporter.report("# question ordinal changed, id = "+question.getId()+", new ordinal=" +newOrdinal);
	}
	
	public void undo() throws CriticalException
	{
		// Undo swaps the arguments so the same shift is reversed.
		if (newOrdinal > oldOrdinal)
			moveUp(newOrdinal,  oldOrdinal);
		if (newOrdinal < oldOrdinal)
			moveDown(newOrdinal,  oldOrdinal);
		question.setOrdinal(oldOrdinal);
		question.updateDB();	
	}


	/**This function will move down the questions between fromPlace and toPlace.
	 *
	 */
	private void moveDown(int fromPlace, int toPlace) throws CriticalException{
		Iterator it =  category.getQuestions().iterator();
		while (it.hasNext()){
			Question quest = (Question)it.next();
			// Shifts ordinals in (fromPlace, toPlace] down by one; the moved question is outside
			// this range and set afterwards.
			if (quest.getOrdinal() > fromPlace && quest.getOrdinal() <=toPlace){
				quest.setOrdinal(quest.getOrdinal()-1);
				quest.updateDB();
			}
		}
	}
	
	/**This function will move up questions between toPlace and fromPlace.
	 *
	 */
	private void moveUp(int fromPlace, int toPlace) throws CriticalException{
		Iterator it =  category.getQuestions().iterator();
		while (it.hasNext()){
			Question quest = (Question)it.next();
			// Shifts ordinals in [toPlace, fromPlace) up by one; the moved question is outside
			// this range and set afterwards.
			if (quest.getOrdinal() >= toPlace && quest.getOrdinal() < fromPlace){
				quest.setOrdinal(quest.getOrdinal()+1);
				quest.updateDB();
			}
		}
	}


	@Override
	public String toString(){
		return "Change ordinal of Question";
	}

}
