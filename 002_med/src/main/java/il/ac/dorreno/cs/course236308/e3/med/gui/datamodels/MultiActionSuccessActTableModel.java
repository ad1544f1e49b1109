package il.ac.dorreno.cs.course236308.e3.med.gui.datamodels;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the actions that succeeded, in the report of a multi action
 */
public class MultiActionSuccessActTableModel extends AbstractTableModel {
	/**
	 * the succeeded actions (or their descriptions). The list is kept, not copied, so actions
	 * removed from it later are no longer shown.
	 */
	private List succeededActs;

	public MultiActionSuccessActTableModel(List succeededActs) {
		this.succeededActs = succeededActs;
	}

	/*Column names*/
	private static final String[] columnNames = {"Action"};

	public String getColumnName(int col) { return columnNames[col]; }
	public int getColumnCount() { return columnNames.length; }
	/**
	 * Read from the list each time, so the row count follows its current size.
	 */
	public int getRowCount() { return succeededActs.size(); }

	/**
	 * shows each action by its text (an action's text is the text of its command)
	 */
	public Object getValueAt(int row, int col) {
		// String.valueOf shows a null entry as "null" instead of throwing.
		return String.valueOf(succeededActs.get(row));
	}
}
