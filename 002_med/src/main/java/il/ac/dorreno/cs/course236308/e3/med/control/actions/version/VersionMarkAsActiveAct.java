package il.ac.dorreno.cs.course236308.e3.med.control.actions.version;

import il.ac.dorreno.cs.course236308.e3.med.command.version.VersionMarkAsActive;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.model.VersionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

/**
 * This class handles the mark as active action of a
 * {@link il.ac.dorreno.cs.course236308.e3.med.model.Version} object.<br>
 * This action works like the following:<br>
 * 1. Marks the {@link il.ac.dorreno.cs.course236308.e3.med.model.Version} as
 * active.<br>
 */
public class VersionMarkAsActiveAct extends CommandAction {
	/**
	 * Only the ID is kept; the Version is looked up again each time the action runs.
	 */
	private int verId;

	/**
	 * Create a new VersionMarkAsActiveAct object.
	 * 
	 * @param verId
	 *            ID of the Version object
	 * @param frame
	 *            an instance of the main application window
	 */
	public VersionMarkAsActiveAct(int verId, MainWindow frame) {
		super("Mark Version As Active", GeneralParams.ICON_A);
		this.putValue(SHORT_DESCRIPTION, "Mark Version As Active");
		init(frame);
		this.verId = verId;
	}

	/**
	 * Executes mark as active action
	 */
	public void execute() throws RetriableException, CriticalException {
		// Looking the Version up at execution time means the current factory copy is the one
		// marked active.
		Version ver = VersionsFactory.getInstance().getVersion(verId);
		// Notification follows the command, so listeners refresh only after the mark has been
		// applied.
		runCommand(new VersionMarkAsActive(ver));
		firePropertiesChanged();
	}
}
