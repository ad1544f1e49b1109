/*
 * Shows statistics for the test behind the selected statistics node. showGUI stores the node, then
 * asks the statistics panel to rebuild its exam, students, questions and grades sections in that
 * order. The panel is created once, in the constructor, with this controller as its owner.
 * getTest() reads the stored node, so it must not be called before the first showGUI. The node
 * cannot be renamed or edited, and it has no popup menu.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.controllers;

import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.MedTree;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.StatisticsPanel;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestStatisticsNode;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;

import java.util.Vector;

import javax.swing.JPanel;

public class TestStatisticsController extends MedController {

    private StatisticsPanel statPanel;
    private TestStatisticsNode selectedNode;
    
    public TestStatisticsController(MainWindow mainFrame, MedTree tree) {
        super(mainFrame, tree);
        init();
    }
    
    public void init() {
        statPanel = new StatisticsPanel(this);
        statPanel.init();    
    }
    
    public JPanel getMainPanel() {
        return statPanel;
    }
    
    /**
     * Returns the test the statistics relate to
     * 
     * @return the test the statistics relate to
     */
    public Test getTest() {
        // selectedNode is null until showGUI runs, so calling this earlier throws a
        // NullPointerException.
        return selectedNode.getTest();
    }
        
    public TestStatisticsNode getSelectedNode() {
        return selectedNode;
    }
    
    public boolean isNodeEditionAllowed(MedNode node) {
        return false;
    }
    
    public void nodeNameChanged(MedNode node, String newName) throws RetriableException, CriticalException {
    }

    public void showGUI(MedNode activeNode) {
        // Stores the node before the update calls, because the panel reads the test through this
        // controller.
        selectedNode = (TestStatisticsNode)activeNode;
        statPanel.updateExamStatisticsPanel();
        statPanel.updateStudentsStatisticsPanel();
        statPanel.updateQuestionsStatisticsPanel();
        statPanel.updateGradesStatisticsPanel();
    }

    public Vector getPopUpMenuComponentsForNode(MedNode node) {
        // An empty list means no popup menu items for this node.
        return new Vector();
    }
}
