/*
 * Swing action that removes a question's link to a secondary category. It stores the category and
 * question ids and resolves both through their factories in execute. It then runs a
 * QuestionRemoveSecondaryCategory command via runCommand and calls firePropertiesChanged.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.question;

import il.ac.dorreno.cs.course236308.e3.med.command.question.QuestionRemoveSecondaryCategory;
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
 * Remove a secondary category of a question. 
 *
 */
public class QuestionRemoveSecondaryCategoryAct extends CommandAction {
	
	
	private int catId;
	private int questId;
	
	// constructor
	public QuestionRemoveSecondaryCategoryAct(int catId, int questId, MainWindow frame) {
		// The constructor takes the category id before the question id.
		super("Remove Link", GeneralParams.ICON_REMOVE);
		putValue(SHORT_DESCRIPTION, "Remove link to Question");
		
		init(frame);
		this.catId = catId;
		this.questId = questId;
	}

	// implementation of abstract method
	public void execute() throws RetriableException, CriticalException {
		Question quest = QuestionsFactory.getInstance().getQuestion(questId);
		Category cat = CategoriesFactory.getInstance().getCategory(catId);
		
		// This command takes the question first and the category second, the reverse of
		// QuestionAddSecondaryCategory. If runCommand throws, the notification below is skipped.
		runCommand(new QuestionRemoveSecondaryCategory(quest, cat));
		
		firePropertiesChanged();
	}
	
}
