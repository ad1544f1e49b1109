/*
 * Swing action that creates a new question in the category given by id: execute resolves the
 * category through CategoriesFactory, runs a QuestionCreate command for it and then calls
 * firePropertiesChanged.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.question;

import il.ac.dorreno.cs.course236308.e3.med.command.question.QuestionCreate;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

/**
 * Create new question in some category. 
 *
 */
public class QuestionCreateAct extends CommandAction {
	
	private int catId; 		// id of category of the new question
	
	public QuestionCreateAct(int catId, MainWindow frame) {
		super("Create New Question", GeneralParams.ICON_NEW);
		putValue(SHORT_DESCRIPTION, "Create New Question");
		
		init(frame);
		this.catId = catId;
	}
	
	/**
	 * The category is looked up at execution time. If runCommand throws, the exception propagates
	 * and no properties-changed notification is sent.
	 */
	public void execute() throws RetriableException, CriticalException {
		Category cat = CategoriesFactory.getInstance().getCategory(catId);
		
		runCommand(new QuestionCreate(cat));
		firePropertiesChanged();
	}

}
