package il.ac.dorreno.cs.course236308.e3.med.gui.datamodels;

import il.ac.dorreno.cs.course236308.e3.med.control.controllers.VersionPropertyPanelController;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;

import java.util.Collections;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * Table model for the answers table
 */
public class AnswersTableModel extends AbstractTableModel {
	private Version ver;
	
	/**
	 * pointer for the controller of the current version property panel
	 */
	private VersionPropertyPanelController controller;

	/**
	 * Sets the version whose answers are shown in the answers table model
	 * @param ver
	 */
	public void setVersion(Version ver) {
		this.ver = ver;
		// Sorts the list returned by getAnswers in place, so row indexes follow the answers'
		// natural order.
		Collections.sort(ver.getAnswers());
	}
	/** constructs an AnswersTableModel for the table*/
	public AnswersTableModel(VersionPropertyPanelController controller) {
		ver = new Version(); 
		this.controller = controller;
		
		// Every table change re-sorts the answers, so rows stay in sorted order after edits fire
		// change events.
		addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent ev) {
			    setVersion(ver);	
			}
		});		
	}

	/*Column names*/
	private static final String[] columnNames = {" ", "#", "Answer Text","Language","Correct", "Mixable"};

	/**
	 * Gets name of column number col 
	 */
	public String getColumnName(int col) { return columnNames[col]; }
	/**
	 * Gets column count (number of columns)
	 */
	public int getColumnCount() { return columnNames.length; }
	/**
	 * Gets row count (number of rows)
	 */
	public int getRowCount() { return ver.getAnswers().size(); }

	public boolean isCellEditable(int row, int col) { 
		// Only Language, Correct and Mixable (columns 3 to 5) can be edited, matching the cases
		// handled in setValueAt.
		if (col > 2) return true;
		else		   return false;
	}

	public Object getValueAt(int row, int col) { 
		Answer ans = (Answer)ver.getAnswers().get(row);		

		switch (col) {
		case 0:
			return ans.getIcon();
		case 1:
			return new Integer(ans.getOrdinal());
		case 2:
			return ans.getText();
		case 3:		    
			return ans.getLanguage();
		case 4:
			// This is derived, not stored per answer: it is true when this answer's id equals the
			// version's correct answer id. Marking one answer correct therefore changes the value
			// shown for the others.
			return new Boolean(ver.getCorrectAnswerId()==ans.getId());
		case 5:
			return new Boolean(ans.isMixable());

		}
		// Any column index outside 0 to 5 ends the program, so a new column needs its own case
		// here.
		System.err.println("Internal error - Add column to QuestinsModel");
		System.exit(1);
		return null;
	}

	public Class getColumnClass(int c) {
		return getValueAt(0, c).getClass();
	}

	public Answer getAnswerAtRow(int row) {
		return (Answer)ver.getAnswers().get(row);
	}

	/**
	 * Set new value at the table cell
	 */
	public void setValueAt(Object value, int row, int col) {
		switch (col) {
		case 3:
			
			controller.setAnswerLanguage(getAnswerAtRow(row), (String)value);
			break;
		case 4:
			 
			controller.setAnswerAsCorrect(getAnswerAtRow(row));
			break;
		case 5:		
			
			controller.setAnswerMixable(getAnswerAtRow(row), ((Boolean)value).booleanValue());
			break;
		default:
			// Do nothing
		}
	}
}
