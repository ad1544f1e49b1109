package il.ac.dorreno.cs.course236308.e3.med.gui.datamodels;

import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the secondary category table
 */
public class SecondaryCatTableModel extends AbstractTableModel {
	
	Question quest;
	
	public SecondaryCatTableModel() {
		quest = new Question();
	}
	
	public void setQuestion(Question quest) {
		this.quest = quest;
	}
	
	/**
	 * Counts the actual categories, unlike getRowCount, which reports 1 when there are none.
	 */
	public int getSize() {
		return quest.getSecondaryCategoryIds().size();
	}
	public int getColumnCount() { return columnNames.length; }
	public String getColumnName(int col) { return columnNames[col]; }
/**
 * @return can be 1 if there's no entry in the table to display
 */
	public int getRowCount() { return quest.getSecondaryCategoryIds().size()==0?1:quest.getSecondaryCategoryIds().size(); }
	
	/**
	 * Returns the full name of the secondary category in the row,
	 * or a drag hint for the row after the last category
	 */
	public Object getValueAt(int row, int col) {	
		// Since the row count equals the category count when there is at least one, the drag hint
		// only appears as the single row of an empty list.
		if (row>=quest.getSecondaryCategoryIds().size()) return "Drag here to add new category";
		switch (col) {
			case 0:
				int catId = ((Integer)quest.getSecondaryCategoryIds().get(row)).intValue();				
				try {				
					// A category that cannot be resolved shows as an empty name.
					return CategoriesFactory.getInstance().getCategory(catId).getFullName();
				} catch (Throwable e) {
					return "";
				}
		}
		return null;
	}
	
	private static final String[] columnNames = {"Category name"};
	
	public Category getCategoryAtRow(int row) throws RetriableException, CriticalException {
		// There is no hint-row check here, so callers must pass a row below getSize().
		int catId = ((Integer)quest.getSecondaryCategoryIds().get(row)).intValue();
		return CategoriesFactory.getInstance().getCategory(catId);
	}
	
}
