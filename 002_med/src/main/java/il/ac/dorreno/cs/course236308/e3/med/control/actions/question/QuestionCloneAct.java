/*
 * Swing action that copies a question into a category. It stores the category and question ids and
 * resolves both through their factories when execute runs. It then hands them to a QuestionClone
 * command through runCommand and calls firePropertiesChanged.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.question;

import il.ac.dorreno.cs.course236308.e3.med.command.question.QuestionClone;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.QuestionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

/**
 * Clone a question (i.e. create a new question with the same properties as the original one).
 *
 */
public class QuestionCloneAct extends CommandAction {
	
	private int questId;
	private int catId;
	
	/**
	 * Callers pass the category id first and the question id second, even though the fields are
	 * declared the other way round.
	 */
	public QuestionCloneAct(int catId, int questId, MainWindow frame) {
		super("Clone Question", GeneralParams.ICON_CLONE);
		putValue(SHORT_DESCRIPTION, "Clone Question");
		
		init(frame);
		this.questId = questId;
		this.catId = catId;
		
	}
	
	public void execute() throws RetriableException, CriticalException {
		Question quest = QuestionsFactory.getInstance().getQuestion(questId);
		Category category = CategoriesFactory.getInstance().getCategory(catId);
		
		runCommand(new QuestionClone(category, quest));
		firePropertiesChanged();
	}

}
