/*
 * Drives the details panel for one test node. showGUI copies the selected node's Test into the
 * header label and the panel fields. The panel calls back the test...Changed methods, and each one
 * runs its matching command action at once through actionPerformed(null). Popup-menu and toolbar
 * actions are built fresh on every request from the current test's id. showGUI must run before the
 * menu and toolbar methods, because they read selectedNode, which stays null until then.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.controllers;

import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.general.PrintBlankAnswersSheetAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.grading.TestCreateGradingSheetAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.test.TestCanonicalPrintAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.test.TestCloneAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.test.TestCreateAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.test.TestExportAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.test.TestPrintCopyAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.test.TestPrintGradeReportAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.test.TestSetCourseNameAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.test.TestSetDateAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.test.TestSetDescriptionAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.test.TestSetInstructionsAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.test.TestSetStatusAct;
import il.ac.dorreno.cs.course236308.e3.med.gui.MedTree;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.TestPanel;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestNode;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class TestPanelController extends MedController{

    /**
     * Created with this controller as its owner in init(), which the constructor calls, so the
     * panel can call back the test...Changed methods.
     */
    private TestPanel testPanel;
    /**
     * Starts as an empty Test so getTest() returns an object even before showGUI; showGUI then
     * replaces it with the selected node's user object.
     */
    private Test activeTest = new Test();
    private TestNode selectedNode;
    /**
     * Header text set in showGUI: the course name, plus " - " and the formatted date only when the
     * test has a date.
     */
    JLabel label = new JLabel();

    public TestPanelController(MainWindow mainFrame, MedTree tree) {
        super(mainFrame, tree);
        init();
    }

    public void showGUI(MedNode activeNode) {
        // The cast assumes the tree only routes TestNode instances to this controller.
        selectedNode = (TestNode)activeNode;
        activeTest = (Test)selectedNode.getUserObject();
        String dt = activeTest.getDate() != null ? " - " + new SimpleDateFormat("yyyy-MM-dd         ").format(activeTest.getDate().getTime()) : "";
        label.setText(activeTest.getCourseName() + dt);
        testPanel.setExamCourseNameText(activeTest.getCourseName());
        testPanel.setExamIdText(new Integer(activeTest.getId()).toString());
        //TODO: verify the equal to status values
        if (activeTest.getStatus().equals("U"))
            testPanel.setExamStatusCombo("UNDER CONSTRUCTION");
        else if (activeTest.getStatus().equals("G"))
            testPanel.setExamStatusCombo("CHECKED");
        else if(activeTest.getStatus().equals("P"))
            testPanel.setExamStatusCombo("ASSIGNED");
        // Created and updated times are formatted unconditionally, so a test must carry both
        // calendars.
        testPanel.setExamCreatedText(new SimpleDateFormat("yyyy-MM-dd HH:mm   ").format(activeTest.getCreated().getTime()));
        testPanel.setExamUpdatedText(new SimpleDateFormat("yyyy-MM-dd HH:mm   ").format(activeTest.getUpdated().getTime()));
        if (activeTest.getDate() != null && !activeTest.getDate().equals("")){
            testPanel.setExamDateText(new SimpleDateFormat("yyyy-MM-dd         ").format(activeTest.getDate().getTime()));
        } else
            testPanel.setExamDateText("N/A   ");

        testPanel.setExamDesc1(activeTest.getDescription1());
        testPanel.setExamDesc2(activeTest.getDescription2());
        testPanel.setExamInstructions(activeTest.getInstructions());

        // Refreshes the statistics after all fields are set, so it sees the newly selected test.
        testPanel.setStatistics();
    }

    public TestNode getActiveNode() {
        return selectedNode;
    }

    /**
     * Builds a new list on each call, in menu order: create, blank answer sheet and clone; a
     * separator; then print, scrambled print, grade report, grading sheet and export.
     */
    public Vector getPopUpMenuComponentsForNode(MedNode node) {
        Vector comps = new Vector();

        CommandAction createTestAct = new TestCreateAct(getMainWindow());
        // Only the create and clone actions get the tree as a listener, so the tree hears when a
        // test is added.
        comps.add(new JMenuItem(createTestAct.addListener(getTree())));
        comps.add(new JMenuItem(new PrintBlankAnswersSheetAct()));
        comps.add(new JMenuItem(getTestCloneMenuItem()));
        comps.add(new JSeparator());

        comps.add(new JMenuItem(getTestPrintCanonicalMenuItem()));
        comps.add(new JMenuItem(getTestPrintScrambledMenuItem()));
        JMenuItem gradeReportItem = new JMenuItem(new TestPrintGradeReportAct(selectedNode.getTest().getId(), getMainWindow()));
        comps.add(gradeReportItem);
        // The grade report needs status "G" and at least one reply under the node's replies child.
        if (!activeTest.getStatus().equals("G") || node.getChildAt(GeneralParams.TEST_REPLIES_NODE_INDEX).getChildCount() == 0)
            gradeReportItem.setEnabled(false);

        JMenuItem gradingSheetItem = new JMenuItem(new TestCreateGradingSheetAct(selectedNode.getTest().getId(), getMainWindow()));
        comps.add(gradingSheetItem);
        // The grading sheet needs only status "G", while the grade report above also needs at
        // least one reply.
        if (!activeTest.getStatus().equals("G"))
            gradingSheetItem.setEnabled(false);

        comps.add(new JMenuItem(getTestExportMenuItem()));
        return comps;
    }

    public CommandAction getTestCloneMenuItem() {
        return new TestCloneAct(activeTest.getId(), getMainWindow()).addListener(getTree());
    }

    public CommandAction getTestPrintCanonicalMenuItem() {
        return new TestCanonicalPrintAct(selectedNode.getTest().getId(), getMainWindow());
    }

    public CommandAction getTestPrintScrambledMenuItem() {
        return new TestPrintCopyAct(selectedNode.getTest().getId(), getMainWindow());
    }

    /**
     * Same rule as the popup's grade report item, but returns null instead of a disabled item; for
     * example, status "P" gives null.
     */
    public CommandAction getTestGradesReportHTMLMenuItem() {
        if (!activeTest.getStatus().equals("G") || selectedNode.getChildAt(GeneralParams.TEST_REPLIES_NODE_INDEX).getChildCount() == 0)
            return null;
        return new TestPrintGradeReportAct(selectedNode.getTest().getId(), getMainWindow());
    }

    /**
     * Returns null unless the status is "G".
     */
    public CommandAction getTestGradesReportExcelMenuItem() {
        if (!activeTest.getStatus().equals("G"))
            return null;
        return new TestCreateGradingSheetAct(selectedNode.getTest().getId(), getMainWindow());
    }

    public CommandAction getTestExportMenuItem() {
        return new TestExportAct(activeTest.getId(), getMainWindow());
    }

    public void nodeNameChanged(MedNode node, String newName) {
    }

    public boolean isNodeEditionAllowed(MedNode node) {
        return false;
    }

    public void init() {
        testPanel = new TestPanel(this);
        testPanel.init();
    }

    public JPanel getMainPanel() {
        return testPanel;
    }

    public Test getTest() {
        return activeTest;
    }

    public void testDescriptionChanged(Test test, String examDescription, int DescNum) {
        // Each change runs its action directly with a null event, so the change takes effect as
        // soon as the panel reports it.
        new TestSetDescriptionAct(test.getId(), examDescription, DescNum, getMainWindow()).actionPerformed(null);
    }

    public void testInstructionsChanged(Test test, String examInstructions) {
        new TestSetInstructionsAct(test.getId(), examInstructions, getMainWindow()).actionPerformed(null);
    }

    public void testCourseNameChanged(Test test, String examCourseName) {
         new TestSetCourseNameAct(test.getId(), examCourseName, getMainWindow()).actionPerformed(null);
         // A course name change alters the node's label, so the test's node is looked up in the
         // test tree and refreshed.
         tree.nodePropertiesChanged(getMainWindow().getTestTree().getNodeByObject(test));
    }

    public void testStatusChanged(Test test, String status) {
        // Reverses the mapping used in showGUI; for example, "CHECKED" becomes "G". An
        // unrecognised label sends an empty status string to the action.
        String newStat = "";
        if (status.equals("UNDER CONSTRUCTION"))
            newStat = "U";
        else if (status.equals("CHECKED"))
            newStat = "G";
        else if(status.equals("ASSIGNED"))
            newStat = "P";
        new TestSetStatusAct(test.getId(), newStat, getMainWindow()).actionPerformed(null);
        // Refreshes the tree through the no-argument call, not a single node as for a course name
        // change.
        tree.nodePropertiesChanged();
    }

    //TODO: Update data upon closing the date dialog
    public void testDateChanged(Test test, Calendar date) {
        new TestSetDateAct(test.getId(), date, getMainWindow()).actionPerformed(null);
    }

    public CommandAction getExportToolBarAction() {
        // Toolbar buttons reuse the menu actions in their short form.
        return getTestExportMenuItem().toShortFormat();
    }

    public CommandAction getNewToolBarAction() {
        return getTestCreateMenuItem().toShortFormat();
    }

    public CommandAction getPrintToolBarAction() {
        return getTestPrintCanonicalMenuItem().toShortFormat();
    }
}
