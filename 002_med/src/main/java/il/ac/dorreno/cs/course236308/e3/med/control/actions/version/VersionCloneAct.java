package il.ac.dorreno.cs.course236308.e3.med.control.actions.version;

import il.ac.dorreno.cs.course236308.e3.med.command.version.VersionClone;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.QuestionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.model.VersionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

/**
 * This class handles the clone action of a {@link il.ac.dorreno.cs.course236308.e3.med.model.Version} object.<br>
 * This action works like the following:<br>
 * 1. Clones the {@link il.ac.dorreno.cs.course236308.e3.med.model.Version}, and adds it under the parent {@link il.ac.dorreno.cs.course236308.e3.med.model.Question}.<br>
 */
public class VersionCloneAct extends CommandAction {
	/**
	 * Only IDs are kept, so the Question and Version are looked up fresh from the factories each
	 * time the action runs.
	 */
	private int verId;
	private int questId;

	/**
	 * Create a new clone Version object.
	 * @param questId ID of the parent Question.
	 * @param verId ID of the Version needs to be cloned.
	 * @param frame an instance of the main application window
	 */
	public VersionCloneAct(int questId, int verId, MainWindow frame) {
		super("Clone Version", GeneralParams.ICON_CLONE);
		this.putValue(SHORT_DESCRIPTION, "Clone Version");
		init(frame);
		this.questId = questId;
		this.verId = verId;
	}

	/**
	 * Executes clone action
	 */
	public void execute() throws RetriableException, CriticalException {
		// Both objects are fetched at execution time rather than at construction, so an action
		// built earlier still works on current data.
		Question quest = QuestionsFactory.getInstance().getQuestion(questId);
		Version ver = VersionsFactory.getInstance().getVersion(verId);

		// The clone goes through runCommand so it is handled like every other command, and
		// listeners are notified only after it has run.
		runCommand(new VersionClone(quest, ver));
		firePropertiesChanged();
	}
}
