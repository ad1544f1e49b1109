/*
 * Settings action that creates its options dialog once, in the constructor, and reopens that same
 * dialog each time the action fires.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.general;

import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.OptionsDialog;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
public class ShowOptionsSettingAct extends AbstractAction {

	private OptionsDialog optionsDialog;

	public ShowOptionsSettingAct(MainWindow mainWindow) {
		super("Settings", GeneralParams.ICON_SETTING);
		this.putValue(AbstractAction.SHORT_DESCRIPTION, "Application settings");
		// The dialog is built eagerly with the main window as its owner, so any values it holds
		// remain between activations.
		optionsDialog = new OptionsDialog(mainWindow);
	}

	public void actionPerformed(ActionEvent e) {
		// Show options dialog
		optionsDialog.activate();
	}
}
