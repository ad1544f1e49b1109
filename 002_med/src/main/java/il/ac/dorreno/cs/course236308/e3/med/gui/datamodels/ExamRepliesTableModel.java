package il.ac.dorreno.cs.course236308.e3.med.gui.datamodels;

import il.ac.dorreno.cs.course236308.e3.med.control.controllers.ExamRepliesPanelController;
import il.ac.dorreno.cs.course236308.e3.med.model.StudentReply;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestRepliesList;

import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * Table model for the exam replies table 
 */
public class ExamRepliesTableModel extends AbstractTableModel {
	
      TestRepliesList replies;
      
      Test test;
      
      /**
       * add a studentReply to list of replies
       * @param sr
       */
      public void addOneReply(StudentReply sr){
        replies.addStudentReply(sr);
        
      }
      
      /**
       * remove a studentreply from the list of replies
       * @param sr
       */
      public void removeOneReply(StudentReply sr){
        replies.removeStudentReply(sr);
      }
    /**
     * remove the replies with the given rid from the replies list
     * @param rid
     */
     public void removeReplyByRID(long rid){
     	// After each removal the iterator restarts from the head of the fresh list. This way every
     	// reply with the rid is removed, and an iterator is never reused after the list it walks
     	// has changed.
     	for (Iterator iter = replies.getReplies().iterator(); iter.hasNext();) {
	    	    StudentReply rep = (StudentReply)iter.next();
	    	    if (rep.getRid()==rid)
	    	    {
	    	    	removeOneReply(rep);
	    	    	iter = replies.getReplies().iterator();
	    	    }
	    	    
	    	}
     }
     public void setTest(Test test){
       this.test=test;
       // Until setTest is called, replies is null, so row count and cell values depend on setTest
       // running first.
       this.replies= test.getTestRepliesList(); }
     
     /**
	 * Constructor, that adds the proper listeners
	 */
	public ExamRepliesTableModel(ExamRepliesPanelController controller){

		// On each table change the replies are re-read from the current test. A change event fired
		// before any test is set reaches setTest with a null test.
		addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent ev) {
					setTest(test);
			}
		});		
	}
  
    /**
	 * registers Student Reply for use of models
	 */
     StudentReply studentReply;
	public void setReply(StudentReply studentReply) {
		this.studentReply = studentReply;;

	}
    
    
    

            
    /**
     * Gets the number of columns from replies
     */
    public int getColumnCount() { 
    	if (test!=null && test.getTestVersions()!=null)
		{
			// Three fixed student columns come first, then one column per test version; for
			// example, 5 versions give 8 columns.
			return test.getTestVersions().size()+3;
		}
    	return 3;
    }

    /**
     * Gets the number of rows from replies
     */
    public int getRowCount() { 
            return replies.getReplies().size(); 
    }
    
    /**
     * Gets the proper column name (student details, then question numbers)
     */
    public String getColumnName(int col) {
    	if (col == 0) return "Student Id";
    	if (col == 1) return "Questionnaire";
    	if (col == 2) return "Student Name";
        // Question columns are numbered from 1: column 3 is titled "1", column 4 is titled "2".
        return col-2+"";
    }    
    
    /**
     * Determining whether a cell should be editable
     */
    public boolean isCellEditable(int row, int col) {
         return false;
    }    

    /**
     * Gets the value for the table, depending in its column and row
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
    	String str = "";
    	StudentReply sr = (StudentReply)replies.getReplies().get(rowIndex);
    	switch (columnIndex) {
			case 0: return sr.getStudentId()+"";
			case 1: return sr.getRid()+"";
			case 2: return sr.getStudentName()+"";
    	}

    	Hashtable ht = sr.getAnswers();
    	// Answers are keyed by question number (column minus 2). A stored 1 shows "A" and 2 shows
    	// "B"; zero or below shows an empty cell, and a missing key shows "X".
    	if (ht.containsKey(new Integer(columnIndex-2))) {
    		int ans = ((Integer)ht.get(new Integer(columnIndex-2))).intValue();
    		if (ans>0) str = (char)('A'+ans-1) + "";
    	}
    	else str = "X";
    	
		return str;
			    	
    }    
   
    public StudentReply getStudentReplyAtRow(int row) {
    	// A row past the end returns null instead of throwing.
    	if (row<replies.getReplies().size()) return (StudentReply)replies.getReplies().get(row);
    	else						  		 return null;
    }
    	
}
