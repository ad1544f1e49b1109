/*
 * Reattaches a test category node, and any missing ancestors, to its test's category tree. execute
 * fetches the node from TestCategoriesFactory by long name and test. A node with no parent is
 * linked upward, one level at a time, until it reaches an ancestor already in the tree. The tree
 * is then told about the highest node that was newly linked. undo hands the work to
 * TestCategoryRemoveFromTestAct.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.test;

import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestCategoryNode;
import il.ac.dorreno.cs.course236308.e3.med.model.TestCategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestCategory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.awt.event.ActionEvent;

public class TestCategoryAddToTestAct
    extends
        CommandAction
{

    //for undo - attached cat, index in father (detached cat) & new father (of detached cat)
    TestCategory testCat;
    /**
     * Set only when execute really attaches something, and undo does nothing while it is null.
     * During the climb it is overwritten at each level, so it ends as the topmost node that was
     * linked in.
     */
    TestCategoryNode attachedTestCatNode = null;
    TestCategoryNode parentOfAttachedTestCatNode = null;
    int index;

    public TestCategoryAddToTestAct(TestCategory testCat, MainWindow frame)
    {
        super("Remove TestCategory from Test", GeneralParams.ICON_REMOVE);
        putValue(SHORT_DESCRIPTION, "Remove Version from Test");
        init(frame);
        this.testCat = testCat;
    }

    public void actionPerformed(ActionEvent e)
    {
        this.execute();
    }

    public void execute()
    {
        //attach testCategory to Test
        TestCategoryNode testCatNode = TestCategoriesFactory.getInstance().getTestCategoryNode(testCat.getLongName(), testCat.getTest());
        // A node that already has a parent is in the tree, so only a repaint is needed.
        if (testCatNode.getParent()==null)
        {
            attachedTestCatNode = testCatNode;
            attachTestCategory(testCatNode);
        }
        else
        {
            mainWindow.getTestTree().repaint();
        }
    }

    /**
     * Undo applies only after a real attach. It removes the category again, and the remove action
     * also clears ancestors that are left empty.
     */
    public void undo()
    {
        if (attachedTestCatNode == null)
        {
            return;
        }
        new TestCategoryRemoveFromTestAct(testCat, mainWindow).execute();
    }

    private void attachTestCategory(TestCategoryNode testCatNode)
    {
        TestCategory testCat = testCatNode.getTestCategory();

        // This ends the recursion: this ancestor is already attached, so the tree is notified once
        // for the whole subtree now hanging from it.
        if (testCatNode.getParent()!=null)
        {
            parentOfAttachedTestCatNode = testCatNode;
            mainWindow.getTestTree().nodeAdded(attachedTestCatNode);
            return;
        }
        attachedTestCatNode = testCatNode;
        //testCatNode is now a top node of attachedTestNode
        //need to find it's parent node (recursively)
        String parentName = testCat.getLongName().substring(0, testCat.getLongName().lastIndexOf("/"));
        if (testCat.getLongName().lastIndexOf("/")==0)
        {
            parentName = "/";
        }
        TestCategoryNode parentNode = TestCategoriesFactory.getInstance().getTestCategoryNode(parentName, testCat.getTest());
        // Linking goes bottom-up, so each parent receives its child before its own place in the
        // tree is checked.
        parentNode.add(testCatNode);
        attachTestCategory(parentNode);
    }
}
