/*
 * Walks a TestCategoryNode tree recursively, depth first, calling three hooks that subclasses
 * override: firstVisit before a node's children, backVisit after each child's whole subtree, and
 * lastVisit once all children are done.
 */
package il.ac.dorreno.cs.course236308.e3.med.stats;

import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestCategoryNode;

public abstract class AbstractTreeDFS {

    public void firstVisit(TestCategoryNode node) {}

    public void backVisit(TestCategoryNode node, TestCategoryNode child){}

    public void lastVisit(TestCategoryNode node){}

    public void dfs(TestCategoryNode node) {
        TestCategoryNode child;
        firstVisit(node);
        for (int i = 0; i < node.getChildCount(); i++) {
            child = (TestCategoryNode) node.getChildAt(i);
            dfs(child);
            backVisit(node, child);
        }
        lastVisit(node);
    }
}
