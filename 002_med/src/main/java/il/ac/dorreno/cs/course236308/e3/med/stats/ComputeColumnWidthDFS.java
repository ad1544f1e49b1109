/*
 * Walks the category tree once to set each node's column width and its level below the root (0 for
 * the root), tracking the deepest level. In post-order it passes each node to
 * StudentsStats.processCategory and appends it to the caller's list.
 */
package il.ac.dorreno.cs.course236308.e3.med.stats;

import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestCategoryNode;

import java.util.List;

public class ComputeColumnWidthDFS extends AbstractTreeDFS {

    private int curLevel = -1, maxLevel = -1;
    private StudentsStats studentStats;
    private List nodesDfsOrdered;

    public ComputeColumnWidthDFS(StudentsStats studentStats, List nodesDfsOrdered) {
        super();
        this.studentStats = studentStats;
        this.nodesDfsOrdered = nodesDfsOrdered;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public void firstVisit(TestCategoryNode node) {
        // A node with children starts at 2 and gains each child's width in backVisit, so two leaf
        // children give 2 + 1 + 1 = 4.
        if (node.getChildCount() > 0) {
            node.setColumnWidth(2);
        } else {
            node.setColumnWidth(1);
            }
        curLevel++;
        node.setRelativeLevel(curLevel);
        if (maxLevel < curLevel) {
        	maxLevel = curLevel;
        }
    }

    public void lastVisit(TestCategoryNode node){
        curLevel--;
        studentStats.processCategory(node);
        nodesDfsOrdered.add(node);
    }

    public void backVisit(TestCategoryNode node, TestCategoryNode child) {
        node.incColumnWidth(child.getColumnWidth());
    }
}
