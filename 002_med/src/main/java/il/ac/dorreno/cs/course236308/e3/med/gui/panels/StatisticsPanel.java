/*
 * Builds a four-tab Swing view of statistics for the test returned by the controller, taking its
 * figures from the QuestionsStats that the StatisticData singleton holds for that test id. init
 * builds the tabs and attaches row-selection listeners, and the public update methods then rebuild
 * single tabs. Each tab shows the not-available panel when the test status is "U", when no stats
 * exist, or when no students are recorded. In the questions and students tabs, filling a table and
 * selecting row 0 fires a listener that fills the lower-right pane for that row. Picking a version
 * row rebuilds the answers table, and that table's listener finds the answer text through the
 * shared selectedVersionId field.
 */
package il.ac.dorreno.cs.course236308.e3.med.gui.panels;

import il.ac.dorreno.cs.course236308.e3.med.control.controllers.TestStatisticsController;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestCategoryNode;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestCategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.model.VersionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;
import il.ac.dorreno.cs.course236308.e3.med.stats.AnswerInfo;
import il.ac.dorreno.cs.course236308.e3.med.stats.ComputeColumnWidthDFS;
import il.ac.dorreno.cs.course236308.e3.med.stats.QuestionsStats;
import il.ac.dorreno.cs.course236308.e3.med.stats.StatisticData;
import il.ac.dorreno.cs.course236308.e3.med.stats.StudentsStats;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultSingleSelectionModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * Tables and sub-panes are kept in fields. The listeners are added once in init, and the update
 * methods only swap table models and child components, so those listeners keep working across
 * rebuilds.
 */
public class StatisticsPanel extends JPanel {

	// controller
	private TestStatisticsController controller;
	
	// panels
	private JTabbedPane tabbedPane;
	private JPanel statisticsPanel;
	/**
	 * Each tab uses a 1x1 GridLayout, so the one child added to it is stretched to fill the whole
	 * tab.
	 */
	private JPanel examStatTab = new JPanel(new GridLayout(1,1));
	private JPanel studentsStatTab = new JPanel(new GridLayout(1,1));
	private JPanel questionsStatTab = new JPanel(new GridLayout(1,1));
	private JPanel gradesStatTab = new JPanel(new GridLayout(1,1));
	
	// tables
	private JTable answersStatTable = new JTable();
	
	// more panels
	private JPanel answerStatPanel = new JPanel(new GridLayout(1,1));
	/**
	 * Students tab layout: the high panel holds the students table, the low-left pane holds the
	 * points pie chart, and the low-right pane holds the bar chart of the selected student, which
	 * is replaced on each selection.
	 */
	private JPanel studStatLowRigthPane = new JPanel(new GridLayout(1,1));
	private JPanel studStatLowLeftPane = new JPanel(new GridLayout(1,1));
	private JPanel studStatHighPanel = new JPanel(new GridLayout(1,1));
	/**
	 * Only the model of this table is ever replaced, so the selection model that addListeners
	 * fetched stays attached to it.
	 */
	private JTable studentsStatTable = new JTable();
	private JPanel questStatHighPanel = new JPanel(new GridLayout(1,1));
	private JPanel questStatLowLeftPane = new JPanel(new GridLayout(1,1));
	/**
	 * It gets no layout here; createMainPanel gives it a vertical BoxLayout so the heuristic,
	 * answers and answer-text panels stack top to bottom.
	 */
	private JPanel questStatLowRigthPane = new JPanel();
	private JTable versionStatTable = new JTable();
	
	// selection
	private Integer selectedVersionId = null;
	
	// split panes
	private JSplitPane studHighLowSplitPane;
	private JSplitPane studLeftRightSplitPane;
	private JSplitPane questHighLowSplitPane;
	private JSplitPane questLeftRightSplitPane;
	
	// divider default positions
	private final int STUD_HIGH_LOW_DIVIDER_POSITION = (int) (Toolkit.getDefaultToolkit().getScreenSize().getHeight() / 4); 
	private final int STUD_LEFT_RIGHT_DIVIDER_POSITION = (int) (Toolkit.getDefaultToolkit().getScreenSize().getWidth() / 3); 
	private final int QUEST_HIGH_LOW_DIVIDER_POSITION = (int) (Toolkit.getDefaultToolkit().getScreenSize().getHeight() / 5); 
	private final int QUEST_LEFT_RIGHT_DIVIDER_POSITION = (int) (Toolkit.getDefaultToolkit().getScreenSize().getWidth() / 3);

	/*****************************/
	/** constructor             **/
	/*****************************/
	public StatisticsPanel (TestStatisticsController controller) {
		// Only stores the controller; no component is built until init is called.
		this.controller = controller;
	}
	
	/*****************************/
	/** initiation              **/
	/*****************************/
	public void init() {
		// Call this once. A second call would add a second main panel and register every selection
		// listener a second time.
		setLayout(new GridLayout(1,1));
		add(createMainPanel());
		addListeners();
	}
	
	/*****************************/
	/** main panel layout       **/
	/*****************************/
	private JComponent createMainPanel() {
		
		statisticsPanel = new JPanel();			
		statisticsPanel.setLayout(new GridLayout(1,1));
		// This is set before the pane is placed in its split pane, and every later add to it
		// stacks vertically.
		questStatLowRigthPane.setLayout(new BoxLayout(questStatLowRigthPane, BoxLayout.Y_AXIS));

		// -- TABS ----------------			
		tabbedPane = new JTabbedPane();
		tabbedPane.setModel(new DefaultSingleSelectionModel());
		tabbedPane.setTabPlacement(SwingConstants.BOTTOM);
		// Tabs are added in this order, so their indexes are exam 0, questions 1, grades 2,
		// students 3.
		tabbedPane.addTab("Exam Statistics", examStatTab);
		tabbedPane.addTab("Questions Statistics", questionsStatTab);
		tabbedPane.addTab("Grades Statistics", gradesStatTab);
		tabbedPane.addTab("Students Statistics", studentsStatTab);
		
		// students statistics sub tab - adding split panes
		studLeftRightSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, studStatLowLeftPane, studStatLowRigthPane);
		studHighLowSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, studStatHighPanel, studLeftRightSplitPane);
		studHighLowSplitPane.setOneTouchExpandable(true);
		studHighLowSplitPane.setDividerLocation(this.STUD_HIGH_LOW_DIVIDER_POSITION);
		studLeftRightSplitPane.setOneTouchExpandable(true);
		studLeftRightSplitPane.setDividerLocation(this.STUD_LEFT_RIGHT_DIVIDER_POSITION);
				
		// The students tab shows only this split pane; update methods change what is inside its
		// panes, not the split itself.
		studentsStatTab.add(studHighLowSplitPane);
		
		// questions statistics sub tab - adding split panes
		questLeftRightSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, questStatLowLeftPane, questStatLowRigthPane);
		questHighLowSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, questStatHighPanel, questLeftRightSplitPane);
		questHighLowSplitPane.setOneTouchExpandable(true);
		questHighLowSplitPane.setDividerLocation(this.QUEST_HIGH_LOW_DIVIDER_POSITION);
		questLeftRightSplitPane.setOneTouchExpandable(true);
		questLeftRightSplitPane.setDividerLocation(this.QUEST_LEFT_RIGHT_DIVIDER_POSITION);				
		
		questionsStatTab.add(questHighLowSplitPane);
		
		statisticsPanel.add(tabbedPane);			
		return statisticsPanel;
	}

	/*****************************/
	/** panel update functions   **/
	/*****************************/
	
	// -- EXAM STATISTICS ------------------ //
	public void updateExamStatisticsPanel() {
		// Replaces whatever the tab held before, either an earlier chart set or the not-available
		// panel.
		examStatTab.removeAll();
		examStatTab.add(createExamStatisticsPanel());
	}

	public void updateGradesStatisticsPanel() {
		gradesStatTab.removeAll();
		gradesStatTab.setLayout(new GridLayout(1,1));
		gradesStatTab.add(createGradesStatisticsPanel());
	}
	
	public JComponent createExamStatisticsPanel() {
		// checking if statistic is valid or not available
		if (controller.getTest().getStatus().equals("U")) {
			return ChartPanels.getNotAvailableStatPanel();
		} 
				
		QuestionsStats qs = StatisticData.getInstance().getQuestionsStats(controller.getTest().getId());
		
		if (qs == null) {
			return ChartPanels.getNotAvailableStatPanel();
		}
		
		StudentsStats ss = qs.getStudentStats();
		
		
		if ((ss == null) || (ss.getNumStudents() == 0)) {
			return ChartPanels.getNotAvailableStatPanel();	
		}
		
		// Two charts sit side by side on top, and the grades bar chart sits below them.
		JPanel highPanel1 = ChartPanels.getTestStatisticPanel(controller.getTest().getId());
		highPanel1.setLayout(new GridLayout(1,1));
		
		JPanel highPanel2 = ChartPanels.getRoundedGradesStatPanel(controller.getTest().getId());
		highPanel2.setLayout(new GridLayout(1,1));
		
		JSplitPane pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, highPanel1, highPanel2);
		
		JPanel lowPanel = ChartPanels.getTestGradesStatBarChartPanel(controller.getTest());
		lowPanel.setLayout(new GridLayout(1,1));
		
		JSplitPane pane2 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, pane, lowPanel);
		
		pane.setOneTouchExpandable(true);
		// Divider locations are fixed in pixels: 250 px from the top and 400 px from the left.
		// Only the top split is one-touch expandable.
		pane2.setDividerLocation(250);
		pane.setDividerLocation(400);
		
		return pane2;		
	}	
	
	
	
	private JComponent createGradesStatisticsPanel() {
		// checking if statistic is valid or not available
		if (controller.getTest().getStatus().equals("U")) {
			return ChartPanels.getNotAvailableStatPanel();
		} 
				
		QuestionsStats qs = StatisticData.getInstance().getQuestionsStats(controller.getTest().getId());
		
		if (qs == null) {
			return ChartPanels.getNotAvailableStatPanel();
		}
		
		StudentsStats ss = qs.getStudentStats();
		
		if ((ss == null) || (ss.getNumStudents() == 0)) {
			return ChartPanels.getNotAvailableStatPanel();	
		}
		
		// The grades tab is a single chart panel that sits behind the same guards as the exam tab.
		return ChartPanels.getTestGradesStatisticPanel(controller.getTest().getId());
	}
	
	
	
	// -- QUESTIONS STATISTICS ----------------- //
	public void updateQuestionsStatisticsPanel() {
		// All three panes are cleared first, so an early return leaves the not-available panel
		// alone rather than next to stale charts.
		questStatLowRigthPane.removeAll();
		questStatLowLeftPane.removeAll();
		questStatHighPanel.removeAll();
		
		// checking if statistic is valid or not available
		if (controller.getTest().getStatus().equals("U")) {
			questStatHighPanel.add(ChartPanels.getNotAvailableStatPanel());
			return;
		} 
		
		QuestionsStats qs = StatisticData.getInstance().getQuestionsStats(controller.getTest().getId());
		
		if (qs == null) {
			questStatHighPanel.add(ChartPanels.getNotAvailableStatPanel());
			return;
		}
		
		StudentsStats ss = qs.getStudentStats();
		
		if ((ss == null) || (ss.getNumStudents() == 0)) {
			questStatHighPanel.add(ChartPanels.getNotAvailableStatPanel());
			return;			
		}
		
		Test test = controller.getTest();
		// getVersionInfoTablePanel sets the model of versionStatTable as a side effect. That must
		// happen before the selection below, and the selection needs at least one version row.
		this.questStatHighPanel.add(getVersionInfoTablePanel(test));	
		this.questStatLowLeftPane.add(ChartPanels.getQuestionStatGeneralInfo(test));
		// Clearing and then selecting row 0 makes sure a selection event fires. The versions
		// listener then fills the lower-right pane for the first version and gives
		// answersStatTable its model.
		this.versionStatTable.clearSelection();
		this.versionStatTable.setRowSelectionInterval(0, 0);		
		
		// This must come after the version selection, because only that listener gives
		// answersStatTable the rows of the current version; selecting row 0 then loads that
		// answer's text.
		this.answersStatTable.clearSelection();
		this.answersStatTable.setRowSelectionInterval(0, 0);
	}
	
	
	// -- STUDENTS STATISTICS --------------------- //
	public void updateStudentsStatisticsPanel() {
		// Same flow as the questions tab: clear all three panes, check the guards, build the
		// table, then select row 0 so the listener draws the first student's bar chart.
		studStatLowRigthPane.removeAll();
		studStatLowLeftPane.removeAll();
		studStatHighPanel.removeAll();
		
		// checking if statistic is valid or not available
		if (controller.getTest().getStatus().equals("U")) {
			studStatHighPanel.add(ChartPanels.getNotAvailableStatPanel());
			return;
		}
		
		QuestionsStats qs = StatisticData.getInstance().getQuestionsStats(controller.getTest().getId());
		
		if (qs == null) {
			studStatHighPanel.add(ChartPanels.getNotAvailableStatPanel());
			return;
		}
		
		StudentsStats ss = qs.getStudentStats();
		
		if ((ss == null) || (ss.getNumStudents() == 0)) {
			studStatHighPanel.add(ChartPanels.getNotAvailableStatPanel());
			return;			
		}
		
		// building...
		studStatHighPanel.add(getTestStudentsTableStatisticPanel(controller.getTest()));
		// The pie chart does not depend on the selection, so it is built here rather than in the
		// listener.
		this.studStatLowLeftPane.add(ChartPanels.getTestQuestionsPointsPiePanel(controller.getTest()));
		this.studentsStatTable.clearSelection();
		this.studentsStatTable.setRowSelectionInterval(0, 0);
	}
	
	
	/**
	 * Returns a plain empty panel when stats are missing. Otherwise it gives studentsStatTable a
	 * new model with one row per student and one column per category value.
	 */
	private JPanel getTestStudentsTableStatisticPanel(Test test) {
		JPanel panel = new JPanel(new GridLayout(1,1));
		
		QuestionsStats qs = StatisticData.getInstance().getQuestionsStats(test.getId());
		
		if (qs == null)
			return new JPanel();				
		
		StudentsStats ss = qs.getStudentStats();
		if (ss == null) {
			return new JPanel();
		}
		int studentsNum = ss.getNumStudents();
		
		// constructing columns
		ArrayList nodesDfsOrdered = new ArrayList();
		// The walk from the root category "/" fills nodesDfsOrdered; the loop below reads its
		// entries as TestCategoryNode in the order they were added.
		ComputeColumnWidthDFS cwDfs = new ComputeColumnWidthDFS(ss,nodesDfsOrdered);
		
		cwDfs.dfs(TestCategoriesFactory.getInstance().getTestCategoryNode("/", test));
		
		// Header layout: two fixed columns, then one column per node, plus an extra "+
		// sub-categories" column for each non-leaf node. For example, nodes [X (non-leaf), Y
		// (leaf)] give Student ID, Grade, X, X + sub-categories, Y, which is 5 columns.
		ArrayList tableHeader = new ArrayList();
		tableHeader.add("Student ID");
		tableHeader.add("Grade");
		
		Iterator it1 = nodesDfsOrdered.iterator();
		while (it1.hasNext()) {
			TestCategoryNode node = (TestCategoryNode) it1.next();
			String catName = node.getTestCategory().getLongName();
			tableHeader.add(catName);
			
			if (!node.isLeaf()) {
				tableHeader.add(new StringBuffer().append(catName).append(" + sub-categories").toString());
			}
		}
		
		// setting the columns
		String[] columnNames = new String[tableHeader.size()];
		tableHeader.toArray(columnNames);
		
		// Rows are sized by getNumStudents but filled from getStudentIds, so the two counts are
		// expected to match. Rows follow the TreeSet's ascending ID order.
		Object[][] data = new Object[studentsNum][columnNames.length];

		// iterating over the students for building the table
		TreeSet studIds = ss.getStudentIds();
		
		int i = 0;
		Iterator it = studIds.iterator();
		while (it.hasNext()) {
			// setting the id
			String studId = (String) it.next();
			data[i][0] = studId;
			
			// setting the grade
			data[i][1] = ChartPanels.doubleParser(ss.getStudentGrade(studId));
			
			// setting the categories stats for the student
			List studStats = ss.getStudentCategoriesRow(studId, nodesDfsOrdered);
			
			// The row's values fill columns 2 onward in order, so its length and order must match
			// the header columns built above, including the extra non-leaf columns. A null value
			// is shown as "N/A".
			int j = 2;
			Iterator it2 = studStats.iterator();
			while (it2.hasNext()) {
				Double value = (Double) it2.next();
				if (value == null) {
					data[i][j] = new String("N/A");
				} else {					
					data[i][j] = ChartPanels.doubleParser(value);
				}
				j++;
			}			
			
			i++;
		}
		
		this.studentsStatTable.setModel(new ChartPanels.MyTableModel(data, columnNames));
		this.studentsStatTable.setBackground(new Color(255, 255, 255));
		// Column reordering is off, so view column 0 is always the student ID that the students
		// listener reads.
		this.studentsStatTable.getTableHeader().setReorderingAllowed(false);
		this.studentsStatTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// With auto-resize off, each column keeps at least 70 px (80 preferred). A wide category
		// set therefore scrolls sideways, and the scroll bar is always shown.
		this.studentsStatTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.studentsStatTable.setPreferredScrollableViewportSize(new Dimension(350, 350));
		
		TableColumn column = null;
		for (int j = 0; j < this.studentsStatTable.getColumnCount(); j++) {
		    column = this.studentsStatTable.getColumnModel().getColumn(j);
		    column.setMinWidth(70);		    
		    column.setPreferredWidth(80);
		}
		
		JScrollPane jScrollPane = new JScrollPane(this.studentsStatTable);
		panel.add(jScrollPane);
		jScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);		
		return panel;
	}	
	
	/**
	 * Builds one row per entry of getTestVersions, in list order. Column 1 holds the version id as
	 * an Integer, which the versions listener casts back.
	 */
	private JPanel getVersionInfoTablePanel(Test test) {
		JPanel panel = new JPanel(new GridLayout(1,1));
		// The titled border is set here, but the missing-stats branch below returns a different,
		// unbordered panel.
		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Version Info : "),
				BorderFactory.createEmptyBorder(5,5,5,5)));
		
		QuestionsStats qs = StatisticData.getInstance().getQuestionsStats(test.getId());
		
		if (qs == null)
			return new JPanel();		
		
		List versions = test.getTestVersions();
		
		String[] columnNames = {"Question Id", "Version Id", "Version Body", "Test Category", "Difficulty", "Validity "};
		 
		Object[][] data = new Object[versions.size()][columnNames.length];
		
		int i = 0;
		Iterator it = versions.iterator();
		while (it.hasNext()) {
			TestVersion ver = (TestVersion) it.next();
			// The id is boxed once and used both as the table cell and as the key for the
			// difficulty and validity lookups.
			Integer id = new Integer(ver.getVersion().getId());
			data[i][0] = new Integer(ver.getVersion().getQuestionId());
			data[i][1] = id;
			data[i][2] = ver.getVersion().getBody();
			data[i][3] = ver.getFullCategoryName();			
			
			Double diff = qs.getDifficulty(id);
			// A missing or NaN statistic is shown as "N/A" instead of a number.
			if ((diff == null) || (diff.isNaN())) {
				data[i][4] = "N/A";
			} else {				
				data[i][4] = ChartPanels.doubleParser(diff);
			}
			
			Double valid = qs.getValidity(id);
			if ((valid == null) || (valid.isNaN())) {
				data[i][5] = "N/A";
			} else {				
				data[i][5] = ChartPanels.doubleParser(valid);
			}
			
			i++;
		}
		
		this.versionStatTable.setModel(new ChartPanels.MyTableModel(data, columnNames));
		this.versionStatTable.setBackground(new Color(255, 255, 255));
		this.versionStatTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.versionStatTable.getTableHeader().setReorderingAllowed(false);
		// Fixed preferred widths: 50 px for the id and number columns, 350 px for the body and 200
		// px for the category. The table's default auto-resize mode then shares out the space that
		// is left.
		TableColumn column = this.versionStatTable.getColumnModel().getColumn(0);
		column.setPreferredWidth(50);
		column = this.versionStatTable.getColumnModel().getColumn(1);
		column.setPreferredWidth(50);
		column = this.versionStatTable.getColumnModel().getColumn(2);
		column.setPreferredWidth(350);
		column = this.versionStatTable.getColumnModel().getColumn(3);
		column.setPreferredWidth(200);
		column = this.versionStatTable.getColumnModel().getColumn(4);
		column.setPreferredWidth(50);
		column = this.versionStatTable.getColumnModel().getColumn(5);
		column.setPreferredWidth(50);
		
		JScrollPane scrollPane = new JScrollPane(this.versionStatTable);
		panel.add(scrollPane);
		return panel;
	}
	
	
	/**
	 * Public builder used by the versions listener each time a version is selected. Besides
	 * returning the panel, it replaces the model of answersStatTable.
	 */
	public JPanel getAnswersPanel(int testId, int verId) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Answers Info : "),
				BorderFactory.createEmptyBorder(5,5,5,5)));
		
		QuestionsStats qs = StatisticData.getInstance().getQuestionsStats(testId);
		
		if (qs == null)
			return new JPanel();
		
		// The map is keyed per answer; only its values are used, and its size sets the row count.
		HashMap answersHash = qs.getAnswersInfo(verId);
		
		String[] columnNames = {"Ordinal", "Correct", "N", "N(%)" , "AVG(grades)", "CORR"};
		 
		Object[][] data = new Object[answersHash.keySet().size()][columnNames.length];
		
		int i = 0;
		// The TreeSet orders the rows by AnswerInfo's own ordering. Column 0 holds the ordinal
		// that the answers listener matches against the version's answers.
		TreeSet ts = new TreeSet(answersHash.values());
		Iterator it = ts.iterator();
		while (it.hasNext()) {
			AnswerInfo aInfo = (AnswerInfo) it.next();
			data[i][0] = new Integer(aInfo.getOrdinal());
			
			if (aInfo.getIsCorrect()) {
				data[i][1] = "yes";
			} else {
				data[i][1] = "no";
			}
			
			data[i][2] = new Integer(aInfo.getNumAnsweringStudents());
			// N(%) is the share of test takers who chose this answer, as the legend below says.
			data[i][3] = ChartPanels.doubleParser(aInfo.getPercentAnsweringStudents());
			
			Double norm = aInfo.getNormGradeAvg();
			
			// Null or NaN averages and correlations become "N/A", matching the version table.
			if ((norm == null) || (norm.isNaN())) {
				data[i][4] = "N/A";
			} else {				
				data[i][4] = ChartPanels.doubleParser(norm);
			}
			
			Double corr = aInfo.getCorelation();
			
			if ((corr == null) || (corr.isNaN())) {
				data[i][5] = "N/A";
			} else {				
				data[i][5] = ChartPanels.doubleParser(corr);
			}
			
			i++;
		}
		
		this.answersStatTable.setModel(new ChartPanels.MyTableModel(data, columnNames));
		this.answersStatTable.setBackground(new Color(255, 255, 255));
		this.answersStatTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.answersStatTable.getTableHeader().setReorderingAllowed(false);
		
		JScrollPane scrollPane = new JScrollPane(this.answersStatTable);
		panel.add(scrollPane);
		
		// Legend labels below the table explain each column abbreviation; they share one italic
		// 12-point font.
		JLabel comment1 = new JLabel(" *  N - num. of students that chose the answer.");
		Font font = new Font("DIALOG", Font.ITALIC, 12);
		comment1.setFont(font);
		
		JLabel comment2 = new JLabel("    N(%) - num. of students that chose the answer out of students that took the test.");
		comment2.setFont(font);
		
		JLabel comment3 = new JLabel("    AVG(grades) - norm.grades average of students that chose the answer.");
		comment3.setFont(font);
		
		JLabel comment4 = new JLabel("    CORR - correlation between the answer choosing and the test success");
		comment4.setFont(font);
		
		panel.add(comment1);
		panel.add(comment2);
		panel.add(comment3);
		panel.add(comment4);
		
		
		return panel;
	}
	
	/**
	 * Static builder for a read-only, four-row text area. Text direction comes from
	 * GeneralParams.isRtlLanguage for the answer's language, so right-to-left answers read
	 * correctly.
	 */
	public static JPanel getAnswerTextPanel(Answer ans) {
		JPanel panel = new JPanel(new GridLayout(1,1));
		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Answer text :"),
				BorderFactory.createEmptyBorder(5,5,5,5)));
		
		JTextArea ta = new JTextArea(ans.getText());
		ta.setRows(4);
		ta.setEditable(false);
		ta.setBackground(new Color(255,255,255));
		if (GeneralParams.isRtlLanguage(ans.getLanguage())) {
			ta.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		} else {
			ta.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		panel.add(new JScrollPane(ta));	
		return panel;
	}
	
	/*****************************/
	/** listeneres              **/
	/*****************************/
	private void addListeners() {
		// All three listeners follow one pattern: skip adjusting events, do nothing for an empty
		// table, reselect row 0 when the selection becomes empty, and otherwise rebuild a pane
		// from the lowest selected row.
		ListSelectionModel rowSMStudents = this.studentsStatTable.getSelectionModel();
		ListSelectionModel rowSMQuestions = this.versionStatTable.getSelectionModel();
		ListSelectionModel rowSMAnswers = this.answersStatTable.getSelectionModel();
		
		rowSMStudents.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
                //Ignore extra messages
                if (e.getValueIsAdjusting()) return;
                
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                
                // checking if table is empty
                if (studentsStatTable.getModel().getRowCount() == 0) {
                	return;
                }
                
                if (lsm.isSelectionEmpty()) {
                	// setting defaults
                	studentsStatTable.clearSelection();
                	studentsStatTable.setRowSelectionInterval(0,0);
                } else {
                    int selectedRow = lsm.getMinSelectionIndex();
                	
                    // replacing the student's bar chart
                    String studentId = (String) studentsStatTable.getValueAt(selectedRow, 0);
                	
                	studStatLowRigthPane.removeAll();
                	studStatLowRigthPane.add(ChartPanels.getTestStudentBarChartPanel(controller.getTest(), studentId));
                	
                	// Hiding and then showing the right component makes Swing lay out and repaint
                	// the pane with its new child.
                	studLeftRightSplitPane.getRightComponent().setVisible(false);
                	studLeftRightSplitPane.getRightComponent().setVisible(true);
                }
			}        	
        });
		
		rowSMQuestions.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
                //Ignore extra messages
                if (e.getValueIsAdjusting()) return;
                
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                
                // checking if table is empty
                if (versionStatTable.getModel().getRowCount() == 0) {
                	return;
                }
                
                if (lsm.isSelectionEmpty()) {
                	// setting defaults
                	versionStatTable.clearSelection();
                	versionStatTable.setRowSelectionInterval(0,0);
                } else {
                    int selectedRow = lsm.getMinSelectionIndex();
                	
                    // replacing the version's statistics panels
                    selectedVersionId = (Integer) versionStatTable.getValueAt(selectedRow, 1);
                	
                	int testId = controller.getTest().getId();
                	
                	questStatLowRigthPane.removeAll();
                	// Stack order is heuristic panel, answers table, then the shared answer-text
                	// panel. If an answer row was selected, rebuilding the answers model clears
                	// that selection, and the answers listener then reselects row 0.
                	questStatLowRigthPane.add(ChartPanels.getVersionHeuristicPanel(testId, selectedVersionId.intValue()));
                	questStatLowRigthPane.add(getAnswersPanel(testId, selectedVersionId.intValue()));
                	questStatLowRigthPane.add(answerStatPanel);
                	questLeftRightSplitPane.getRightComponent().setVisible(false);
                	questLeftRightSplitPane.getRightComponent().setVisible(true);
                }
			}        	
        });
		
		rowSMAnswers.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
                //Ignore extra messages
                if (e.getValueIsAdjusting()) return;
                
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                
                // checking if table is empty
                if (answersStatTable.getModel().getRowCount() == 0) {
                	return;
                }
                
                if (lsm.isSelectionEmpty()) {
                	// setting defaults
                	answersStatTable.clearSelection();
                	answersStatTable.setRowSelectionInterval(0,0);
                } else {
                    int selectedRow = lsm.getMinSelectionIndex();
                	
                    // replacing the answer text panel
                    Integer selectedOrdinal = (Integer) answersStatTable.getValueAt(selectedRow, 0);
                	
                    // Any failure, such as selectedVersionId still being null or no answer matching,
                    // is swallowed and the previous answer text stays shown.
                    try {
	                    // Looks the version up by the id saved from the versions table, then
	                    // searches its answers for the selected ordinal.
	                    Version version = VersionsFactory.getInstance().getVersion(selectedVersionId);
	                	List answersList = version.getAnswers();
	                	
	                	Answer ans = null;
	                	
	                	Iterator it = answersList.iterator();
	                	
	                	// There is no break, so if several answers share the ordinal, the last one
	                	// wins. If none match, ans stays null and the failure is absorbed by the
	                	// catch below.
	                	while (it.hasNext()) {
	                		Answer curr = (Answer) it.next();
	                		if (curr.getOrdinal() == selectedOrdinal.intValue()) {
	                			ans = curr;
	                		}
	                	}
                	
	                	answerStatPanel.removeAll();
	                	answerStatPanel.add(getAnswerTextPanel(ans));
	                	// Removing and re-adding keeps the answer-text panel as the last child,
	                	// below the answers table in the vertical box.
	                	questStatLowRigthPane.remove(answerStatPanel);
	                	questStatLowRigthPane.add(answerStatPanel);
	                	questLeftRightSplitPane.getRightComponent().setVisible(false);
	                	questLeftRightSplitPane.getRightComponent().setVisible(true);
	                	// Nothing follows the try block, so this return only ends the successful
	                	// path early.
	                	return;
                    } catch (Throwable t) {
                    	
                    }
                }
			}        	
        });
	}
}
