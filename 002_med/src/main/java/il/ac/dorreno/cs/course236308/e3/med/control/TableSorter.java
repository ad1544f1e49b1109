package il.ac.dorreno.cs.course236308.e3.med.control;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Table model that shows the rows of another table model sorted by one column.
 * Clicking a column header sorts by that column: ascending, descending, then unsorted again.
 * Row numbers given to the table are view rows; modelIndex and viewIndex convert them.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {

	/**
	 * Compares two values by their natural order (for columns such as Integer)
	 */
	public static final Comparator COMPARABLE_COMAPRATOR = new Comparator() {
		public int compare(Object o1, Object o2) {
			// Both values must be Comparable and of types that compare with each other, or a
			// ClassCastException is thrown.
			return ((Comparable)o1).compareTo(o2);
		}
	};

	/**
	 * Compares two values by their text; used for columns with no comparator set
	 */
	private static final Comparator LEXICAL_COMPARATOR = new Comparator() {
		public int compare(Object o1, Object o2) {
			// Text order, so "10" sorts before "9". Numeric columns need a comparator set to sort
			// by value.
			return o1.toString().compareTo(o2.toString());
		}
	};

	/** the wrapped table model */
	private TableModel model;

	/** view row -> model row; null when it has to be rebuilt */
	private int[] viewToModel;

	/** the model column sorted by, or -1 */
	private int sortColumn = -1;

	/** 1 ascending, -1 descending, 0 unsorted */
	private int direction = 0;

	/** column class -> comparator */
	private Map columnComparators = new HashMap();

	/**
	 * Read by the click listener and the header renderer, which exist only after setTableHeader.
	 */
	private JTableHeader tableHeader;

	public TableSorter(TableModel model) {
		this.model = model;
		// Registered so that every change of the wrapped model drops the cached row order.
		model.addTableModelListener(this);
	}

	/**
	 * Connects the sorter to a table header: clicking a column header sorts by that column,
	 * and the header shows the direction of the sort.
	 */
	public void setTableHeader(JTableHeader tableHeader) {
		this.tableHeader = tableHeader;
		tableHeader.setDefaultRenderer(new SortHeaderRenderer(tableHeader.getDefaultRenderer()));
		tableHeader.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				JTableHeader h = TableSorter.this.tableHeader;
				int viewColumn = h.columnAtPoint(e.getPoint());
				// A click outside any column gives -1 and is ignored.
				if (viewColumn < 0) return;
				// The click is on a view column and the model index is used, so moved columns
				// still sort by the clicked one.
				int column = h.getColumnModel().getColumn(viewColumn).getModelIndex();
				// A new column starts ascending; the same column goes ascending, descending, unsorted.
				if (column != sortColumn || direction == 0) {
					sortColumn = column;
					direction = 1;
				} else if (direction == 1) {
					direction = -1;
				} else {
					direction = 0;
				}
				// The order is rebuilt on the next row access. The header is repainted so the sort
				// mark moves to the new column.
				viewToModel = null;
				fireTableDataChanged();
				h.repaint();
			}
		});
	}

	/**
	 * Sets the comparator used for the columns whose class is type
	 */
	public void setColumnComparator(Class type, Comparator comparator) {
		columnComparators.put(type, comparator);
		// A new comparator may change the order, so it is rebuilt on next use.
		viewToModel = null;
	}

	/**
	 * @return the model row shown at the view row; throws when the row is out of range
	 */
	public int modelIndex(int viewIndex) {
		return getViewToModel()[viewIndex];
	}

	/**
	 * @return the view row showing the model row; throws when the row is out of range
	 */
	public int viewIndex(int modelIndex) {
		// The inverse mapping is built on each call, in time linear in the rows. Example:
		// viewToModel {2, 0, 1} gives {1, 2, 0}, so model row 0 is shown at view row 1.
		int[] v2m = getViewToModel();
		int[] m2v = new int[v2m.length];
		for (int i = 0; i < v2m.length; i++) m2v[v2m[i]] = i;
		return m2v[modelIndex];
	}

	/**
	 * Builds the row mapping when needed. Column classes are asked only here, and only when there
	 * are rows to sort, since some models cannot tell the class of an empty column.
	 */
	private int[] getViewToModel() {
		int rows = model.getRowCount();
		// The cache is also dropped when the row count changed without an event reaching this
		// sorter.
		if (viewToModel != null && viewToModel.length == rows) return viewToModel;

		Integer[] order = new Integer[rows];
		for (int i = 0; i < rows; i++) order[i] = new Integer(i);
		// The sort column is checked against the current column count, since the model may have
		// lost columns since the click.
		if (direction != 0 && sortColumn >= 0 && sortColumn < model.getColumnCount() && rows > 1) {
			// The comparator is looked up by the exact column class; a subclass does not find its
			// parent's entry.
			Comparator c = (Comparator)columnComparators.get(model.getColumnClass(sortColumn));
			final Comparator cmp = c == null ? LEXICAL_COMPARATOR : c;
			// A stable sort: equal values keep the model order.
			Arrays.sort(order, new Comparator() {
				public int compare(Object o1, Object o2) {
					Object v1 = model.getValueAt(((Integer)o1).intValue(), sortColumn);
					Object v2 = model.getValueAt(((Integer)o2).intValue(), sortColumn);
					int res;
					// Null counts as smaller than any value, so it comes first ascending and last
					// descending.
					if (v1 == null) res = (v2 == null) ? 0 : -1;
					else if (v2 == null) res = 1;
					else res = cmp.compare(v1, v2);
					return direction * res;
				}
			});
		}
		viewToModel = new int[rows];
		for (int i = 0; i < rows; i++) viewToModel[i] = order[i].intValue();
		return viewToModel;
	}

	/**
	 * Any change of the wrapped model drops the row mapping and is passed on to this model's
	 * listeners.
	 */
	public void tableChanged(TableModelEvent e) {
		viewToModel = null;
		// HEADER_ROW marks a change of the columns, which listeners must hear as a structure
		// change.
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW) fireTableStructureChanged();
		else fireTableDataChanged();
	}

	public int getRowCount() { return model.getRowCount(); }
	public int getColumnCount() { return model.getColumnCount(); }
	public String getColumnName(int col) { return model.getColumnName(col); }
	public Class getColumnClass(int col) { return model.getColumnClass(col); }

	public boolean isCellEditable(int row, int col) {
		// The row comes from the table in view order and is mapped to the model row; the column is
		// passed on unchanged.
		return model.isCellEditable(modelIndex(row), col);
	}

	public Object getValueAt(int row, int col) {
		return model.getValueAt(modelIndex(row), col);
	}

	public void setValueAt(Object value, int row, int col) {
		model.setValueAt(value, modelIndex(row), col);
	}

	/**
	 * Header renderer that adds an arrow to the name of the sorted column
	 */
	private class SortHeaderRenderer implements TableCellRenderer {
		private TableCellRenderer renderer;

		SortHeaderRenderer(TableCellRenderer renderer) {
			this.renderer = renderer;
		}

		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			// The renderer gets a view column; it is mapped to the model column to match
			// sortColumn.
			int modelColumn = tableHeader.getColumnModel().getColumn(column).getModelIndex();
			if (direction != 0 && modelColumn == sortColumn)
				value = value + (direction == 1 ? " \u25B2" : " \u25BC");
			return renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
}
