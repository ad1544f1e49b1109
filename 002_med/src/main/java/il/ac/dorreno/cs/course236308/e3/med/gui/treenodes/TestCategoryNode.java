package il.ac.dorreno.cs.course236308.e3.med.gui.treenodes;

import il.ac.dorreno.cs.course236308.e3.med.model.TestCategory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;
import il.ac.dorreno.cs.course236308.e3.med.stats.Counter;

import javax.swing.ImageIcon;

/**
 * Represents one of the categories in the tree. Each category
 * must be inserted into question tree and/or into a question
 * tree.
 * <p>
 * Each category can hold version factor. Versions factor is the percentage of all
 * the questions (qwviv) that belongs to the category.
 */
public class TestCategoryNode extends MedNode {

	/**
	 * Each category can hold version factor. Versions factor is the percentage of all
	 * the questions (qwviv) that belongs to the category. The number is given
	 * in this sub-category only. If not set, the value is null.
	 */
	private Double percentOfWeightCatOnly = null;
	
	/**
	 * Each category can hold version factor. Versions factor is the percentage of all
	 * the questions (qwviv) that belongs to the category. The number is given
	 * in this subtree. If not set, the value is null.
	 */
	private Double percentOfWeightCatAndBellow = null;

	/**
	 * <code>Counter</code> that counts all the versions to the tests under "this" 
	 * <code>TestCategoryNode</code> with their complexity.  
	 */
	private Counter avgDifficultyCatOnly = new Counter();
	/**
	 * <code>Counter</code> that counts all the versions to the tests under "this" 
	 * <code>TestCategoryNode</code> with their complexity, and all the versions to tests
	 * under it's sub-categories with their complexity.  
	 */
	private Counter avgDifficultyCatAndBellow  = new Counter();

	/**
	 * <code>Counter</code> that counts all the versions to the tests under "this" 
	 * <code>TestCategoryNode</code> with their local validity.  
	 */
	private Counter avgValidityCatOnly = new Counter();
	/**
	 * <code>Counter</code> that counts all the versions to the tests under "this" 
	 * <code>TestCategoryNode</code> with their local validity, and all the versions to tests
	 * under it's sub-categories with their local validity.  
	 */
	private Counter avgValidityCatAndBellow = new Counter();
	
	/**
	 * This value is used to count the appropriate cell's weight for each category. The sum
	 * of the <code>weightCatOnly</code> cells lying in the same level is 100% (= 1). This is
	 * done to make sure the sum of the <code>ProgressBar</code>'s bars/cells in each level among
	 * different test statistics is constant. 
	 */
	private double weightCatOnly;
	/**
	 * This value is used to count the appropriate cell's weight for each category. The sum
	 * of the <code>weightCatAndBellow</code> cells lying in the same level is 100% (= 1). This is
	 * done to make sure the sum of the <code>JTable</code>'s cells in each level among
	 * different tests' statistics is constant. 
	 */
	private double weightCatAndBellow;
	/**
	 * Used to determine the width of the <code>JTable</code> (or <code>BarPosition</code> in that
	 * <code>JTable</code> for the current category. The value of this member does not change
	 * in different <code>JTable</code> for each statistic subject.
	 */
	private int columnWidth; 
	/**
	 * Any category node whose parent is the root category in <code>JTree</code> in TestManagerMdi
	 * will have a <code>relativeLevel</code> of 0. The relative level is merely being used for 
	 * <code>JTable</code> that holds the statistics.
	 */
	private int relativeLevel;
	
	
	public TestCategoryNode(TestCategory testCat) {
		super(testCat);
	}
	/**
	 *
	 * @see il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode#getIcon()
	 */
	public ImageIcon getIcon() {
		// The empty icon is shown only when the category has no test versions of its own; versions
		// in sub-categories do not count.
		TestCategory testCat = getTestCategory();
		if(testCat.getTestVersions().size() == 0)
			return GeneralParams.ICON_EMPTY_CATEGORY;
		return GeneralParams.ICON_FULL_CATEGORY;
	}

	public TestCategory getTestCategory() {
		return (TestCategory)getUserObject();
	}
	
	/**
	 * @param num
	 */
	public void setColumnWidth(int num) {
		columnWidth = num;
	}

	/**
	 * @return Returns the columnWidth.
	 */
	public int getColumnWidth() {
		return columnWidth;
	}
	
	/**
	 * Adds to the current width, so the width has to be reset with setColumnWidth before it is
	 * built up again.
	 */
	public void incColumnWidth(int incNum) {
		columnWidth += incNum;
	}
	
	/**
	 * Used to accord with the TableModel level structure.
	 * @return Returns the relativeLevel.
	 */
	public int getRelativeLevel() {
		return relativeLevel;
	}
	/**
	 * @param level
	 */
	public void setRelativeLevel(int level) {
		relativeLevel = level;
	}
	
	public Counter getAvgDifficultyCatAndBellow() {
		return avgDifficultyCatAndBellow;
	}

	public Counter getAvgDifficultyCatOnly() {
		return avgDifficultyCatOnly;
	}

	public Counter getAvgValidityCatAndBellow() {
		return avgValidityCatAndBellow;
	}

	public Counter getAvgValidityCatOnly() {
		return avgValidityCatOnly;
	}

	public Double getPercentOfWeightCatAndBellow() {
		return percentOfWeightCatAndBellow;
	}

	public Double getPercentOfWeightCatOnly() {
		return percentOfWeightCatOnly;
	}

	public double getWeightCatAndBellow() {
		return weightCatAndBellow;
	}

	/**
	 * @return Returns the weightCatOnly.
	 */
	public double getWeightCatOnly() {
		return weightCatOnly;
	}

	/**
	 * @param counter
	 */
	public void setAvgDifficultyCatAndBellow(Counter counter) {
		avgDifficultyCatAndBellow = counter;
	}

	/**
	 * @param counter
	 */
	public void setAvgDifficultyCatOnly(Counter counter) {
		avgDifficultyCatOnly = counter;
	}

	/**
	 * @param counter
	 */
	public void setAvgValidityCatAndBellow(Counter counter) {
		avgValidityCatAndBellow = counter;
	}

	/**
	 * @param counter
	 */
	public void setAvgValidityCatOnly(Counter counter) {
		avgValidityCatOnly = counter;
	}

	/**
	 * @param percent
	 */
	public void setPercentOfWeightCatAndBellow(Double percent) {
		percentOfWeightCatAndBellow = percent;
	}

	/**
	 * @param percent
	 */
	public void setPercentOfWeightCatOnly(Double percent) {
		percentOfWeightCatOnly = percent;
	}

	/**
	 * @param weight
	 */
	public void setWeightCatAndBellow(double weight) {
		weightCatAndBellow = weight;
	}

	/**
	 * @param weight The weightCatOnly to set.
	 */
	public void setWeightCatOnly(double weight) {
		weightCatOnly = weight;
	}

}
