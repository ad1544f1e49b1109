package il.ac.dorreno.cs.course236308.e3.med.control.actions.version;

import il.ac.dorreno.cs.course236308.e3.med.command.version.VersionSetComment;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.model.VersionsFactory;

/**
 * This class handles the set comment action of a
 * {@link il.ac.dorreno.cs.course236308.e3.med.model.Version} object.<br>
 * This action works like the following:<br>
 * 1. Sets a new comment for the
 * {@link il.ac.dorreno.cs.course236308.e3.med.model.Version}.<br>
 */
public class VersionSetCommentAct extends CommandAction {
	/**
	 * The target is stored by ID and the comment text is captured when the action is built.
	 */
	private int verId;
	private String comment;

	/**
	 * Create a new comment Version object.
	 * 
	 * @param verId
	 *            ID of the Version object
	 * @param comment
	 *            new comment for the Version object
	 * @param frame
	 *            an instance of the main application window
	 */
	public VersionSetCommentAct(int verId, String comment, MainWindow frame) {
		// Built with a name only and no icon, like the other setter actions.
		super("Version Set Comment");
		this.putValue(SHORT_DESCRIPTION, "Version Set Comment");
		init(frame);
		this.verId = verId;
		this.comment = comment;
	}

	/**
	 * Executes Set Version Comment action
	 */
	public void execute() throws RetriableException, CriticalException {
		// The Version is looked up at run time, and listeners are notified only after the command
		// succeeds.
		Version ver = VersionsFactory.getInstance().getVersion(verId);
		runCommand(new VersionSetComment(ver, comment));
		firePropertiesChanged();
	}
}
