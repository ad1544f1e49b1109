package il.ac.dorreno.cs.course236308.e3.med.gui;

import static org.junit.Assert.*;

import il.ac.dorreno.cs.course236308.e3.med.control.TableSorter;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.Test;

/** The order the tables' sorter shows and its mapping between view rows and model rows. */
public class TableSorterTest {
	private static int[] order(TableSorter s) {
		int[] rows = new int[s.getRowCount()];
		for (int i = 0; i < rows.length; i++) rows[i] = s.modelIndex(i);
		return rows;
	}

	private static void clickHeader(JTableHeader h, int column) {
		// Column i is hit at x = 75 * i + 10, inside it given JTable's default column width of 75:
		// column 1 gives x = 85.
		h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, 0, 0, column * 75 + 10, 5, 1, false, MouseEvent.BUTTON1));
	}

	/**
	 * A header click sorts ascending, the next descending (equal values keep the model order), the next
	 * restores the model order; a column with a comparator for its class uses it, another sorts by text;
	 * a change of the model sorts again; viewIndex inverts modelIndex.
	 */
	@Test
	public void headerClicksSortAndMapRows() {
		DefaultTableModel m = new DefaultTableModel(new Object[][] { { 10, "b" }, { 9, "c" }, { 2, "a" }, { 9, "a" } },
				new Object[] { "n", "s" }) {
			public Class<?> getColumnClass(int column) {
				return column == 0 ? Integer.class : String.class;
			}
		};
		TableSorter s = new TableSorter(m);
		JTable t = new JTable(s);
		s.setTableHeader(t.getTableHeader());
		s.setColumnComparator(Integer.class, TableSorter.COMPARABLE_COMAPRATOR);

		clickHeader(t.getTableHeader(), 0);
		// Ascending values 2, 9, 9, 10 are model rows 2, 1, 3, 0; the two 9s keep model order, 1
		// before 3.
		assertArrayEquals(new int[] { 2, 1, 3, 0 }, order(s));
		assertEquals(3, s.viewIndex(0));
		assertEquals(2, t.getValueAt(0, 0));
		clickHeader(t.getTableHeader(), 0);
		assertArrayEquals(new int[] { 0, 1, 3, 2 }, order(s));
		clickHeader(t.getTableHeader(), 0);
		assertArrayEquals(new int[] { 0, 1, 2, 3 }, order(s));

		clickHeader(t.getTableHeader(), 1);
		assertArrayEquals(new int[] { 2, 3, 0, 1 }, order(s));
		m.addRow(new Object[] { 1, "A" });
		// The added row sorts again at once: "A" comes first by text, ahead of both "a" rows.
		assertArrayEquals(new int[] { 4, 2, 3, 0, 1 }, order(s));
		// Model row 2 is now at view row 1.
		assertEquals(1, s.viewIndex(2));
	}
}
