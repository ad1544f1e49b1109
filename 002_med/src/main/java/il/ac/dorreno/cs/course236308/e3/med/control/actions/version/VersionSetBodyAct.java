package il.ac.dorreno.cs.course236308.e3.med.control.actions.version;

import il.ac.dorreno.cs.course236308.e3.med.command.version.VersionSetBody;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.model.VersionsFactory;

/**
 * This class handles the set body action of a
 * {@link il.ac.dorreno.cs.course236308.e3.med.model.Version} object.<br>
 * This action works like the following:<br>
 * 1. Sets a new body for the {@link il.ac.dorreno.cs.course236308.e3.med.model.Version}.<br>
 */
public class VersionSetBodyAct extends CommandAction {
	/**
	 * The target is stored by ID and the new body by value; both are fixed when the action is
	 * built.
	 */
	private int verId;
	private String body;

	/**
	 * Create a new set Version body object.
	 * 
	 * @param verId
	 *            ID of the Version object
	 * @param body
	 *            new body for the Version object
	 * @param frame
	 *            an instance of the main application window
	 */
	public VersionSetBodyAct(int verId, String body, MainWindow frame) {
		// Unlike the other version actions, this one is built with a name only and no icon.
		super("Version Set Body");
		this.putValue(SHORT_DESCRIPTION, "Version Set Body");
		init(frame);
		this.verId = verId;
		this.body = body;
	}

	/**
	 * Executes Set Version Body action
	 */
	public void execute() throws RetriableException, CriticalException {
		// The Version is fetched when the action runs, so the body set is the one captured at
		// construction.
		Version ver = VersionsFactory.getInstance().getVersion(verId);
		runCommand(new VersionSetBody(ver, body));
		firePropertiesChanged();
	}
}
