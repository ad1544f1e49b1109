package il.ac.dorreno.cs.course236308.e3.med.gui.datamodels;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the actions that failed, with the reason of each failure, in the report of a
 * multi action
 */
public class MultiActionFailedActTableModel extends AbstractTableModel {
	/**
	 * one row per failed action: {action name, failure reason}
	 */
	private List failedActs = new ArrayList();

	/**
	 * adds a failed action to the table
	 */
	public void addFailedAct(String actionName, String reason) {
		// Each row is a two-element array: the name for column 0 and the reason for column 1.
		failedActs.add(new String[] {actionName, reason});
		// Only the new last row is reported. For example, the third failure fires rows 2 to 2.
		fireTableRowsInserted(failedActs.size()-1, failedActs.size()-1);
	}

	/*Column names*/
	private static final String[] columnNames = {"Action", "Failure reason"};

	public String getColumnName(int col) { return columnNames[col]; }
	public int getColumnCount() { return columnNames.length; }
	public int getRowCount() { return failedActs.size(); }

	public Object getValueAt(int row, int col) {
		return ((String[])failedActs.get(row))[col];
	}
}
