package il.ac.dorreno.cs.course236308.e3.med.control.actions.version;

import il.ac.dorreno.cs.course236308.e3.med.command.version.VersionDelete;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.model.VersionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import javax.swing.JOptionPane;

/**
 * This class handles the delete action of a {@link il.ac.dorreno.cs.course236308.e3.med.model.Version} object.<br>
 * This action works like the following:<br>
 * 1. Deletes a {@link il.ac.dorreno.cs.course236308.e3.med.model.Version} from the database.<br>
 */
public class VersionDeleteAct extends CommandAction {
	private int verId;
	/**
	 * Once set, later runs skip the confirmation dialog, so a repeated execute deletes without
	 * asking again.
	 */
	private boolean alreadyExecuted = false;

	/**
	 * Create a new delete Version object.
	 * @param verId ID of the Version object
	 * @param frame an instance of the main application window
	 */
	public VersionDeleteAct(int verId, MainWindow frame) {
		super("Delete Version", GeneralParams.ICON_DELETE);
		this.putValue(SHORT_DESCRIPTION, new StringBuffer("Delete Version with id ")
			.append(verId).toString());
		init(frame);
		this.verId = verId;
	}

	/**
	 * Executes delete action
	 */
	public void execute() throws RetriableException, CriticalException {
		// The Version is fetched before the dialog because its ID appears in the confirmation
		// text.
		Version ver = VersionsFactory.getInstance().getVersion(verId);
		// The dialog is skipped when the action already ran once or confirmations are turned off;
		// otherwise only OK goes on to delete.
		if (alreadyExecuted || !GeneralParams.showConfirmDialogs
				|| (JOptionPane.showConfirmDialog(mainWindow,
						new StringBuffer("Are you sure you want to delete Version: ").append(ver.getId()).append(" ?").toString(),
						"Deletion Confirmation", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)) {
			runCommand(new VersionDelete(ver));
			alreadyExecuted = true;
			firePropertiesChanged();
		} else {
			return;
		}
	}
}
