/*
 * Fills each category node, in post-order, with the average difficulty, the average validity and
 * the weight of its own test versions. It also fills the same figures for the node together with
 * every category below it. Because lastVisit runs only after each child's subtree is done, every
 * child's CatAndBellow counters and weight are already set when the parent sums them. Weight
 * percentages are relative to the total test points given to the constructor, and are null when
 * that total is zero.
 */
package il.ac.dorreno.cs.course236308.e3.med.stats;

import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestCategoryNode;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;

import java.util.Iterator;
import java.util.List;

public class ComputeTestStatisticsDFS extends AbstractTreeDFS {

    double totalPoints;

    public ComputeTestStatisticsDFS(double totalPointsInTest) {
        super();
        totalPoints = totalPointsInTest;
    }

    public void lastVisit(TestCategoryNode node){
    	
        List tvsListCatOnly = node.getTestCategory().getTestVersions();
        Counter difficultyCounterCatOnly = new Counter();
        Counter validityCounterCatOnly = new Counter();
        double pointsCatOnly = 0;
        for (Iterator it = tvsListCatOnly.iterator(); it.hasNext();) {
            TestVersion tv = (TestVersion) it.next();
            // Weight, difficulty and DI are each skipped on their own when null, so a version can
            // count towards one figure and not another.
            if (tv.getWeight() != null) {
                pointsCatOnly += tv.getWeight().doubleValue();
            }
            difficultyCounterCatOnly.count(tv.getDifficulty(), 1);
            validityCounterCatOnly.count(tv.getDI(), 1);
        }
        node.setAvgDifficultyCatOnly(difficultyCounterCatOnly);
        node.setAvgValidityCatOnly(validityCounterCatOnly);
        node.setPercentOfWeightCatOnly( (totalPoints == 0) ? null : new Double(100 * pointsCatOnly / totalPoints) );
        node.setWeightCatOnly(pointsCatOnly);

        if (!node.isLeaf()) {
        	Counter difficultyCounterCatAndBellow = new Counter(difficultyCounterCatOnly);
            Counter validityCounterCatAndBellow = new Counter(validityCounterCatOnly);
            double pointsCatAndBellow = pointsCatOnly;
            for (int i = 0; i < node.getChildCount(); i++) {
                TestCategoryNode childNode = (TestCategoryNode) node.getChildAt(i);
                // Multiplying each child's average by its specimen count restores the child's
                // weighted sum, so the parent's average is over every version below it, not an
                // average of child averages. For example, its own 0.8 over 1 plus a child's 0.5
                // over 4 gives (0.8 + 2) / 5 = 0.56.
                difficultyCounterCatAndBellow
                	.count(childNode.getAvgDifficultyCatAndBellow().getAvg(), childNode.getAvgDifficultyCatAndBellow().getNumSpeciments());
                validityCounterCatAndBellow
                	.count(childNode.getAvgValidityCatAndBellow().getAvg(), childNode.getAvgValidityCatAndBellow().getNumSpeciments());
                pointsCatAndBellow += childNode.getWeightCatAndBellow();
            }
            node.setAvgDifficultyCatAndBellow(difficultyCounterCatAndBellow);
            node.setAvgValidityCatAndBellow(validityCounterCatAndBellow);
            node.setPercentOfWeightCatAndBellow(
            	(totalPoints == 0) ? null : new Double(100 * pointsCatAndBellow / totalPoints) );
            node.setWeightCatAndBellow(pointsCatAndBellow);
        }
        else {
            // A leaf uses the same Counter objects for both its own figures and its below figures.
            node.setAvgDifficultyCatAndBellow(difficultyCounterCatOnly);
            node.setAvgValidityCatAndBellow(validityCounterCatOnly);
            node.setPercentOfWeightCatAndBellow(
            	(totalPoints == 0) ? null : new Double(100 * pointsCatOnly / totalPoints) );
            node.setWeightCatAndBellow(pointsCatOnly);
        }
    }

}
