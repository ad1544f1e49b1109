/*
 * Creates an empty test through runCommand and adds its node to the tests tree; undo takes the
 * node and its category path away again. The steps match the clone action, except that no source
 * test is read.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.test;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.test.TestCreate;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestCategoryNode;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestCategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;
import il.ac.dorreno.cs.course236308.e3.med.stats.StatisticData;

public class TestCreateAct
    extends CommandAction
{
    private MedNode newNode;

    public TestCreateAct(MainWindow frame)
    {
        super("Create New Test", GeneralParams.ICON_NEW);
        this.putValue(SHORT_DESCRIPTION, "Create New Test");
        init(frame);
    }

    public void execute() throws RetriableException, CriticalException
    {
        runCommand(new TestCreate());
        Test newTest = CommandDispatcher.getInstance().getCurrentTest();
        // The new test is whatever the dispatcher holds as current once TestCreate has run.
        newNode = (MedNode) newTest.toTreeNode();
        MainWindow.getTestsRootNode().add(newNode);
        // Statistics for the new id are ready before fireNodeAdded, which is where listeners learn
        // of the node.
        StatisticData.getInstance().updateQuestionsStatistics(newTest.getId());
        fireNodeAdded(newNode);
    }

    public void undo() throws RetriableException, CriticalException
    {
        super.undo();
        // The position is captured while the node is still under the root, for the removal event.
        int index = MainWindow.getTestsRootNode().getIndex(newNode);
        MainWindow.getTestsRootNode().remove(newNode);
        fireNodeRemoved(newNode,MainWindow.getTestsRootNode(),index);
        // Drops the factory's entries for the new test's category tree, reached through its first
        // category node.
        TestCategoriesFactory.getInstance().removeTestCategoriesPath((TestCategoryNode)newNode.getChildAt(GeneralParams.TEST_CATEGORIES_NODE_INDEX).getChildAt(0));
    }
}
