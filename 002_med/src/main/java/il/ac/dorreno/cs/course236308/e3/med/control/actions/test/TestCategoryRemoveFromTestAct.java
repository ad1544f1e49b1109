/*
 * Removes an empty test category from its test's category tree, together with any ancestors that
 * would be left empty. execute acts only on a non-root node that has no child nodes and no test
 * versions. detachTestCategory then climbs parent by parent. The first ancestor that keeps other
 * content, or the root '/', becomes the node from which the whole chain is cut. The fields keep
 * what was detached, for undo.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.test;

import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestCategoryNode;
import il.ac.dorreno.cs.course236308.e3.med.model.TestCategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestCategory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.awt.event.ActionEvent;

public class TestCategoryRemoveFromTestAct
    extends
        CommandAction
{

    //for undo - detached cat, it's index in (old) father & it's (old) father
    TestCategory testCategory;
    TestCategoryNode detachedTestCatNode = null;
    TestCategoryNode parentOfDetachedTestCatNode = null;
    int index;

    public TestCategoryRemoveFromTestAct(TestCategory testCat, MainWindow frame)
    {
        super("Remove TestCategory from Test", GeneralParams.ICON_REMOVE);
        putValue(SHORT_DESCRIPTION, "Remove Version from Test");
        init(frame);
        this.testCategory = testCat;
    }

    public void actionPerformed(ActionEvent e)
    {
        this.execute();
    }

    public void execute()
    {
        //remove testCategory from Test
        TestCategoryNode testCategoryNode = TestCategoriesFactory.getInstance().getTestCategoryNode(testCategory.getLongName(), testCategory.getTest());
        // Only a leaf with no versions is removed. Anything else, and the root itself, just gets a
        // repaint.
        if (testCategoryNode.getChildCount() + testCategoryNode.getTestCategory().getTestVersions().size() == 0
                && !testCategoryNode.getTestCategory().getLongName().equals("/"))
        {
            detachedTestCatNode = testCategoryNode;
            detachTestCategory(testCategoryNode);
        }
        else
        {
            mainWindow.getTestTree().repaint();
        }
    }

    /**
     * Undo re-adds the category through the add action, which rebuilds missing ancestors from the
     * long name.
     */
    public void undo()
    {
        if (detachedTestCatNode == null)
        {
            return;
        }
        new TestCategoryAddToTestAct(testCategory, mainWindow).execute();
    }

    private void detachTestCategory(TestCategoryNode testCatNode)
    {
        TestCategory testCat = testCatNode.getTestCategory();

        // A count above one means the node holds something besides the chain being removed, so it
        // stays, and the root always stays. For example, if '/a/b' is empty and '/a' holds only b,
        // the climb marks '/a' as detached and stops at '/'.
        if (testCatNode.getChildCount() + testCat.getTestVersions().size() > 1
                || testCat.getLongName().equals("/"))
        {
            parentOfDetachedTestCatNode = testCatNode;
            // The index is read while the node is still a child, because the tree notification
            // needs its old position.
            index = parentOfDetachedTestCatNode.getIndex(detachedTestCatNode);
            // The factory detaches the node from its parent itself, with all below it.
            TestCategoriesFactory.getInstance().removeTestCategoriesPath(detachedTestCatNode);

            mainWindow.getTestTree().nodeRemoved(detachedTestCatNode, parentOfDetachedTestCatNode, index);
            return;
        }
        //else need to remove it's father also
        detachedTestCatNode = testCatNode;
        detachTestCategory((TestCategoryNode) testCatNode.getParentNode());
    }

}
