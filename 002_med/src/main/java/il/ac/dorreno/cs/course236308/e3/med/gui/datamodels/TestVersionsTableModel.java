package il.ac.dorreno.cs.course236308.e3.med.gui.datamodels;

import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;

import java.util.LinkedList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

/**
 * Table model of the versions list in the test versions panel
 */
public class TestVersionsTableModel extends AbstractTableModel {
	/**
	 * the test versions shown in the table, in the order they were given
	 */
	private List testVersions = new LinkedList();

	/**
	 * sets the test versions to be shown; the list and its order are kept as given
	 */
	public void setTestVersions(List testVersions) {
		// The list is kept, not copied, and no change is fired. A null list makes getRowCount
		// throw.
		this.testVersions = testVersions;
	}

	/*Title for each column in the test versions table*/
	private static final String[] columnNames = 
		{" ", "#", "Question Id", "Version Id", "Main Category"};

	/*Class of the values in each column; fixed, so an empty table can tell them too*/
	private static final Class[] columnClasses = 
		{ImageIcon.class, Integer.class, Integer.class, Integer.class, String.class};

	/**
	 * gets the name of a column in the test versions table
	 */
	public String 	getColumnName(int col)  { return columnNames[col]; }
	/**
	 * gets the number of columns in the test versions table
	 */
	public int 		getColumnCount()		{ return columnNames.length; }
	/**
	 * gets the number of rows in the test versions table
	 */
	public int 		getRowCount()			{ return testVersions.size(); }
	/**
	 * returns the class of the values in the column
	 */
	public Class 	getColumnClass(int c)	{ return columnClasses[c]; }

	/**
	 * no cell of the table is editable
	 */
	public boolean isCellEditable(int row, int col) { return false; }

	/**
	 * gets the relevant value to be shown in the given cell
	 */
	public Object getValueAt(int row, int col) {
		TestVersion tv = getTestVersionAtRow(row);

		switch (col) {
		// Column 0 is declared ImageIcon, so JTable's default renderer draws the icon instead of
		// its text.
		case 0: return tv.getVersion().getIcon();
		// the position of the version in the given list, counted from 1
		case 1: return new Integer(row+1);
		case 2: return new Integer(tv.getVersion().getQuestionId());
		case 3: return new Integer(tv.getVersion().getId());
		case 4: return tv.getFullCategoryName();
		}
		// A column index outside 0 to 4 gives null.
		return null;
	}

	/**
	 * returns the test version in the relevant row of the table model
	 */
	public TestVersion getTestVersionAtRow(int row) {
		// Throws for a row outside the list. The cast needs the list to hold only TestVersion
		// objects.
		return (TestVersion)testVersions.get(row);
	}
}
