/*
 * Builds a fixed grid for recording student replies. There is one row per question plus the
 * checksum rows. Column 0 holds labels, column 1 is "Ans", then comes one column per answer
 * numbered from 1, and a trailing blank column. No cell is editable through the table.
 */
package il.ac.dorreno.cs.course236308.e3.med.gui.datamodels;

import il.ac.dorreno.cs.course236308.e3.med.parameters.TestParams;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/*
 *Table model that represents Students' replies
 */
public class RepliesTableModel extends DefaultTableModel {

	int questionsNum;
	int answersNum;
	
    public RepliesTableModel(int questions, int answers, int firstQ) {
          super(questions+TestParams.CHECKSUM_ROWS_NUM,1);
          
          questionsNum = questions;
          answersNum = answers;
          
          String[] ids = {""};
          setColumnIdentifiers(ids);
          
          // Column 1 has to exist before setFirstQuestionNum, which writes into it.
          super.addColumn("Ans");
          setFirstQuestionNum(firstQ);
          
          setValueAt("SUM ", questions, 0);
          setValueAt("SUM ", questions+1, 0);
          setValueAt(" ", questions+2, 0);
          	
          setValueAt(new Integer(0), questions+0, 1);
          setValueAt(new Integer(0), questions+1, 1);
          setValueAt(new Integer(0), questions+2, 1);
          
        		
          // Each answer column gets one false Boolean per question, followed by three zero
          // Integers for the rows below. For example, 3 questions and 4 answers give columns "1"
          // to "4", each with 6 values.
          for (int i=0; i<answers; i++) {        	  
        	  Vector vec = new Vector();
			  for (int j=0; j<questions; j++) { vec.add(new Boolean(false)); }
			  vec.add(new Integer(0));
			  vec.add(new Integer(0));
			  vec.add(new Integer(0));
        	  super.addColumn(i+1+"", vec);
          }
          
          super.addColumn("");		  
 	  }    
    
	public void setFirstQuestionNum(int first) {
		for (int i=0; i<questionsNum; i++) {
			// For example, first=11 labels the rows "Question #11", "Question #12" and so on, and
			// blanks column 1.
			setValueAt("Question #" + (first+i), i, 0);
			setValueAt("", i, 1);
		}		
	}
	
	public boolean isCellEditable(int row, int col) {
		return false;
	}
	

}
