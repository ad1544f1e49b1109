/*
 * Moves a question to another main category as an undoable command. It refuses when the question
 * has versions in exams. Links to the question are removed from the target category and its
 * ancestors, the question is appended at the end of the target's list and taken out of the old
 * category's list, the old category's ordinals are closed up by a child command, and legality
 * checks, tree refresh and statistics follow for both categories. Undo reverses the list moves and
 * restores the old category id and ordinal.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.stats.StatsUpdateDB;

/**Set Category for given Question.
 * 
 *MedSystem 
 *
 */
public class QuestionSetMainCategory extends Command {
	private Question question = null;
	private Category category = null;
	/**
	 * Both values are captured during execute and are needed by undo and by the ordinal adjustment
	 * of the old category.
	 */
	private Category oldMainCategory;
	private int oldOrdinal;
	
	
	public QuestionSetMainCategory() {
		question = CommandDispatcher.getInstance().getCurrentQuestion();
		category = CommandDispatcher.getInstance().getCurrentCategory();
	}
	
	public QuestionSetMainCategory(Question question, Category category) {
		this.question = question;
		this.category = category;
	}
	
	@Override
	protected void execute() throws RetriableException, CriticalException {
		if (question==null) throw new RetriableException("Can't execute - no current question defined");			
		if (category==null) throw new RetriableException("Can't execute - no current category defined");
		// A question whose versions are used in exams keeps its category, so nothing is changed in
		// that case.
		if (question.hasVersionsInExams()) throw new RetriableException("Can't execute - question contains locked versions");
		
	/**	Assume that : 
	 * 1.ordinals are legal :1...SIZE.
	 * 2.cleaning new Category from link from this question.
	 * 3.Move the question to end of new category( setOrdinal(category.getQuestions().size()+1); in the Question class)
	 * 4.Reduce ordinals in old category
	 */
		runAndPush(new DeleteLinksToQuestion(category,question));

		// Read before the category id is overwritten below; afterwards the old category could no
		// longer be found from the question.
		oldMainCategory = CategoriesFactory.getInstance().getCategory(question.getMainCategoryId());
		oldOrdinal = question.getOrdinal();
		
		// Appends the question at the end of the target list: a category already holding 3
		// questions gives ordinal 4, set before the question is added so the size does not count
		// it.
		question.setOrdinal(category.getQuestions().size()+1);
		question.setMainCategoryId(category.getId());
		category.getQuestions().add(question);
		
		oldMainCategory.getQuestions().remove(question);
		question.setMainCategoryId(category.getId());
		question.updateDB();
		
		// Given the old category and the position the question left, so the questions that
		// followed it can be renumbered.
		runAndPush(new QuestionDecreaseOrdinals(oldMainCategory, oldOrdinal ));
		
		// Both the old category and the moved question are validated after every change has been
		// made.
		CommandDispatcher.getInstance().checkCategoryLegality(oldMainCategory);
		CommandDispatcher.getInstance().checkQuestionLegality(question);
		CommandDispatcher.getInstance().refreshTrees();
		
		StatsUpdateDB.getInstance().updateCategoryStatistics(oldMainCategory);
		StatsUpdateDB.getInstance().updateCategoryStatistics(category);
		MedReporter.report("# main category "+ category.getId()+" was set for question "+ question.getId());
		
	}
	@Override
	public void undo() throws RetriableException,  CriticalException{
		super.undo();	
		category.getQuestions().remove(question);
		oldMainCategory.getQuestions().add(question);
		question.setMainCategoryId(oldMainCategory.getId());
		question.setOrdinal(oldOrdinal);
		question.updateDB();
		super.undo();
		CommandDispatcher.getInstance().checkCategoryLegality(category);
		CommandDispatcher.getInstance().checkQuestionLegality(question);
		CommandDispatcher.getInstance().refreshTrees();
		StatsUpdateDB.getInstance().updateCategoryStatistics(oldMainCategory);
		StatsUpdateDB.getInstance().updateCategoryStatistics(category);			
	}

	@Override
	public String toString() {
		return "Change Main category of Question";
	}

	/** Auxilary command to delete linkes to question in all category hierarchy.
	 * 
	 *
	 */
	static class DeleteLinksToQuestion extends Command{
		private Question quest;
		private Category cat;
		/**
		 * Records whether this level actually held the link, so undo re-adds it only where it was
		 * removed.
		 */
		boolean containLink=false;
		
		DeleteLinksToQuestion(Category category,Question question){
			this.cat = category;
			this.quest = question;
		}
		@Override
		protected void execute() throws RetriableException, CriticalException {
			// The id is boxed so that contains compares it against the stored Integer ids.
			if (cat.getLinksToQuestionIds().contains(new Integer(quest.getId()))){
				containLink = true;
				cat.removeLinkToQuestion(quest);
			}
			Integer parentId = cat.getParentID();
			if (parentId==null){
				return;
			}
			Category parent = CategoriesFactory.getInstance().getCategory(parentId);
			runAndPush(new DeleteLinksToQuestion(parent,quest));				
		}
		@Override
		public void undo() throws RetriableException, CriticalException{
			if (containLink){
				cat.addLinkToQuestion(quest);
			}
			// This level's link is restored first, then the base undo handles the parent commands
			// pushed during execute.
			super.undo();
		}		
	}
}
