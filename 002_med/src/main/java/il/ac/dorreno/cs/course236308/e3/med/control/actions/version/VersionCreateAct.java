package il.ac.dorreno.cs.course236308.e3.med.control.actions.version;

import il.ac.dorreno.cs.course236308.e3.med.command.version.VersionCreate;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.QuestionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

/**
 * This class handles the create action of a {@link il.ac.dorreno.cs.course236308.e3.med.model.Version} object.<br>
 * This action works like the following:<br>
 * 1. Creates a {@link il.ac.dorreno.cs.course236308.e3.med.model.Version} under the parent {@link il.ac.dorreno.cs.course236308.e3.med.model.Question}.<br>
 */
public class VersionCreateAct extends CommandAction {
	/**
	 * Only the question ID is stored; the Question itself is fetched when the action executes.
	 */
	private int questId;

	/**
	 * Create a new create Version object.
	 * @param questId ID of the Question the new Version is created for.
	 * @param frame an instance of the main application window
	 */
	public VersionCreateAct(int questId, MainWindow frame) {
		super("Create New Version", GeneralParams.ICON_NEW);
		this.putValue(SHORT_DESCRIPTION, "Create New Version for question");
		init(frame);
		this.questId = questId;
	}

	/**
	 * Executes create action
	 */
	public void execute() throws RetriableException, CriticalException {
		// The parent is looked up at run time, so the new Version is attached to whatever the
		// factory holds for this ID at that moment.
		Question quest = QuestionsFactory.getInstance().getQuestion(questId);

		// Listeners are notified only after runCommand returns; if the command throws,
		// firePropertiesChanged is skipped.
		runCommand(new VersionCreate(quest));
		firePropertiesChanged();
	}
}
