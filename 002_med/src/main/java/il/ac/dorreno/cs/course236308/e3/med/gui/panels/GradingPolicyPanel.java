package il.ac.dorreno.cs.course236308.e3.med.gui.panels;

import il.ac.dorreno.cs.course236308.e3.med.control.controllers.TestGradingPolicyController;
import il.ac.dorreno.cs.course236308.e3.med.gui.datamodels.GradingTestAnswersTableModel;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Grading policy panel contains:
 * the grade factors, the grades range, the number of graded and failed students,
 * a grades chart and the table of the versions' and answers' weights
 */
public class GradingPolicyPanel extends JPanel {

	private TestGradingPolicyController controller;

	/**
	 * Model of the weights table
	 */
	private GradingTestAnswersTableModel model;

	/**
	 * Table of the versions' and answers' weights
	 */
	private JTable weightsTable;

	private JLabel testIdText = new JLabel();
	private JLabel numStudentsText = new JLabel();
	private JLabel studentsFailedText = new JLabel();

	private JTextField factorAText = new JTextField(10);
	private JTextField factorBText = new JTextField(10);
	private JTextField minGradeText = new JTextField(10);
	private JTextField maxGradeText = new JTextField(10);
	private JTextField threshGradeText = new JTextField(10);

	/**
	 * Holds the statistics panel, which is replaced on every setStatistics
	 */
	private JPanel statisticsPanel = new JPanel();

	/**
	 * Constructor. Sets controller and table model
	 * @param controller
	 * 			Controller
	 * @param model
	 * 			model of the weights table
	 */
	public GradingPolicyPanel(TestGradingPolicyController controller, GradingTestAnswersTableModel model)
	{
		// No component is built here. init must be called before the panel is shown, and
		// weightsTable is null until then.
		super();
		this.controller = controller;
		this.model = model;
	}

	/**
	 * Initializes this panel: sets layout, creates all components and adds listeners
	 */
	public void init()
	{
		// A 1x1 grid makes the single child fill the whole panel.
		setLayout(new GridLayout(1,1));
		add(createMainPanel());
		addListeners();
	}

	private JComponent createMainPanel() {
		JSplitPane topPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, createPolicyPanel(), createStatisticsHolder());
		topPane.setOneTouchExpandable(true);
		// In pixels from the left; the details of the policy panel are capped at 400 wide.
		topPane.setDividerLocation(420);

		JSplitPane pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topPane, createTablePanel());
		pane.setOneTouchExpandable(true);
		// In pixels from the top: the height given to policy and statistics above the table.
		pane.setDividerLocation(280);

		return pane;
	}

	private JComponent createPolicyPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		JLabel title = new JLabel("Grading policy");
		title.setFont(new Font("DIALOG", Font.BOLD, 18));
		title.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(title);

		JPanel detailsPanel = new JPanel();
		detailsPanel.setLayout(new BoxLayout(detailsPanel, BoxLayout.X_AXIS));
		detailsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

		JPanel leftPanel = new JPanel();
		// Eight rows. Each label here pairs with the component at the same position in the right
		// grid, so rows must be added to both in the same order.
		leftPanel.setLayout(new GridLayout(8,1));
		leftPanel.add(new JLabel("Exam id: "));
		leftPanel.add(new JLabel("Factor A: "));
		leftPanel.add(new JLabel("Factor B: "));
		leftPanel.add(new JLabel("Minimum grade: "));
		leftPanel.add(new JLabel("Maximum grade: "));
		leftPanel.add(new JLabel("Passing grade: "));
		leftPanel.add(new JLabel("Graded students: "));
		leftPanel.add(new JLabel("Failed students: "));

		JPanel rigthPanel = new JPanel();
		rigthPanel.setLayout(new GridLayout(8,1));
		rigthPanel.add(testIdText);
		rigthPanel.add(factorAText);
		rigthPanel.add(factorBText);
		rigthPanel.add(minGradeText);
		rigthPanel.add(maxGradeText);
		rigthPanel.add(threshGradeText);
		rigthPanel.add(numStudentsText);
		rigthPanel.add(studentsFailedText);

		detailsPanel.add(leftPanel);
		detailsPanel.add(rigthPanel);
		// Caps the size so the Y-axis box does not stretch the rows over the panel's height.
		detailsPanel.setMaximumSize(new Dimension(400, 200));
		panel.add(detailsPanel);

		JLabel formula = new JLabel("Final grade = A * grade + B");
		formula.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(formula);

		panel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		return panel;
	}

	private JComponent createStatisticsHolder() {
		statisticsPanel.setLayout(new GridLayout(1,1));
		statisticsPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Statistics : "),
				BorderFactory.createEmptyBorder(5,5,5,5)));
		// Built once here, and rebuilt by setStatistics.
		statisticsPanel.add(createStatisticsPanel());
		return statisticsPanel;
	}

	/**
	 * Any failure building the chart, including a missing test or no graded students, falls back
	 * to a plain label.
	 */
	private JComponent createStatisticsPanel() {
		try {
			JPanel chart = ChartPanels.getTestGradesStatBarChartPanel(controller.getTest());
			// The chart's own layout is replaced by a 1x1 grid so its content fills it.
			chart.setLayout(new GridLayout(1,1));
			return chart;
		}
		catch (Throwable e) {
			JPanel p = new JPanel(new BorderLayout());
			p.add(new JLabel("No statistics available"), BorderLayout.NORTH);
			return p;
		}
	}

	/**
	 * Creates the weights table. Every column uses the model's renderer (grey cells where the
	 * version has no answer); the version weight and answer weight columns get their editors.
	 */
	private JComponent createTablePanel() {
		weightsTable = new JTable(model);
		// The model's renderer reads the view column as the model column.
		weightsTable.getTableHeader().setReorderingAllowed(false);
		// Keeps the preferred widths set below; a wider table scrolls sideways.
		weightsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		TableCellRenderer renderer = model.getCellRenderer();
		TableColumnModel columns = weightsTable.getColumnModel();
		// The columns are taken as they are now. If the model fires a structure change, JTable
		// rebuilds its columns, and these renderers, editors and widths are lost.
		for (int i = 0; i < columns.getColumnCount(); i++) {
			columns.getColumn(i).setCellRenderer(renderer);
			columns.getColumn(i).setPreferredWidth(45);
			// Column 3 holds the version weight, and columns 4, 7, 10 and so on hold answer
			// weights. The columns between them get no editor here.
			if (i == 3) {
				columns.getColumn(i).setCellEditor(new WeightEditor(false));
			}
			else if (i > 3 && (i-4) % 3 == 0) {
				columns.getColumn(i).setCellEditor(new WeightEditor(true));
			}
		}
		// Set after the loop, so these widths replace the 45 given to all columns.
		columns.getColumn(0).setPreferredWidth(60);
		columns.getColumn(1).setPreferredWidth(60);
		columns.getColumn(2).setPreferredWidth(200);
		columns.getColumn(3).setPreferredWidth(60);

		JScrollPane sp = new JScrollPane(weightsTable);
		sp.setBorder(BorderFactory.createLineBorder(Color.gray));

		JPanel panel = new JPanel(new GridLayout(1,1));
		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Weights : "),
				BorderFactory.createEmptyBorder(5,5,5,5)));
		panel.add(sp);
		return panel;
	}

	//Setters
	public void setFactorAText(double a) {this.factorAText.setText(String.valueOf(a));}
	public void setFactorBText(double b) {this.factorBText.setText(String.valueOf(b));}
	public void setMinGradeText(int grade) {this.minGradeText.setText(String.valueOf(grade));}
	public void setMaxGradeText(int grade) {this.maxGradeText.setText(String.valueOf(grade));}
	public void setThreshGradeText(int grade) {this.threshGradeText.setText(String.valueOf(grade));}
	public void setTestId(int id) {this.testIdText.setText(String.valueOf(id));}
	public void setNumStudents(int num) {this.numStudentsText.setText(String.valueOf(num));}

	/**
	 * Shows the number of failed students out of the students
	 * @param failed
	 * 			number of failed students, null if no statistics exist
	 * @param students
	 * 			number of students
	 */
	public void setStudentsFailed(Double failed, int students) {
		if (failed == null) {
			this.studentsFailedText.setText("N/A");
		}
		else {
			// intValue drops the fraction. For example, 2.9 failed of 10 students shows as "2 of
			// 10".
			this.studentsFailedText.setText(failed.intValue() + " of " + students);
		}
	}

	/**
	 * Replaces the statistics panel with one built from the current test.
	 */
	public void setStatistics() {
		this.statisticsPanel.removeAll();
		this.statisticsPanel.add(createStatisticsPanel());
		// The children changed after the panel was shown, so layout and painting must be redone.
		this.statisticsPanel.revalidate();
		this.statisticsPanel.repaint();
	}

	private void addListeners()
	{
		// Each listener registers itself on its field in its constructor, so it need not be kept.
		new FieldListener(factorAText, "Factor A must be a number") {
			String storedText(Test test) { return String.valueOf(test.getFactorConstA()); }
			// Double.parseDouble also accepts text such as "1e2" or "NaN". Other text throws
			// NumberFormatException, which apply handles.
			void commit(String text) { controller.factorAChanged(Double.parseDouble(text)); }
		};
		new FieldListener(factorBText, "Factor B must be a number") {
			String storedText(Test test) { return String.valueOf(test.getFactorConstB()); }
			void commit(String text) { controller.factorBChanged(Double.parseDouble(text)); }
		};
		new FieldListener(minGradeText, "Minimum grade must be a whole number") {
			String storedText(Test test) { return String.valueOf(test.getMinGrade()); }
			// Integer.parseInt rejects a fraction such as "70.5", and apply then restores the
			// field.
			void commit(String text) { controller.minGradeChanged(Integer.parseInt(text)); }
		};
		new FieldListener(maxGradeText, "Maximum grade must be a whole number") {
			String storedText(Test test) { return String.valueOf(test.getMaxGrade()); }
			void commit(String text) { controller.maxGradeChanged(Integer.parseInt(text)); }
		};
		new FieldListener(threshGradeText, "Passing grade must be a whole number") {
			String storedText(Test test) { return String.valueOf(test.getPassingGrade()); }
			void commit(String text) { controller.passGradeChanged(Integer.parseInt(text)); }
		};
	}

	/**
	 * Commits a field on Enter or on (permanent) focus loss, and restores the stored value
	 * on Escape or when the text is not a number.
	 */
	private abstract class FieldListener implements ActionListener, FocusListener, KeyListener {
		final JTextField field;
		final String errorMessage;

		FieldListener(JTextField field, String errorMessage) {
			this.field = field;
			this.errorMessage = errorMessage;
			field.addActionListener(this);
			field.addFocusListener(this);
			field.addKeyListener(this);
		}

		/**
		 * @return the value stored in the test, as shown in the field
		 */
		abstract String storedText(Test test);

		/**
		 * Parses the text and hands the value to the controller
		 * @throws NumberFormatException if the text is not a number
		 */
		abstract void commit(String text);

		private void apply() {
			Test test = controller.getTest();
			// With no test, the typed text is neither committed nor restored.
			if (test == null) return;
			try {
				// Trimmed, since Integer.parseInt rejects surrounding spaces.
				commit(field.getText().trim());
			}
			catch (NumberFormatException e) {
				// The field is restored before the message, so the focus loss the message causes
				// finds nothing to commit.
				field.setText(storedText(test));
				JOptionPane.showMessageDialog(controller.getMainWindow(), errorMessage,
						"Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			// The field shows what the test holds after the change.
			field.setText(storedText(controller.getTest()));
		}

		public void actionPerformed(ActionEvent e) {
			apply();
		}

		public void focusGained(FocusEvent e) {}

		public void focusLost(FocusEvent e) {
			// A temporary loss, such as switching windows, leaves the text for later.
			if (e.isTemporary()) return;
			// After Enter, leaving the field commits the same text again.
			apply();
		}

		public void keyPressed(KeyEvent e) {
			// Escape only restores the text; the next focus loss commits the restored value.
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE && controller.getTest() != null) {
				field.setText(storedText(controller.getTest()));
			}
		}

		public void keyReleased(KeyEvent e) {}
		public void keyTyped(KeyEvent e) {}
	}

	/**
	 * Editor of the version weight column (hands back a Double) and of the answer weight
	 * columns (hands back the text ending with '%', as the model shows it, since the controller
	 * drops the last character). Text that is not a number keeps the editor open.
	 */
	static class WeightEditor extends DefaultCellEditor {
		private final boolean percent;

		public WeightEditor(boolean percent) {
			super(new JTextField());
			this.percent = percent;
		}

		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
			((JComponent)getComponent()).setBorder(new LineBorder(Color.black));
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}

		public Object getCellEditorValue() {
			// The component is a JTextField, so the super value is its text.
			String text = ((String)super.getCellEditorValue()).trim();
			if (percent) {
				// For example, "50" becomes "50%", and "50%" stays as it is.
				return text.endsWith("%") ? text : text + "%";
			}
			// Text that is not a number, or empty text, throws NumberFormatException, which
			// stopCellEditing catches.
			return new Double(text);
		}

		public boolean stopCellEditing() {
			try {
				Object value = getCellEditorValue();
				if (percent) {
					String text = (String)value;
					// The text before '%' must be a whole number from -128 to 127, so "150%",
					// "12.5%" and "%" alone are refused.
					Byte.parseByte(text.substring(0, text.length()-1));
				}
			}
			catch (NumberFormatException e) {
				((JComponent)getComponent()).setBorder(new LineBorder(Color.red));
				// Returning false keeps the editor open, and nothing reaches the model.
				return false;
			}
			// super.stopCellEditing fires editingStopped; the table then reads getCellEditorValue
			// and sets it in the model.
			return super.stopCellEditing();
		}
	}
}
