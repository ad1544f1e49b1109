/*
 * Controller for the tests root node, which shows an empty main panel, offers no popup items and
 * refuses renaming and editing.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.controllers;

import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.MedTree;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode;

import java.util.Vector;

import javax.swing.JPanel;

public class TestsRootPanelController extends MedController {
    /**
     * Package-private, so only classes in this package can create it.
     */
    TestsRootPanelController(MainWindow mainFrame, MedTree tree) {
        super(mainFrame, tree);
    }

    public JPanel getMainPanel() {
        // A new empty panel is returned on each call.
        return new JPanel();
    }
    
    public boolean isNodeEditionAllowed(MedNode node) {
        return false;
    }
    
    public void nodeNameChanged(MedNode node, String newName) throws RetriableException, CriticalException {
    }

    public void showGUI(MedNode activeNode) {
        /*
         * This node has nothing to show in it's main panel
         */
    }

    public Vector getPopUpMenuComponentsForNode(MedNode node) {
        return new Vector();
    }

}
