/*
 * About action that builds its help panel once, when the action is constructed, and shows that
 * same panel every time it is triggered.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.general;

import il.ac.dorreno.cs.course236308.e3.med.gui.panels.HelpAboutPanel;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
public class ShowHelpAboutAct extends AbstractAction {

	private HelpAboutPanel helpAboutPanel;

	public ShowHelpAboutAct(MainWindow mainWindow) {
		super("About", GeneralParams.ICON_INFO);
		this.putValue(AbstractAction.SHORT_DESCRIPTION,
				"About Med Application and it's Creators");
		// The panel is created here and tied to the given main window, so each activation reuses
		// this one instance instead of building a new panel.
		helpAboutPanel = new HelpAboutPanel(mainWindow);
	}

	public void actionPerformed(ActionEvent e) {
		helpAboutPanel.activate();
	}

}
