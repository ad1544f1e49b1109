package il.ac.dorreno.cs.course236308.e3.med.gui.datamodels;

import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.util.Collections;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * Table model of the question list in the questions panel
 */
public class QuestionsTableModel extends AbstractTableModel {
	/**
	 * Represents a category that we wish to show in the table model
	 */
	private Category category;
	
	/**
	 * list of all the questions in the category
	 */
	private List questions;
	
	/**
	 * a list of all the questions linked to the category
	 */
	private List linksToQuestions;


	public QuestionsTableModel() {
		category = new Category(); 

		// Every table change re-reads the category's own and linked questions and re-sorts the own
		// questions.
		addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent ev) {
				setCategory(category);
			}
		});		
	}

	/**
	 * sets the category for the table model
	 */
	public void setCategory(Category category) {
		this.category = category;
		// Rows list the sorted own questions first, then the linked questions in the order
		// returned.
		questions = category.getQuestions();
		linksToQuestions = category.getAllLinkedQuestions();
		// sort the questions
		Collections.sort(questions);
	}

	
	/*Title for each column in the question table*/
	private static final String[] columnNames = 
		{" ", "Ordinal", "Id", "Main Category", "Versions Number","Cancelled"};

	/**
	 * gets the name of a column in the question table
	 */
	public String 	getColumnName(int col)  { return columnNames[col]; }
	/**
	 * gets the number of columns in the question table
	 */
	public int 		getColumnCount()		{ return columnNames.length; }
	/**
	 * gets the number of rows in the questions table
	 * * note that links to questions are also shown in the table model
	 */
	public int 		getRowCount()			{ return questions.size()+linksToQuestions.size(); }

	/**
	 * checks whether the cell is to be editable
	 */
	public boolean isCellEditable(int row, int col)  { 		
			return false; 
	}

	/**
	 * gets the relevant value to be shown in the given cell
	 */
	public Object getValueAt(int row, int col) { 
		Question quest;
		
		// With 4 own questions and 2 links, rows 4 and 5 show links 0 and 1.
		if (row<questions.size()) quest = (Question)questions.get(row);		 
		else 			          quest = (Question)linksToQuestions.get(row-questions.size());		 
		
		switch (col) {
		//return the question'icon (wether it's a link or not, legal or not)
		case 0:
			// Own questions use their own icon. Links get the shortcut icon, or its illegal
			// variant when isLegal throws.
			if (row<questions.size()) return quest.getIcon();		
			try {
				quest.isLegal();
				return GeneralParams.ICON_QUESTION_SHORTCUT;
			} catch (Throwable ex) {
				return GeneralParams.ICON_QUESTION_SHORTCUT_ILLEGAL;
			}
		case 1: return new Integer(quest.getOrdinal());
		case 2: return new Integer(quest.getId());
		case 3: 
			CategoriesFactory cf = CategoriesFactory.getInstance();
			try {
				// If the main category cannot be resolved, the trace is printed and the cell shows
				// an empty name.
				return cf.getCategory(quest.getMainCategoryId()).getFullName();
			} catch (Throwable ex) {
				ex.printStackTrace();
				return "";
			}
		case 4: return new Integer(quest.getVersions().size());
		// Cancelled is shown as the string "true" or "false", not as a Boolean.
		case 5: return String.valueOf(quest.isCancelled());
		}
		
		// Any column index outside 0 to 5 ends the program, so a new column needs its own case
		// here.
		System.err.println("Internal error - Add column to QuestinsModel");
		System.exit(1);
		return null;
	}

	/**
	 * returns the class of the values in the column
	 */
	public Class getColumnClass(int c) {
		return getValueAt(0, c).getClass();
	}

	/**
	 * returns the question in the relevant row in the table model
	 */
	public Question getQuestionAtRow(int row) {
		if (row<questions.size()) return (Question)questions.get(row);
		else					  return (Question)linksToQuestions.get(row-questions.size());
		
	}
	
}
