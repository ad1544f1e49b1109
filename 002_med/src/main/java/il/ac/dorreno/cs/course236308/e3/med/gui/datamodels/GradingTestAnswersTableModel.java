/*
 * Shows one row per test version of the test, with the question id, version id, version body and
 * weight, then ten fixed groups of three columns, one group per answer A to J. Each group holds
 * the answer's weight as a percentage and the two statistics P1 and P2 for that answer. Edits to
 * the version weight and to answer weights go to the controller, and the model never writes to the
 * test itself. setTest canonicalises the new test and hands it to the shared renderer, which greys
 * the cells that lie past a version's answers.
 */
package il.ac.dorreno.cs.course236308.e3.med.gui.datamodels;

import il.ac.dorreno.cs.course236308.e3.med.control.controllers.TestGradingPolicyController;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestAnswer;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;
import il.ac.dorreno.cs.course236308.e3.med.stats.QuestionsStats;
import il.ac.dorreno.cs.course236308.e3.med.stats.StatisticData;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * The model for the grading policy table
 */
public class GradingTestAnswersTableModel extends AbstractTableModel {
	private Test test;
	private TestGradingPolicyController controller;
	private MyCellRenderer mcr;
	
	/**
	 * @param controller Is used to apply the weight changes
	 */
	public GradingTestAnswersTableModel(TestGradingPolicyController controller) {
		// The model and the renderer get a test here, so they have one before setTest is first
		// called.
		test = new Test();
		this.controller = controller;
		mcr = new MyCellRenderer(this, test);
	}
	
	public void setTest(Test t) {
		test = t;
		try {
			// A failure while canonicalising is printed and ignored, and the test is still shown
			// and passed to the renderer.
			test.toCanonical();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		// The renderer keeps its own reference, so it has to be updated here, or it would size the
		// grey area from the previous test's versions.
		mcr.setTest(test);
	}

	/**
	 * There are 4 fixed columns and 10 groups of 3, giving 34 columns. The count stays the same
	 * however many answers a version has.
	 */
	private static String[] columnNames = {
		"Question", "Version", "Version Text", "weight",
		"A", "P1","P2",
		"B", "P1","P2",
		"C", "P1","P2",
		"D", "P1","P2",
		"E", "P1","P2",
		"F", "P1","P2",
		"G", "P1","P2",
		"H", "P1","P2",
		"I", "P1","P2",
		"J", "P1","P2"
	};

	public String getColumnName(int col) { return columnNames[col]; }
	public int getColumnCount() { return columnNames.length; }
	public int getRowCount() { return test.getTestVersions().size(); }
	/**
	 * sets whether the cell is editable or not(depending on the column number)
	 */
	public boolean isCellEditable(int row, int col) { 
		TestVersion tv = (TestVersion)test.getTestVersions().get(row);
		int numAnswers = tv.getTestAnswers().size();

		if (col<3) {
			return false;
		}
		else if (col==3) {	
			return true;
		}
		else if (((col-4) % 3)==0 && (col-4)/3<numAnswers) {
			return true;
		}
		else {
			return false;
		}
		
	}
	
	/**
	 * gets the cell value, which is relative to the column and row number.
	 * for columns number >= 4 it returns the answer weight or the statistical values(P1 and P2) 
	 */
	public Object getValueAt(int row, int col) { 
		TestVersion tv = (TestVersion)test.getTestVersions().get(row);
		switch (col) {
			case 0:
				try {
					return new Integer(tv.getVersion().getQuestionId());
				} catch (Throwable e) {
					return "";
				}
			case 1:
				return new Integer(tv.getVersion().getId());
			case 2:
				try {
					return tv.getVersion().getBody()==null?"":tv.getVersion().getBody();
				} catch (Throwable e) {
					return "";
				}
			case 3:
				return tv.getWeight();
		}
		
		// Weight columns sit at 4, 7, 10 and so on. For example, col 10 gives answer index 2 (C),
		// and the weight is shown as text such as "50%".
		if ((col-4) % 3==0) {
			int ansInd = (col-4) / 3;
			if (tv.getTestAnswers().size()<=ansInd) return "";
			Byte weight = new Byte(((TestAnswer)tv.getTestAnswers().get(ansInd)).getWeight());
			return weight.toString()+"%";
		}
		// Statistics are looked up by the test id each time a P1 or P2 cell is read.
		StatisticData st = StatisticData.getInstance();
		QuestionsStats qs = st.getQuestionsStats(test.getId());
		if ((col-5) % 3==0) {
			int ansInd = (col-5) / 3;
			if (tv.getTestAnswers().size()<=ansInd) return "";
			// Answer numbers passed to calcP1 are 1-based: col 5 gives answer 1 and col 8 gives
			// answer 2.
			return qs.calcP1(tv.getVersion().getId(), (col-5)/3+1);
		}
		else {
			// The remaining columns are P2: col 6 gives index 0 (answer 1) and col 9 gives index 1
			// (answer 2).
			int ansInd = (col-6) / 3;
			if (tv.getTestAnswers().size()<=ansInd) return "";
			return qs.calcP2(tv.getVersion().getId(), (col-6)/3+1);
		}
	}

	
	public Class getColumnClass(int c) {
		// The type of a column comes from the value in row 0, so it follows the first test
		// version.
		return getValueAt(0, c).getClass();
	}

	public TestVersion getTestVersionAtRow(int row) {
		return (TestVersion)test.getTestVersions().get(row);
	}
	public TableCellRenderer getCellRenderer() {
		return mcr;
	}
	/**
	 * sets the weight for the given testVersion/TestAnswer
	 */
	public void setValueAt(Object value, int row, int col) {

		if (col==3) {
			// The edited value is cast to Double, so the editor for this column has to deliver a
			// Double.
			controller.setTestVersionWeight(getTestVersionAtRow(row), (Double)value);
		}
		else if ((col-4) % 3==0) {
			int answerNum = (col-4) / 3;
			// The index is taken from the column, as in getValueAt. isCellEditable allows an edit
			// here only when the row has that answer.
			TestAnswer ta =  (TestAnswer)getTestVersionAtRow(row).getTestAnswers().get(answerNum);
			controller.setTestAnswerWeight(ta, (String)value);
		}

	}
	
	/**
	 * To get the grey colour in the empty cells of the table
	 */ 
	static class MyCellRenderer extends DefaultTableCellRenderer {
		
		public void setTest(Test test) {
			this.test = test;
		}
		private Test test;
		final GradingTestAnswersTableModel model; 
		public MyCellRenderer(GradingTestAnswersTableModel model, Test test) {
			this.model = model;
			this.test = test;
		}
		    
		public Component getTableCellRendererComponent(JTable table,Object value,   
			        boolean isSelected,boolean hasFocus,int row,int column) {   
		     
			  Component cell = super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column); 
		      TestVersion tv = (TestVersion)test.getTestVersions().get(row);
		      int numAnswers = tv.getTestAnswers().size();
		      int numColumns = 4+numAnswers*3;
		      // The background is set in both branches because DefaultTableCellRenderer reuses one
		      // component for every cell. Without the white branch, grey would carry over to later
		      // cells. For example, with 2 answers, columns 0 to 9 are white and columns 10 and up
		      // are grey.
		      if (column>=numColumns) cell.setBackground(Color.gray);
		      else cell.setBackground(Color.WHITE);	    
		      return cell; 
		 }
	}
}
