/*
 * Draws the student replies grid. Columns 2 to 11 appear as answer bubbles lettered A to J, with
 * checked or unchecked icons, in rows below ANSWERS_NUM_PER_SHEET. From that row on, the same
 * columns appear as text fields with alternating stripes. Other columns use default rendering, and
 * from that row on they never show selection. One label and one text field are reused for every
 * cell.
 */
package il.ac.dorreno.cs.course236308.e3.med.gui.datamodels;

import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;
import il.ac.dorreno.cs.course236308.e3.med.parameters.TestParams;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer for table of students replies in ReplyPropertyPanel
 */
public class ReplyTableCellRenderer extends DefaultTableCellRenderer {

	JTextField tf = new JTextField();
	JLabel l = new JLabel();
	/**
	 * These are backgrounds for unchecked bubbles: black1 or black2 where
	 * GeneralParams.isGreyField is false, white1 or white2 where it is true. The second colour of
	 * each pair is used for a selected row.
	 */
	Color black1 = new Color(162,162,162);
	Color black2 = new Color(162,162,182);
	Color white1 = new Color(255,255,255);
	Color white2 = new Color(235,235,255);
	
	
	/** Creates a new instance of ReplyTableCellRenderer 
	 */
	public ReplyTableCellRenderer() {
		
		
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,boolean isFucused, int row, int column) {
		
		if (column>=2 && column<=11) {
			
			l.setOpaque(true);
			
			// Rows from ANSWERS_NUM_PER_SHEET on show the cell value as text, with odd rows light
			// grey.
			if (TestParams.ANSWERS_NUM_PER_SHEET<=row) {
				tf.setText(table.getValueAt(row, column)+"");
				if (row%2==1) tf.setBackground(Color.lightGray);
				else		  tf.setBackground(Color.white);
				return tf;
			}
			else {
				// The letter follows the column: column 2 gives 'A' and column 5 gives 'D'.
				l.setText((char)('A'+(column-2))+"");
				l.setBorder(BorderFactory.createLineBorder(Color.BLACK));
				
				if (value==null) {
					l.setIcon(GeneralParams.ICON_UNCHECKED);
				}
				else {
					// The value is cast to Boolean, so any non-null value in these rows has to be
					// a Boolean.
					if ((Boolean)table.getValueAt(row, column)) {
						l.setIcon(GeneralParams.ICON_CHECKED);
						// Checked bubbles are pink whether or not the row is selected.
						l.setBackground(Color.PINK);
					}
					else { 
						l.setIcon(GeneralParams.ICON_UNCHECKED);
					
						if (!GeneralParams.isGreyField(row, column-2) ) { 
							if (isSelected) l.setBackground(black2); 
							else			l.setBackground(black1); 
						}
						else {	
							if (isSelected) l.setBackground(white2); 
							else			l.setBackground(white1); 
						}
					}
					
				}	
			}
			
			l.setBorder(BorderFactory.createEmptyBorder());
			return l;
			
		
		}
		
		// Selection is passed as false for rows from ANSWERS_NUM_PER_SHEET on, so those rows never
		// show as selected.
		if (row>=TestParams.ANSWERS_NUM_PER_SHEET) 
			return super.getTableCellRendererComponent(table,value,false,false,row,column); 
		else
			return super.getTableCellRendererComponent(table,value,isSelected,false,row,column); 
	}

}
