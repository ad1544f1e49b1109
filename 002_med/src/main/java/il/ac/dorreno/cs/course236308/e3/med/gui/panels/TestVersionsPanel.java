package il.ac.dorreno.cs.course236308.e3.med.gui.panels;

import il.ac.dorreno.cs.course236308.e3.med.control.TableSorter;
import il.ac.dorreno.cs.course236308.e3.med.control.controllers.TestVersionsPanelController;
import il.ac.dorreno.cs.course236308.e3.med.gui.HeaderLabel;
import il.ac.dorreno.cs.course236308.e3.med.gui.datamodels.TestVersionsTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TestVersionsPanel extends JPanel {
	/**
	 * The panel's controller.
	 */
	private TestVersionsPanelController controller;
	/**
	 * The table's model.
	 */
	private TestVersionsTableModel testVersionsTableModel;
	/**
	 * A sorter of the above table model.
	 */
	private TableSorter testVersionsTableSorter;
	/**
	 * The currently displayed category's name.
	 */
	private JLabel catName = new HeaderLabel("");
	/**
	 * The test version table.
	 */
	private TestVersionsTable testVersionsTable = new TestVersionsTable(this);
	/**
	 * The wrapper panel containing the test version panel.
	 */
	private JPanel versionPanel = new JPanel(new GridLayout(1, 1));
	/**
	 * The test version panel.
	 */
	private JPanel versionFullPanel;
	/**
	 * The labels of the statistics panel.
	 */
	private JLabel testCatPercentOfWeightCatOnly = new JLabel("N/A"); // relative weight
	private JLabel testCatPercentOfWeightCatAndBellow = new JLabel("N/A");  // relative weight of subtree

	private JLabel testCatAvgDifficultyCatOnly = new JLabel("N/A"); // AVG DIFF
	private JLabel testCatAvgDifficultyCatAndBellow = new JLabel("N/A"); // AVG DIFF OF SUBTREE
	
	private JLabel testCatAvgValidityCatOnly = new JLabel("N/A"); // AVG VALIDITY
	private JLabel testCatAvgValidityCatAndBellow = new JLabel("N/A"); // AVG VALIDITY OF SUBTREE
	
	private JLabel testVerDifficulty = new JLabel("N/A"); // DIFFICULTY 
	private JLabel testVerValidity = new JLabel("N/A"); // VALIDITY

	private JTextArea testVerRemarks = new JTextArea(2, 2); // REMARKS

	private JLabel testAnsCorrelation = new JLabel("N/A"); // CORRELATION
	private JLabel testAnsNormGradeAvg = new JLabel("N/A"); // AVG NORM GRADE
	private JLabel testAnsNumAnsweringStudents = new JLabel("N/A"); // NUM ANSWERING STUDENTS
	private JLabel testAnsPercentAnsweringStudents = new JLabel("N/A"); // PERC ANSWERING STUDENTS

	/**
	 * A Constructor.
	 * @param controller the panel's controller.
	 */
	public TestVersionsPanel(TestVersionsPanelController controller){
		super();
		this.controller = controller;
	}
	
	/**
	 * Initialize the panel.
	 */
	public void init(){
		setLayout(new GridLayout(1, 1));
		add(createMainPanel());
		// The version panel is fetched only after the main panel has been built, and it is held
		// until a row is selected. Before init runs, selecting a row would add a null panel.
		versionFullPanel = controller.getVersionPanel();
		addListeners();
	}

	/**
	 * Set the category's test answers correlation.
	 * @param value - a double representing the correlation.
	 */
	public void setTestAnsCorrelation(Double value) {
		testAnsCorrelation.setText(makeString(value));
	}
	
	/**
	 * Set the category's test answers average normalized grade.
	 * @param value - a double representing the average normalized grade.
	 */
	public void setTestAnsNormGradeAvg(Double value) {
		testAnsNormGradeAvg.setText(makeString(value));
	}
	
	/**
	 * Set the category's test answers numbers of answering students.
	 * @param value - an integer representing the numbers of answering students.
	 */
	public void setTestAnsNumAnsweringStudents(int value) {
		testAnsNumAnsweringStudents.setText(String.valueOf(value));
	}

	/**
	 * Set the category's test answers perecntage of answering students.
	 * @param value - a double representing the percentage.
	 */
	public void setTestAnsPercentAnsweringStudents(Double value) {
		testAnsPercentAnsweringStudents.setText(makeString(value));
	}
	
	/**
	 * Set the statistics of the category and its sub-tree.
	 * @param value - a double representing the statistic.
	 */
	public void setTestCatAvgDifficultyCatAndBellow(Double value) {
		testCatAvgDifficultyCatAndBellow.setText(makeString(value));
	}
	/**
	 * Set the statistics of the category only.
	 * @param value - a double representing the statistic.
	 */
	public void setTestCatAvgDifficultyCatOnly(Double value) {
		testCatAvgDifficultyCatOnly.setText(makeString(value));
	}
	/**
	 * Set the statistics of the category and its sub-tree.
	 * @param value - a double representing the statistic.
	 */
	public void setTestCatAvgValidityCatAndBellow(Double value) {
		testCatAvgValidityCatAndBellow.setText(makeString(value));
	}
	/**
	 * Set the statistics of the category only.
	 * @param value - a double representing the statistic.
	 */
	public void setTestCatAvgValidityCatOnly(Double value) {
		testCatAvgValidityCatOnly.setText(makeString(value));
	}
	/**
	 * Set the statistics of the category and its sub-tree.
	 * @param value - a double representing the statistic.
	 */
	public void setTestCatPercentOfWeightCatAndBellow(Double value) {
		// The percent sign is appended only when a value is present, so a null value shows "N/A"
		// rather than "N/A%".
		testCatPercentOfWeightCatAndBellow.setText(new StringBuffer(String.valueOf(makeString(value))).append(value == null ? "" : "%").toString());
	}
	/**
	 * Set the statistics of the category only.
	 * @param value - a double representing the statistic.
	 */
	public void setTestCatPercentOfWeightCatOnly(Double value) {
		// The percent sign is appended only when a value is present, so a null value shows "N/A"
		// rather than "N/A%". For example, 12.3456 is shown as "12.345%".
		testCatPercentOfWeightCatOnly.setText(new StringBuffer(String.valueOf(makeString(value))).append(value == null ? "" : "%").toString());
	}

	/**
	 * Set the statistics of the given test version.
	 * @param value - a double representing the statistic.
	 */
	public void setTestVerDifficulty(Double value) {
		testVerDifficulty.setText(makeString(value));
	}
	/**
	 * Set the statistics of the given test version.
	 * @param value - a double representing the statistic.
	 */
	public void setTestVerValidity(Double value) {
		testVerValidity.setText(makeString(value));
	}
	
	/**
	 * Set the remarks of the given test version.
	 * @param remarks the remarks to display.
	 */
	public void setTestVerRemarks(String remarks){
		// Every period, together with any whitespace after it, is replaced by a period and a line
		// break, so each sentence of the remarks starts on its own line. A null remarks string
		// throws a NullPointerException here.
		String showRemarks = remarks.replaceAll("\\.\\s*","\\.\n\r");
		testVerRemarks.setText(showRemarks);
	}
	
	/**
	 * Get a doubles string value, cut to at most three decimal digits.
	 * @param value - the double to convert.
	 * @return the double as a string.
	 */
	private String makeString(Double value){
		// A null statistic is shown as "N/A", the same text every label starts with.
		if (value == null)
			return "N/A";
		String str = value.isNaN() || value.isInfinite() ? value.toString()
				: BigDecimal.valueOf(value).toPlainString();
		int ind = str.indexOf(".");
		if (ind >= 0)
			str = str.substring(0, str.length() >= ind + 4 ? ind + 4 : str.length());
		return str;
	}
	
	/**
	 * Sets the test versions table's model.
	 * @param model The table's model.
	 */
	public void setTestVersionsTableModel(TestVersionsTableModel model) {
		this.testVersionsTableModel = model;
		// The table displays the sorter, which wraps the model, so row numbers seen by the table
		// are view rows and must go through the sorter to reach the model.
		this.testVersionsTableSorter = new TableSorter(model);
		testVersionsTable.setModel(testVersionsTableSorter);
		// Connects the sorter to the table header so that clicking a column header sorts by that
		// column.
		testVersionsTableSorter.setTableHeader(testVersionsTable.getTableHeader());
		testVersionsTableSorter.setColumnComparator(Integer.class, TableSorter.COMPARABLE_COMAPRATOR);

		// Column 0 is capped at 16 pixels, while column 4 gets the widest preferred width. These
		// calls assume the model has at least five columns.
		testVersionsTable.getColumnModel().getColumn(0).setMaxWidth(16);
		testVersionsTable.getColumnModel().getColumn(1).setPreferredWidth(50);
		testVersionsTable.getColumnModel().getColumn(2).setPreferredWidth(50);
		testVersionsTable.getColumnModel().getColumn(3).setPreferredWidth(50);
		testVersionsTable.getColumnModel().getColumn(4).setPreferredWidth(300);
	}
	
	/**
	 * Set the current category's name.
	 * @param newName the newName to display.
	 */
	public void setTestCategoryName(String newName){
		catName.setText(new StringBuffer("Test versions in ").append(newName).toString());
	}
	
	/**
	 * Select a version in the table using its gui row placement.
	 * @param viewRow the row to swelect (gui row placement).
	 */
	public void selectSortedTestVersion(int viewRow){
		// The detail panel is emptied first, so it stays empty when the table has no rows or the
		// selection fails.
		versionPanel.removeAll();
		versionPanel.repaint();
		// The model is refreshed before the row count is checked, so the count and the view
		// reflect the current data.
		selecting = true;
		testVersionsTableModel.fireTableDataChanged();
		selecting = false;
		if (testVersionsTableModel.getRowCount() == 0)
			return;
		try{
			versionPanel.add(versionFullPanel);
			selecting = true;
			testVersionsTable.clearSelection();
			selecting = false;
			// Clearing the selection first means only this one row ends up selected. An
			// out-of-range row makes this call throw IllegalArgumentException, which is caught
			// below.
			testVersionsTable.setRowSelectionInterval(viewRow, viewRow);
		}
		catch(IllegalArgumentException e){
			// The detail panel is only kept when the row selection succeeds.
			versionPanel.removeAll();
		}
	}
	
	/**
	 * Select a version in the table using its database row placement.
	 * @param modelRow the row to select (database row placement).
	 */
	public void selectUnsortedTestVersion(int modelRow){
		try{
			// Converts a model row to its position in the sorted view. Any failure, such as a
			// model row that no longer exists, leaves the detail panel empty instead of
			// propagating.
			selectSortedTestVersion(testVersionsTableSorter.viewIndex(modelRow));
		}
		catch(Throwable e){
			versionPanel.removeAll();
		}
	}
	
	/**
	 * tells which row is currently selected.
	 * @return the currently selected version's row.
	 */
	public int getSelectedVersionIndex(){
		return testVersionsTable.getSelectedRow();
	}
	
	/**
	 * private index for storing the last row selected.
	 */
	private int lastSelectedTestVerIndex = 0;
	
	/**
	 * Set while selectSortedTestVersion empties the selection on its way to the new row, so the
	 * listener does not select the last version again meanwhile (the table's data change clears
	 * the lead row too and so fires even on an empty selection: each call then started another
	 * without end).
	 */
	private boolean selecting = false;
	
	/**
	 * Adds listening components to the panel.
	 * Used in initialization.
	 */
	private void addListeners(){
		testVersionsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){

			public void valueChanged(ListSelectionEvent e) {
				// The selection is still being adjusted, ignore the event
				if (e.getValueIsAdjusting())
				    	return;
				ListSelectionModel lsm =
					(ListSelectionModel)e.getSource();
				if (lsm.isSelectionEmpty()){
					// When the selection becomes empty, the last selected version is selected
					// again, so the table keeps one version selected whenever it has rows.
					if (!selecting)
						selectUnsortedTestVersion(lastSelectedTestVerIndex);
				} else {
					// The controller finishes handling the previous version before being told
					// about the new one. This order must hold, because the index is overwritten on
					// the next line.
					controller.finalizeScreenHandling();
					// The selection index is a view row, so it is mapped back through the sorter
					// to a model row. The remembered model row still points at the same version
					// after the table is re-sorted.
					lastSelectedTestVerIndex = testVersionsTableSorter.modelIndex(lsm.getMinSelectionIndex());
					controller.testVersionSelected(lastSelectedTestVerIndex);
				}
			}
			
		});
	}
	
	/* Creation Methods Part*/
	private JComponent createMainPanel(){
		JSplitPane pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				createQuestionsPanel(), createVersionPanel());
		pane.setOneTouchExpandable(true);
		// The table area is given 120 pixels above the statistics and version area.
		pane.setDividerLocation(120);
		return pane;
	}

	private JPanel createQuestionsPanel(){
		JPanel questPanel = new JPanel();
		questPanel.setLayout(new BoxLayout(questPanel, BoxLayout.Y_AXIS));
		JPanel catNamePanel = new JPanel(new GridLayout(1, 1));
		catNamePanel.add(catName);
		JScrollPane scrollPane = new JScrollPane(testVersionsTable);
		questPanel.add(catNamePanel);
		questPanel.add(scrollPane);
		return questPanel;
	}
	
	private JComponent createVersionPanel(){
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				createStatisticsPanel(), versionPanel);
		splitPane.setOneTouchExpandable(true);
		// The statistics column is given 300 pixels, and the rest of the width goes to the
		// selected version's panel.
		splitPane.setDividerLocation(300);
		return splitPane;
	}
	
	private JPanel createStatisticsPanel(){
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(createTestCategoryStatPanel());
		panel.add(createTestVersionStatPanel());
		panel.add(createTestVersionRemarksPanel());
		panel.add(createTestAnswerStatPanel());
		return panel;
	}
	
	private JPanel createTestCategoryStatPanel(){
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JLabel("<html><u>Test Category Statistics</u><html>"), BorderLayout.NORTH);
		JPanel catLabels = new JPanel();
		catLabels.setLayout(new BoxLayout(catLabels, BoxLayout.Y_AXIS));
		catLabels.add(new JLabel("Relative weight:"));
		catLabels.add(new JLabel("Relative weight of sub-tree:"));
		catLabels.add(new JLabel("Avg. Diff.:"));
		catLabels.add(new JLabel("Avg. Diff. of sub-tree:"));
		catLabels.add(new JLabel("Avg. Validity:"));
		catLabels.add(new JLabel("Avg. Validity of sub-tree:"));
		
		JPanel catNumbers = new JPanel();
		catNumbers.setLayout(new BoxLayout(catNumbers, BoxLayout.Y_AXIS));
		catNumbers.add(testCatPercentOfWeightCatOnly);
		catNumbers.add(testCatPercentOfWeightCatAndBellow);
		catNumbers.add(testCatAvgDifficultyCatOnly);
		catNumbers.add(testCatAvgDifficultyCatAndBellow);
		catNumbers.add(testCatAvgValidityCatOnly);
		catNumbers.add(testCatAvgValidityCatAndBellow);
		
		JPanel catLabelsNumbersPanel = new JPanel();
		catLabelsNumbersPanel.setLayout(new BoxLayout(catLabelsNumbersPanel, BoxLayout.X_AXIS));
		catLabelsNumbersPanel.add(Box.createRigidArea(new Dimension(20, 5)));
		catLabelsNumbersPanel.add(catLabels);
		catLabelsNumbersPanel.add(Box.createRigidArea(new Dimension(5, 5)));
		catLabelsNumbersPanel.add(catNumbers);
		panel.add(catLabelsNumbersPanel, BorderLayout.CENTER);
		return panel;
	}
	private JPanel createTestVersionStatPanel(){
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JLabel("<html><u>Test Version Statistics</u><html>"), BorderLayout.NORTH);
		JPanel catLabels = new JPanel();
		catLabels.setLayout(new BoxLayout(catLabels, BoxLayout.Y_AXIS));
		catLabels.add(new JLabel("Difficulty:"));
		catLabels.add(new JLabel("Validity:"));
		
		JPanel catNumbers = new JPanel();
		catNumbers.setLayout(new BoxLayout(catNumbers, BoxLayout.Y_AXIS));
		catNumbers.add(testVerDifficulty);
		catNumbers.add(testVerValidity);
		
		JPanel catLabelsNumbersPanel = new JPanel();
		catLabelsNumbersPanel.setLayout(new BoxLayout(catLabelsNumbersPanel, BoxLayout.X_AXIS));
		catLabelsNumbersPanel.add(Box.createRigidArea(new Dimension(20, 5)));
		catLabelsNumbersPanel.add(catLabels);
		catLabelsNumbersPanel.add(Box.createRigidArea(new Dimension(5, 5)));
		catLabelsNumbersPanel.add(catNumbers);
		panel.add(catLabelsNumbersPanel, BorderLayout.CENTER);
		return panel;
	}

	private JPanel createTestVersionRemarksPanel(){
		JPanel remarksPanel = new JPanel(new BorderLayout());
		remarksPanel.add(new JLabel("       Remarks:"), BorderLayout.NORTH);
		remarksPanel.add(new JScrollPane(testVerRemarks), BorderLayout.CENTER);
		remarksPanel.add(Box.createRigidArea(new Dimension(20, 5)), BorderLayout.WEST);
		remarksPanel.add(Box.createRigidArea(new Dimension(20, 5)), BorderLayout.EAST);
		testVerRemarks.setEditable(false);
		return remarksPanel;
	}

	private JPanel createTestAnswerStatPanel(){
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JLabel("<html><u>Test Answer Statistics</u><html>"), BorderLayout.NORTH);
		JPanel catLabels = new JPanel();
		catLabels.setLayout(new BoxLayout(catLabels, BoxLayout.Y_AXIS));
		catLabels.add(new JLabel("Correlation:"));
		catLabels.add(new JLabel("Avg. Norm. Grade:"));
		catLabels.add(new JLabel("Num. of students answered:"));
		catLabels.add(new JLabel("Perc. of students answered:"));
		
		JPanel catNumbers = new JPanel();
		catNumbers.setLayout(new BoxLayout(catNumbers, BoxLayout.Y_AXIS));
		catNumbers.add(testAnsCorrelation);
		catNumbers.add(testAnsNormGradeAvg);
		catNumbers.add(testAnsNumAnsweringStudents);
		catNumbers.add(testAnsPercentAnsweringStudents);
		
		JPanel catLabelsNumbersPanel = new JPanel();
		catLabelsNumbersPanel.setLayout(new BoxLayout(catLabelsNumbersPanel, BoxLayout.X_AXIS));
		catLabelsNumbersPanel.add(Box.createRigidArea(new Dimension(20, 5)));
		catLabelsNumbersPanel.add(catLabels);
		catLabelsNumbersPanel.add(Box.createRigidArea(new Dimension(5, 5)));
		catLabelsNumbersPanel.add(catNumbers);
		panel.add(catLabelsNumbersPanel, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * A table that opens a context menu built by the panel's controller when the right mouse
	 * button is released.
	 */
	static class TestVersionsTable extends JTable implements MouseListener {
		final TestVersionsPanel testVersionsPanel;
		/**
		 * A Public Constructor.
		 * @param panel - the containing panel.
		 */
		public TestVersionsTable(TestVersionsPanel panel){
			super();
			this.testVersionsPanel = panel;
			addMouseListener(this);
		}

		public void mouseExited(MouseEvent e) {}
		public void mouseEntered(MouseEvent e) {}
		public void mouseReleased(MouseEvent e) {
			if (e.getButton() != MouseEvent.BUTTON3)
				return;
			ListSelectionModel model = getSelectionModel();
			// On a right click with no selection or a single selected row, the row under the
			// pointer becomes the selection. A multi-row selection is left as it is, so the menu
			// acts on all of those rows.
			if (model.isSelectionEmpty() || model.getMinSelectionIndex() == model.getMaxSelectionIndex())
				testVersionsPanel.selectSortedTestVersion(testVersionsPanel.testVersionsTable.rowAtPoint(e.getPoint()));
			List selectedTestVersions = new LinkedList();
			JPopupMenu menu = new JPopupMenu();
			try{
				// Walks from the lowest to the highest selected view index and keeps only the rows
				// that are actually selected, so gaps in a discontiguous selection are skipped.
				// Each view row is mapped to its model row before the test version is looked up.
				for (int i = model.getMinSelectionIndex() ;
		    	i <= model.getMaxSelectionIndex(); i++)
		    		if (model.isSelectedIndex(i))
		    			selectedTestVersions.add(testVersionsPanel.testVersionsTableModel.getTestVersionAtRow(
		    					testVersionsPanel.testVersionsTableSorter.modelIndex(i)));
			}
			catch (Throwable ex) {return;}
			// The controller decides which menu items apply to the selected versions. Each item
			// must be a Component, because it is cast before being added to the menu.
			Vector items = testVersionsPanel.controller.getTestVersionPopUpItems(selectedTestVersions);
			for (Iterator it = items.iterator(); it.hasNext(); )
				menu.add((Component)it.next());
			menu.show(this, e.getX(), e.getY());
		}
		public void mousePressed(MouseEvent e) {}
		public void mouseClicked(MouseEvent e) {}
	}
}
