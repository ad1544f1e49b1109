package il.ac.dorreno.cs.course236308.e3.med.control.actions.version;

import il.ac.dorreno.cs.course236308.e3.med.command.version.VersionSetLanguage;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.model.VersionsFactory;

/**
 * This class handles the set language action of a
 * {@link il.ac.dorreno.cs.course236308.e3.med.model.Version} object.<br>
 * This action works like the following:<br>
 * 1. Sets a new language for the
 * {@link il.ac.dorreno.cs.course236308.e3.med.model.Version}.<br>
 */
public class VersionSetLanguageAct extends CommandAction {
	/**
	 * The target is stored by ID and the language string is captured when the action is built.
	 */
	private int verId;
	private String lang;

	/**
	 * Create a new language set Version object.
	 * 
	 * @param verId
	 *            ID of the Version object
	 * @param lang
	 *            new lang for the Version object
	 * @param frame
	 *            an instance of the main application window
	 */
	public VersionSetLanguageAct(int verId, String lang, MainWindow frame) {
		// Built with a name only and no icon, like the other setter actions.
		super("Version Set Language");
		this.putValue(SHORT_DESCRIPTION, "Version Set Language");
		init(frame);
		this.verId = verId;
		this.lang = lang;
	}

	/**
	 * Executes Set Version language action
	 */
	public void execute() throws RetriableException, CriticalException {
		// The Version is looked up at run time, and listeners are notified only after the command
		// succeeds.
		Version ver = VersionsFactory.getInstance().getVersion(verId);
		runCommand(new VersionSetLanguage(ver, lang));
		firePropertiesChanged();
	}
}
