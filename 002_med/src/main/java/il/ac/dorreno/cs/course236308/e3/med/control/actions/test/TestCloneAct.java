/*
 * Clones a test through runCommand and shows the copy in the tests tree. execute runs TestClone
 * and takes the dispatcher's current test as the new one. It then builds that test's tree node
 * under the tests root, sets up its question statistics and fires the add event. undo reverses the
 * command, then takes the node and its category path back out.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.test;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.test.TestClone;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestCategoryNode;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestCategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;
import il.ac.dorreno.cs.course236308.e3.med.stats.StatisticData;

public class TestCloneAct
    extends CommandAction
{
    private MedNode newNode;
    private Test test;
    private int testId;

    public TestCloneAct(int testId, MainWindow frame)
    {
        super("Clone Test", GeneralParams.ICON_CLONE);
        this.putValue(SHORT_DESCRIPTION, "Clone Test");
        init(frame);
        this.testId = testId;
    }

    public void execute() throws RetriableException, CriticalException
    {
        // The source test is fetched by id each time execute runs.
        test = TestsFactory.getInstance().getTest(testId);
        runCommand(new TestClone(test));
        // This relies on the clone command leaving the new test as the dispatcher's current test.
        Test newTest = CommandDispatcher.getInstance().getCurrentTest();
        newNode = (MedNode) newTest.toTreeNode();
        MainWindow.getTestsRootNode().add(newNode);
        // Statistics are set up for the new test id before the node is added, since adding it
        // selects it and draws its panel from them.
        StatisticData.getInstance().updateQuestionsStatistics(newTest.getId());
        fireNodeAdded(newNode);
    }

    public void undo() throws RetriableException, CriticalException
    {
        super.undo();
        // The index is read before the removal, since the removal event reports the node's old
        // position.
        int index = MainWindow.getTestsRootNode().getIndex(newNode);
        MainWindow.getTestsRootNode().remove(newNode);
        fireNodeRemoved(newNode,MainWindow.getTestsRootNode(),index);
        // The category tree root is the first child of the node at TEST_CATEGORIES_NODE_INDEX. Its
        // path is dropped from the factory after the tree events have fired.
        TestCategoriesFactory.getInstance().removeTestCategoriesPath((TestCategoryNode)newNode.getChildAt(GeneralParams.TEST_CATEGORIES_NODE_INDEX).getChildAt(0));
    }
}
