/*
 * Swing action that links a question to an extra, secondary category. It keeps only the two ids
 * and resolves them through the category and question factories each time execute runs. It passes
 * both objects to a QuestionAddSecondaryCategory command through runCommand, then calls
 * firePropertiesChanged.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.question;

import il.ac.dorreno.cs.course236308.e3.med.command.question.QuestionAddSecondaryCategory;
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
 * Add a category as secondary category of a question. 	
 *
 */
public class QuestionAddSecondaryCategoryAct extends CommandAction {
	
	private int catId;
	private int questId;
	
	// constructor
	public QuestionAddSecondaryCategoryAct(int catId, int questId, MainWindow frame) {
		// The name and icon label the action, and the SHORT_DESCRIPTION value set next is the
		// tooltip text Swing shows for it.
		super("Add Secondary Category", GeneralParams.ICON_CATEGORY_SHORTCUT);
		putValue(SHORT_DESCRIPTION, "Add link to Secondary Category");
		
		init(frame);
		this.catId = catId;
		this.questId = questId;
	}

	// implementation of abstract method
	public void execute() throws RetriableException, CriticalException {
		// The lookup runs here rather than in the constructor, so each execution uses whatever
		// objects the factories hold for these ids at that moment.
		Category cat = CategoriesFactory.getInstance().getCategory(catId);
		Question quest = QuestionsFactory.getInstance().getQuestion(questId);
		
		// This command takes the category first and the question second, the reverse of
		// QuestionRemoveSecondaryCategory. If runCommand throws, the exception propagates and the
		// notification below is skipped.
		runCommand(new QuestionAddSecondaryCategory(cat, quest));
		
		firePropertiesChanged();
	}
	
}
