package il.ac.dorreno.cs.course236308.e3.med.control.controllers;

import il.ac.dorreno.cs.course236308.e3.med.control.actions.test.TestSetAnswerWeight;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.test.TestSetFactorAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.test.TestSetGradeRangeAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.test.TestSetVersionWeight;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.MedTree;
import il.ac.dorreno.cs.course236308.e3.med.gui.datamodels.GradingTestAnswersTableModel;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.GradingPolicyPanel;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestGradingNode;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestAnswer;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;
import il.ac.dorreno.cs.course236308.e3.med.stats.QuestionsStats;
import il.ac.dorreno.cs.course236308.e3.med.stats.StatisticData;
import il.ac.dorreno.cs.course236308.e3.med.stats.StudentsStats;

import java.util.Vector;

import javax.swing.JPanel;

/**
 * This class represents the grading policy panel controller.
 */
public class TestGradingPolicyController extends MedController {
  private GradingPolicyPanel gradingPolicyPanel;
  private TestGradingNode selectedNode;
  private GradingTestAnswersTableModel gradingTestAnswersTableModel;
  /**
   * @param mainFrame the main frame reference.
   * @param tree the main navigation tree reference.
   * @see MedController
   * @see MedTree
   * @see MainWindow
   */
  TestGradingPolicyController(MainWindow mainFrame, MedTree tree) {
   super(mainFrame,tree);
   init();
  }
  /**
   * initializer.
   */
  public void init() {
  	gradingTestAnswersTableModel = new GradingTestAnswersTableModel(this);
    gradingPolicyPanel = new GradingPolicyPanel(this,gradingTestAnswersTableModel);
    gradingPolicyPanel.init();
  }
  /**
   * returns a reference to the grading policy panel.
   * @return the gradingPolicyPanel.
   */
  public JPanel getMainPanel() {
    return gradingPolicyPanel;
  }
  /**
   * Checks if node editing is allowed for a certain node.
   * @param node a MedNode for which isNodeEditionAllowed should be checked.
   * @return false permanently (no names editing would be allowed)
   */
  public boolean isNodeEditionAllowed(MedNode node) {
    return false;
  }
  /**
   * No actions here.
   * @param node the node on which the nameChanged operation is performed.
   * @param newName name string entered by the user.
   * @exception RetriableException a generated exception which requires
   * repeating the activity which produced it.
   * @exception CriticalException a generated exception which forbids any
   * retries, related to the activity which produced it.
   */
  public void nodeNameChanged(MedNode node, String newName)
  throws RetriableException, CriticalException {};
  /**
   * Shows the GUI for a node.
   * @param activeNode the currently active node.
   */
  public void showGUI(MedNode activeNode) {
    // A non-TestGradingNode fails this cast before the try block.
    selectedNode = (TestGradingNode) activeNode;
    Test test = selectedNode.getTest();
    // Any failure while filling the panel is swallowed, which can leave the panel partly updated
    // with no message.
    try {
      gradingPolicyPanel.setFactorAText(test.getFactorConstA());
      gradingPolicyPanel.setFactorBText(test.getFactorConstB());
      gradingPolicyPanel.setThreshGradeText(test.getPassingGrade());
      gradingPolicyPanel.setMaxGradeText(test.getMaxGrade());
      gradingPolicyPanel.setMinGradeText(test.getMinGrade());
      gradingPolicyPanel.setTestId(test.getId());
      gradingPolicyPanel.setNumStudents(test.getNumGraded());
      gradingPolicyPanel.setStatistics();
      // failedNum stays null when no statistics exist yet for this test.
      Double failedNum = null;
      int studNum = 0;
      QuestionsStats qs =
          StatisticData.getInstance().getQuestionsStats(test.getId());
      if(qs != null) {
        StudentsStats ss = qs.getStudentStats();
        if(ss != null) {
          failedNum = new Double(ss.getNumStudentsFailed());
          studNum = ss.getNumStudents();
      }
    }
    gradingPolicyPanel.setStudentsFailed(failedNum, studNum);
    // The table is given the test again and told all data changed, so new weights show up after
    // each refresh.
    gradingTestAnswersTableModel.setTest(test);
    gradingTestAnswersTableModel.fireTableDataChanged();
    }
    catch(Throwable e) {
    }
  }
  /**
   * returns the test set in the panel (selected node).
   * @return the test set in the panel.
   */
  public Test getTest() {
    if(selectedNode == null)
      return null;
    return selectedNode.getTest();
  }
  /**
   * refreshes the GUI.
   */
  public void refreshGUI() {
    showGUI(selectedNode);
  }
  /**
   * sets the test answers weight.
   * @param ta the test answer.
   * @param weightStr the new answer weight.
   */
  public void setTestAnswerWeight(TestAnswer ta, String weightStr) {


	// The last character, such as a percent sign, is dropped before parsing, so "75%" becomes 75.
	// Values outside the byte range -128..127, or non-numeric text, throw NumberFormatException.
	byte weight = new Byte(weightStr.substring(0,weightStr.length()-1));

	// An unchanged weight sends no action and does no refresh.
	if(ta.getWeight() == weight)
		return;


	new TestSetAnswerWeight(ta.getTestId(),ta.getAnswerId(),weight,getMainWindow()).actionPerformed(null);

	refreshGUI();


  }
  /**
   * sets the test version weight.
   * @param tv the test version.
   * @param weight the new answer weight.
   */
  public void setTestVersionWeight(TestVersion tv, Double weight) {

	if(weight.equals(tv.getWeight()))
		return;

	new TestSetVersionWeight(tv.getTestId(), tv.getVersion().getId(), weight,getMainWindow()).actionPerformed(null);

	refreshGUI();

  }
  /**
   * performs an factorAChanged operation.
   * @param newA the new A factor.
   */
  public void factorAChanged(double newA) {

  	double oldA = selectedNode.getTest().getFactorConstA();

  	if(oldA == newA)
  		return ;

	// TestSetFactorAct always takes both factors, so the unchanged B is reread from the test.
	new TestSetFactorAct(selectedNode.getTest().getId(),newA,selectedNode.getTest().getFactorConstB(),getMainWindow()).actionPerformed(null);
	refreshGUI();
  }
  /**
   * performs an factorBChanged operation.
   * @param newB the new B factor.
   */
  public void factorBChanged(double newB) {

  	double oldB = selectedNode.getTest().getFactorConstB();

  	if(oldB == newB)
  		return ;

	// The unchanged factor A is passed through along with the new B.
	new TestSetFactorAct(selectedNode.getTest().getId(),selectedNode.getTest().getFactorConstA(),newB,getMainWindow()).actionPerformed(null);
	refreshGUI();


  }
  /**
   * performs an minGradeChanged operation.
   * @param minGrade the new minimum grade.
   */
  public void minGradeChanged(int minGrade) {

  	double oldMinGrade = selectedNode.getTest().getMinGrade();

  	if(oldMinGrade == minGrade )
  		return ;

	// TestSetGradeRangeAct needs min, max and passing grades together. Only the min changes here
	// and the other two are reread.
	new TestSetGradeRangeAct(selectedNode.getTest().getId(),minGrade, selectedNode.getTest().getMaxGrade(),selectedNode.getTest().getPassingGrade(),getMainWindow()).actionPerformed(null);
	refreshGUI();


  }
  /**
   * performs an maxGradeChanged operation.
   * @param maxGrade the new maximum grade.
   */
  public void maxGradeChanged(int maxGrade) {

  	double oldMaxGrade = selectedNode.getTest().getMaxGrade();

  	if(oldMaxGrade == maxGrade )
  		return ;

	// The max changes here, and the min and passing grades are passed through unchanged.
	new TestSetGradeRangeAct(selectedNode.getTest().getId(),selectedNode.getTest().getMinGrade(),maxGrade,selectedNode.getTest().getPassingGrade(),getMainWindow()).actionPerformed(null);
	refreshGUI();


  }
  /**
   * performs an passGradeChanged operation.
   * @param passGrade the new passing grade.
   */
  public void passGradeChanged(int passGrade) {

  	double oldPassGrade = selectedNode.getTest().getPassingGrade();

  	if(oldPassGrade == passGrade )
  		return ;

	// The passing grade changes here, and the min and max grades are passed through unchanged.
	new TestSetGradeRangeAct(selectedNode.getTest().getId(),selectedNode.getTest().getMinGrade(),selectedNode.getTest().getMaxGrade(),passGrade,getMainWindow()).actionPerformed(null);
	refreshGUI();

  }
  /**
   * Returns the pop up menu items with regard to the node
   * given as a parameter.
   * @param node the node that is currently associated with
   * the pop-up menu.
   * @return null
   */
  public Vector getPopUpMenuComponentsForNode(MedNode node) {
  	// No pop-up menu here
    return null;
  }
}
