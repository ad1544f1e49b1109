/*
 * Keeps a single shared table model listing objects in an illegal state, one row each with their
 * icon, problem message, short class name and text form. The object set is static and is replaced
 * as a whole by setIllegalObjects. Every table change event rewrites the count label, so
 * setCountLabel must be called before the first event is fired. refreshTrees repaints the main
 * window's category and test trees.
 */
package il.ac.dorreno.cs.course236308.e3.med.gui.datamodels;

import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.LegalObject;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public class IllegalStatesTableModel extends AbstractTableModel {

	/**
	 * Row numbers follow the set's iteration order. This order is insertion order for this
	 * LinkedHashSet, but it depends on whatever set is passed to setIllegalObjects.
	 */
	private static Set illegalObjects = new LinkedHashSet();
	private JLabel countLabel;
	private static IllegalStatesTableModel instance = new IllegalStatesTableModel();
	private MainWindow mainWindow;
	
	private IllegalStatesTableModel() {
		addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent ev) {
				// countLabel is dereferenced directly, so an event fired before setCountLabel
				// throws here.
				countLabel.setText( illegalObjects.size() +" item(s) in illegal state (double-click on item to set focus):");				
			}
		});		
	}
	
	public static IllegalStatesTableModel getInstance() {
		return instance;
	}
	
	public void setMainWindow(MainWindow mainWindow) {
		this.mainWindow = mainWindow;
	}
	
	public void refreshTrees() {
		// Any failure is swallowed, including the case where no main window has been set.
		try {
			mainWindow.getCategoryTree().repaint();
			mainWindow.getTestTree().repaint();
		} catch (Throwable ex) {
		}
	}

	private static final String[] columnNames = {" ", "Problem Description", "Object Type","Object Description"};

	public void setIllegalObjects(Set illegalObjects) {
		IllegalStatesTableModel.illegalObjects = illegalObjects;
	}
	
	public void setCountLabel(JLabel label) {
		countLabel = label;
	}
	
	public String getColumnName(int col) { return columnNames[col]; }
	public int getColumnCount() {	return columnNames.length; }
	public int getRowCount() { return illegalObjects.size();}

	public boolean isCellEditable(int row, int col) { return false;  }

	public Object getValueAt(int row, int col) { 
		LegalObject obj = null;
		// Every cell read copies the whole set into an array to reach the row by index, so the
		// cost grows with the set's size.
		LegalObject[] objArr = new LegalObject[illegalObjects.size()];
		illegalObjects.toArray(objArr);
		obj = objArr[row];
		
		switch (col) {
		case 0:
				return obj.getIcon();
		case 1:
			try {				
				// isSelfLegal is called only for its exception. The message of a
				// RetriableException becomes the problem description, and an empty string means no
				// such exception was thrown.
				obj.isSelfLegal();
				return "";
			} catch (RetriableException ex) {
				return ex.getMessage();
			}
		case 2:
			// Keeps the text after the last dot, so "class a.b.Question" becomes "Question".
			return obj.getClass().toString().substring(obj.getClass().toString().lastIndexOf(".")+1);
		case 3: return obj.toString();
		default:
			System.err.println("Internal error - Add column to IllegalItemsModel");
			System.exit(1);
			return null;
		}
	}

	public Class getColumnClass(int c) {
		// The type comes from row 0, so this needs at least one illegal object.
		return getValueAt(0, c).getClass();
	}

	public LegalObject getIllegalObjectAtRow(int row) {
		LegalObject[] objArr = new LegalObject[illegalObjects.size()];
		illegalObjects.toArray(objArr);
		return objArr[row];
	}
	
}
