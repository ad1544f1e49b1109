/*
 * Rename action bound to one tree node: triggering it asks the main window to start editing that
 * node, and its enabled state is read from the main window each time it is queried rather than
 * kept as a stored flag.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.general;

import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RenameNodeAct extends AbstractAction {

	MedNode actionNode;
	MainWindow mainWindow;

	public RenameNodeAct(MainWindow mainWindow, MedNode node) {
		super("Rename", GeneralParams.ICON_RENAME);
		this.putValue(AbstractAction.SHORT_DESCRIPTION, "Rename");
		actionNode = node;
		this.mainWindow = mainWindow;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		mainWindow.requestNodeEdition(actionNode);
	}

	/**
	 * Because isEnabled is overridden, calls to setEnabled do not change what this returns; only
	 * the main window's rule for this node decides it.
	 */
	@Override
	public boolean isEnabled() {
		return mainWindow.isNodeEditionAllowed(actionNode);
	}
}
