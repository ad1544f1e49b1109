package il.ac.dorreno.cs.course236308.e3.med.gui.panels;

import il.ac.dorreno.cs.course236308.e3.med.control.controllers.ReplyPanelController;
import il.ac.dorreno.cs.course236308.e3.med.gui.datamodels.RepliesTableModel;
import il.ac.dorreno.cs.course236308.e3.med.gui.datamodels.ReplyTableCellRenderer;
import il.ac.dorreno.cs.course236308.e3.med.parameters.AnswerParams;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;
import il.ac.dorreno.cs.course236308.e3.med.parameters.TestParams;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * Table of one page (answers sheet) of a student's reply: one row per question, one column per
 * answer (A..J), and three checksum rows below the questions (white fields, grey fields, both).
 * A click on an answer cell sets or unsets that answer through the controller.
 */
public class RepliesTable extends JTable implements MouseListener {

	/**
	 * Number of questions shown on one page
	 */
	private static final int QUESTIONS_NUM = TestParams.ANSWERS_NUM_PER_SHEET;

	/**
	 * Number of answer columns (A..J)
	 */
	private static final int ANSWERS_NUM = AnswerParams.MAX_ANSWERS_PER_VERSION;

	/**
	 * First answer column in the model: column 0 holds the question, column 1 the row sums
	 */
	private static final int FIRST_ANSWER_COL = 2;

	private ReplyPanelController controller;

	private RepliesTableModel model;

	/**
	 * The student's answers, indexed by the 0-based question position in the scrambled test;
	 * a value is the 1-based position of the chosen answer, 0 for no answer
	 */
	private int[] answers;

	/**
	 * The 1-based number of the first question on the page
	 */
	private int firstQuestionId = 1;

	/**
	 * Constructor. Builds the table on the first page.
	 * @param answers
	 * 			the student's stored answers (null while no reply is selected); the table shows
	 * 			the answers of the scrambled test, handed over by setAnswers
	 * @param controller
	 * 			Controller
	 */
	public RepliesTable(Hashtable answers, ReplyPanelController controller)
	{
		super();
		this.controller = controller;
		// The model covers QUESTIONS_NUM question rows plus the checksum rows under them.
		model = new RepliesTableModel(QUESTIONS_NUM, ANSWERS_NUM, firstQuestionId);
		setModel(model);
		setDefaultRenderer(Object.class, new ReplyTableCellRenderer());
		// The renderer and the click handler read the view column as the model column.
		getTableHeader().setReorderingAllowed(false);
		setDragEnabled(false);
		setRowHeight(20);

		// Column 0 is the question and column 1 the row sums; answer columns follow from
		// FIRST_ANSWER_COL.
		getColumnModel().getColumn(0).setPreferredWidth(100);
		getColumnModel().getColumn(1).setPreferredWidth(40);
		for (int i = FIRST_ANSWER_COL; i < FIRST_ANSWER_COL + ANSWERS_NUM; i++) {
			getColumnModel().getColumn(i).setPreferredWidth(30);
		}

		addMouseListener(this);
		// With no answers yet, this clears every answer cell and sets all sums to zero.
		init(firstQuestionId);
	}

	/**
	 * Setter to answers
	 * @param answers
	 * 			the answers, indexed by the 0-based question position in the scrambled test
	 */
	public void setAnswers(int[] answers)
	{
		this.answers = answers;
	}

	/**
	 * Getter to firstQuestionId
	 * @return  the 1-based number of the first question on the page
	 */
	public int getFirstQuestionId()
	{
		return firstQuestionId;
	}

	/**
	 * Shows the page of questions that starts at the given question
	 * @param firstQuestionId
	 * 			the 1-based number of the first question on the page (1, 21, 41...)
	 */
	public void init(int firstQuestionId)
	{
		this.firstQuestionId = firstQuestionId;
		model.setFirstQuestionNum(firstQuestionId);

		// Every answer cell is cleared first, so marks from the previous page never remain.
		for (int row = 0; row < QUESTIONS_NUM; row++) {
			for (int col = FIRST_ANSWER_COL; col < FIRST_ANSWER_COL + ANSWERS_NUM; col++) {
				model.setValueAt(Boolean.FALSE, row, col);
			}
			int answer = getAnswer(row);
			if (answer > 0) {
				// Answer ordinal n sits in model column n + 1, which matches FIRST_ANSWER_COL only
				// while it is 2; ordinal 1 (A) is column 2.
				model.setValueAt(Boolean.TRUE, row, answer + 1);
			}
		}
		updateCheckSums();
	}

	/**
	 * Returns the answer of the question in the given row
	 * @param row
	 * 		row of the question on this page
	 * @return  the 1-based position of the chosen answer, 0 if none or no such question
	 */
	private int getAnswer(int row)
	{
		// For example, on the page starting at 21, row 0 is index 20 in answers.
		int question = firstQuestionId - 1 + row;
		// Rows past the end of the test, on its last page, read as unanswered.
		if (answers == null || question >= answers.length) {
			return 0;
		}
		return answers[question];
	}

	/**
	 * Fills the checksum rows of the page: the first counts the chosen answers in white fields,
	 * the second those in grey fields, the third both; column 1 holds the totals of each row
	 */
	private void updateCheckSums()
	{
		// Index 0 of each row is the total; indexes 1..ANSWERS_NUM count each answer ordinal. Row
		// 2 needs at least three checksum rows.
		int[][] sums = new int[TestParams.CHECKSUM_ROWS_NUM][ANSWERS_NUM + 1];

		for (int row = 0; row < QUESTIONS_NUM; row++) {
			int answer = getAnswer(row);
			if (answer == 0) {
				continue;
			}
			// The question number within the sheet is row+1, as in the grey pattern of the sheet.
			int kind = GeneralParams.isGreyField(row + 1, answer - 1) ? 1 : 0;
			sums[kind][answer]++;
			sums[kind][0]++;
		}
		for (int j = 0; j <= ANSWERS_NUM; j++) {
			sums[2][j] = sums[0][j] + sums[1][j];
		}

		for (int i = 0; i < TestParams.CHECKSUM_ROWS_NUM; i++) {
			for (int j = 0; j <= ANSWERS_NUM; j++) {
				// Sum index j goes to column j + 1: the total to column 1 and ordinal 1 to column
				// 2, below its answer column.
				model.setValueAt(new Integer(sums[i][j]), QUESTIONS_NUM + i, j + 1);
			}
		}
	}

	/**
	 * A click on an answer cell sets that answer, or unsets it if it is the chosen one.
	 * A question has one answer at most: setting an answer replaces the former one.
	 */
	public void mouseClicked(MouseEvent e)
	{
		if (e.getButton() != MouseEvent.BUTTON1) {
			return;
		}
		int row = rowAtPoint(e.getPoint());
		int col = columnAtPoint(e.getPoint());
		// Clicks on the sum rows, the question and sum columns, or outside the table are ignored.
		if (row < 0 || row >= QUESTIONS_NUM || col < FIRST_ANSWER_COL || col >= FIRST_ANSWER_COL + ANSWERS_NUM) {
			return;
		}
		int question = firstQuestionId - 1 + row;
		if (answers == null || question >= answers.length) {
			return;
		}

		if (!controller.isDetailsSet()) {
			JOptionPane.showMessageDialog(controller.getMainWindow(),
					"Please set the student's details (id, name and questionnairy) first",
					"Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The controller's check takes the 0-based answer index.
		if (!controller.isCellAllowed(question, col - FIRST_ANSWER_COL)) {
			return;
		}

		int ordinal = col - FIRST_ANSWER_COL + 1;
		// A click on the chosen answer unsets it; any other answer replaces it.
		boolean set = answers[question] != ordinal;
		// The controller is told before the local answers and the cells change.
		controller.setReply(question, ordinal, set);

		// The old mark is cleared first; when the same cell was clicked, it stays cleared.
		if (answers[question] > 0) {
			model.setValueAt(Boolean.FALSE, row, answers[question] + 1);
		}
		answers[question] = set ? ordinal : 0;
		if (set) {
			model.setValueAt(Boolean.TRUE, row, col);
		}
		updateCheckSums();
	}

	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
}
