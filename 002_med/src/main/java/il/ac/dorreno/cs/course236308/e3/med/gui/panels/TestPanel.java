/*
 * A Swing panel that shows one exam from the controller and sends the user's edits back to it. The
 * left side stacks a grid of details (id, course name, status, dates, and a date button) above a
 * statistics chart. The right side stacks two description editors and an instructions editor in
 * nested split panes. Each editable field caches its text in a String field on every key release.
 * Escape reloads the field from the test. Losing focus compares the cache with the test, calls the
 * matching controller method, and then rewrites the field from the test. Call init once after
 * construction, because it builds the components that addListeners needs.
 */
package il.ac.dorreno.cs.course236308.e3.med.gui.panels;

import de.wannawork.jcalendar.JCalendarDialog;

import il.ac.dorreno.cs.course236308.e3.med.control.controllers.TestPanelController;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

public class TestPanel extends JPanel{

	/**
	 * Source of the current Test and the target of every change. The listeners call getTest() each
	 * time rather than keeping a copy, except while a focus listener holds one between focus gain
	 * and loss.
	 */
	private TestPanelController controller;
	private JLabel examIdText = new JLabel();
	private JLabel examCreatedText = new JLabel();
	private JLabel examUpdatedText = new JLabel();
	private JLabel examDateText = new JLabel();
	
	private JTextField examCourseNameText = new JTextField();
	
	/**
	 * The order must match the combo's indices, because the status listener reads
	 * statusOptions[getSelectedIndex()] to get the chosen text.
	 */
	private String[] statusOptions = { "UNDER CONSTRUCTION", "ASSIGNED", "CHECKED"};
	private JComboBox examStatus = new JComboBox(statusOptions);
	
	private JEditorPane examDesc1 = new JEditorPane();
	private JEditorPane examDesc2 = new JEditorPane();
	private JEditorPane examInstr = new JEditorPane();
	
	private JComponent testPanel;
	private JButton dateButton;

	/**
	 * Copies of the editors' text, refreshed on each key release and on focus gain. The focus-lost
	 * handlers compare these, not the live editor text, against the test.
	 */
	private String  examDescription1 = "", examDescription2 = "", examInstructions = "";
	private String examCourseName = "";
	
	/**
	 * Placeholders that createLeftTestPanel replaces. setStatistics relies on leftTestPanel being
	 * the real container so it can remove and re-add the chart.
	 */
	private JPanel statisticsPanel = new JPanel();
	private JPanel leftTestPanel = new JPanel();
	
	/**
	 * Only stores the controller, so nothing is laid out and no listeners exist until init runs.
	 */
	public TestPanel(TestPanelController controller)
	{		
		super();
		this.controller = controller;
	}

	public void init()
	{
		// A single-cell grid makes the split pane fill the whole panel.
		setLayout(new GridLayout(1,1)); 
		add(createMainPanel());
		// Must follow createMainPanel, because dateButton is created only inside
		// createTestsDetailsPanel and would still be null here otherwise.
		addListeners();
 	}

	private JComponent createMainPanel() {
		testPanel = new JPanel();
		testPanel.setLayout(new GridLayout(1,1));

		leftTestPanel = (JPanel) createLeftTestPanel();
		JSplitPane pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftTestPanel, createRightTestPanel());
		pane.setOneTouchExpandable(true);
		// The 420 px divider leaves room for the details block, whose width is capped at 400 px
		// below.
		pane.setDividerLocation(420);

		return pane;
	}

	private JComponent createLeftTestPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		JPanel p1 = createTestsDetailsPanel();
		// Capping the size stops BoxLayout from stretching the details grid vertically, so the
		// extra height goes to the statistics panel.
		p1.setMaximumSize(new Dimension(400, 100));
		panel.add(p1);
		statisticsPanel  = createStatisticsPanel(); //create with real data...
		statisticsPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Statistics : "),
				BorderFactory.createEmptyBorder(5,5,5,5)));
		panel.add(statisticsPanel);

		return panel;
	}

	private JComponent createRightTestPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		// Description 1 sits above description 2 (divider at 200 px). pane2 then places that pair
		// above the instructions (divider at 400 px).
		JSplitPane pane1 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, 
				CreateEditPanel(examDesc1, "Exam description 1: "), 
				CreateEditPanel(examDesc2, "Exam description 2: "));
		pane1.setOneTouchExpandable(true);
		pane1.setDividerLocation(200);
		
		JSplitPane pane2 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, 
				pane1,
				CreateEditPanel(examInstr, "Exam instructions: "));
		pane2.setOneTouchExpandable(true);
		pane2.setDividerLocation(400);
		
		return pane2;
	}
	
	private JPanel createStatisticsPanel(){
		try{
			// Any Throwable from building the chart, such as when no test is loaded yet, is caught
			// below and replaced with a text-only placeholder, so panel construction never fails
			// here.
			return ChartPanels.getTestQuestionsPointsPiePanel(controller.getTest());
		}
		catch (Throwable e){
			JPanel p = new JPanel(new BorderLayout());
			p.add(new JLabel("No statistics available"), BorderLayout.NORTH);
			return p;
		}
	}

	private JPanel createTestsDetailsPanel(){
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

		JPanel leftPanel = new JPanel();
		// The six rows pair one-to-one with the six value rows of rigthPanel, so the add order in
		// both grids must match.
		leftPanel.setLayout(new GridLayout(6,1));
		leftPanel.add(new JLabel("Exam id: "));
		leftPanel.add(new JLabel("Course name : "));
		leftPanel.add(new JLabel("Status:  "));
		leftPanel.add(new JLabel("Created date: "));
		leftPanel.add(new JLabel("Updated date: "));
		leftPanel.add(new JLabel("Exam date: "));

		JPanel rigthPanel = new JPanel();
		rigthPanel.setLayout(new GridLayout(6,1));

		rigthPanel.add(examIdText);
		rigthPanel.add(examCourseNameText);

		rigthPanel.add(examStatus);
		rigthPanel.add(examCreatedText);
		rigthPanel.add(examUpdatedText);
		
		// The exam-date label and the button share the last value row, split into two equal cells.
		JPanel datePanel = new JPanel();
		datePanel.setLayout(new GridLayout(1,2));
		datePanel.add(examDateText);
		dateButton = new JButton("Set date");
		datePanel.add(dateButton);
		
		rigthPanel.add(datePanel);

		panel.add(leftPanel);
		panel.add(rigthPanel);

		return panel;
	}
	
	private JComponent CreateEditPanel(JEditorPane edit, String description)
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		// Replaces the BoxLayout set just above. The one-cell grid makes the scroll pane fill the
		// bordered panel.
		panel.setLayout(new GridLayout(1,1));
		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(description),
			       BorderFactory.createEmptyBorder(15,15,15,15)));
		JScrollPane editorScrollPane = new JScrollPane(edit);
		editorScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		
		panel.add(editorScrollPane);
		
		return panel;
	}
	
	//Setters
	public void setExamIdText(String text) {this.examIdText.setText(text);}
	public void setExamCreatedText(String text) {this.examCreatedText.setText(text);}	
	public void setExamUpdatedText(String text) {this.examUpdatedText.setText(text);}
	public void setExamDateText(String text) {this.examDateText.setText(text);}
	public void setExamCourseNameText(String text) { this.examCourseNameText.setText(text);}
	/**
	 * For this non-editable combo, the string must equal one of statusOptions to change the
	 * selection. Changing it fires the combo's ActionListener.
	 */
	public void setExamStatusCombo(String currStatus){ this.examStatus.setSelectedItem(currStatus);}
	public void setExamDesc1(String text) {this.examDesc1.setText(text);}
	public void setExamDesc2(String text) {this.examDesc2.setText(text);}
	public void setExamInstructions(String text) {this.examInstr.setText(text);}
	/**
	 * Removes the old chart, rebuilds it from the controller's current test and appends it.
	 * Because the chart was the last child, it returns to the bottom under the details. This
	 * border uses 50 px insets instead of the 5 px used at creation.
	 */
	public void setStatistics() {
		this.leftTestPanel.remove( this.statisticsPanel );
		this.statisticsPanel  = createStatisticsPanel(); //create with real data...
		this.statisticsPanel.setLayout(new GridLayout(1,1));
		this.statisticsPanel.setBorder(  BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Statistics : "),
				BorderFactory.createEmptyBorder(50,50,50,50)));

		this.leftTestPanel.add(statisticsPanel);
	}
	
	
	private void addListeners()
	{
		//Listeners
		this.examDesc1.addKeyListener(new KeyListener() {

			@Override
			public void keyTyped(KeyEvent event) {
			}
			
			@Override
			public void keyReleased(KeyEvent event) {
				examDescription1 = examDesc1.getText();
				
			}
			
			@Override
			public void keyPressed(KeyEvent event) {
				// Escape restores description 1 from the test and resets the cache, so the
				// following focus loss finds no difference and calls nothing.
				if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
				{
					String examOrgDesc1 = controller.getTest().getDescription1();
					examDesc1.setText(examOrgDesc1);
					examDescription1 = examOrgDesc1;
				}
			}
		});
		
		this.examDesc1.addFocusListener(new FocusListener() {
			Test test = null;
			@Override
			
			public void focusGained(FocusEvent event) 
			{
				// The test is captured here so that focusLost compares against, and writes to, the
				// same object even if the controller's test changes meanwhile.
				test = controller.getTest(); // we hold here the EXISTING test from the model at this given time
				examDescription1 = examDesc1.getText();
			}
			
			@Override
			public void focusLost(FocusEvent e) {
				
				// Temporary losses, such as switching windows, are ignored so the held test stays.
				// A later permanent loss does the commit.
				if (e.isTemporary()) return;
				if (test == null) return;
				
				// Null is treated as empty. For example, a new test with a null description and an
				// empty field gives "" equals "", so no change is reported.
				String testDesc1 = test.getDescription1() == null ? "" : test.getDescription1(); 
				if(test != null && !examDescription1.equals(testDesc1)) 
				{
					// The final argument 1 tells the controller which description slot to write;
					// the description 2 handler passes 2.
					controller.testDescriptionChanged(test, examDescription1, 1);
				}
				
				// Rewriting the editor from the test shows the value the controller actually
				// stored, whether or not a change was sent.
				setExamDesc1(test.getDescription1());
				setExamUpdatedText(new SimpleDateFormat("yyyy-MM-dd HH:mm   ").format(test.getUpdated().getTime()));
				
				test = null; // remove hold of the test
			}
			
		});
		
		this.examDesc2.addKeyListener(new KeyListener() {

			@Override
			public void keyTyped(KeyEvent event) {
			}
			
			@Override
			public void keyReleased(KeyEvent event) {
				examDescription2 = examDesc2.getText();
				
			}
			
			@Override
			public void keyPressed(KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
				{
					String examOrgDesc2 = controller.getTest().getDescription2();
					examDesc2.setText(examOrgDesc2);
					examDescription2 = examOrgDesc2;
				}
			}
		});
		
		this.examDesc2.addFocusListener(new FocusListener() {
			Test test = null;
			@Override
			
			public void focusGained(FocusEvent event) 
			{
				test = controller.getTest(); // we hold here the EXISTING test from the model at this given time
				examDescription2 = examDesc2.getText();
			}
			
			@Override
			public void focusLost(FocusEvent e) {
				
				if (e.isTemporary()) return;
				if (test == null) return;
				
				String testDesc2 = test.getDescription2() == null ? "" : test.getDescription2(); 
				if(test != null && !examDescription2.equals(testDesc2)) 
				{
					controller.testDescriptionChanged(test, examDescription2, 2);
				}
				
				setExamDesc2(test.getDescription2());
				setExamUpdatedText(new SimpleDateFormat("yyyy-MM-dd HH:mm   ").format(test.getUpdated().getTime()));
				test = null; // remove hold of the test
			}
			
		});
		
		this.examInstr.addKeyListener(new KeyListener() {

			@Override
			public void keyTyped(KeyEvent event) {
			}
			
			@Override
			public void keyReleased(KeyEvent event) {
				examInstructions = examInstr.getText();
				
			}
			
			@Override
			public void keyPressed(KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
				{
					String examOrgInst = controller.getTest().getInstructions();
					examInstr.setText(examOrgInst);
					examInstructions = examOrgInst;
				}
			}
		});
		
		this.examInstr.addFocusListener(new FocusListener() {
			Test test = null;
			@Override
			
			public void focusGained(FocusEvent event) 
			{
				test = controller.getTest(); // we hold here the EXISTING test from the model at this given time
				examInstructions = examInstr.getText();
				
				// store the field's text in the test if it differs from the stored instructions
				if ( !GeneralParams.equalNullableStrings(test.getInstructions(), examInstructions)){
					controller.testInstructionsChanged(test, examInstructions);
				}
				
				// here we will enable the text button panel according to the exam instructions field...
				controller.getMainWindow().enableTextActions(examInstr);
				
			}
			
			@Override
			public void focusLost(FocusEvent e) {
				
				if (e.isTemporary()) return;
				if (test == null) return;
				
				// pass the current selection in the text field to the text actions
				controller.getMainWindow().setTextActionSelection(examInstr.getSelectionStart(), examInstr.getSelectionEnd());
				
				String testInst = test.getInstructions() == null ? "" : test.getInstructions(); 
				if(test != null && !examInstructions.equals(testInst)) 
				{
					controller.testInstructionsChanged(test, examInstructions);
				}
				
				
				setExamInstructions(test.getInstructions());	
				setExamUpdatedText(new SimpleDateFormat("yyyy-MM-dd HH:mm   ").format(test.getUpdated().getTime()));
				
				test = null; // remove hold of the test
				
				// here we will disable the text button panel...
				
				if (!controller.getMainWindow().isTextButton(e.getOppositeComponent()))
					controller.getMainWindow().disableTextActions();
			}
			
		});
		
		this.examCourseNameText.addKeyListener(new KeyListener() {

			@Override
			public void keyTyped(KeyEvent event) {
			}
			
			@Override
			public void keyReleased(KeyEvent event) {
				examCourseName = examCourseNameText.getText();
				
			}
			
			@Override
			public void keyPressed(KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
				{
					String examOrgCourse = controller.getTest().getCourseName();
					examCourseNameText.setText(examOrgCourse);
					examCourseName = examOrgCourse;
				}
			}
		});
		
		this.examCourseNameText.addFocusListener(new FocusListener() {
			Test test = null;
			@Override
			
			public void focusGained(FocusEvent event) 
			{
				test = controller.getTest(); // we hold here the EXISTING test from the model at this given time
				examCourseName = examCourseNameText.getText();
			}
			
			@Override
			public void focusLost(FocusEvent e) {
				
				// This handler has no isTemporary check, so even a temporary focus loss commits
				// the course name and releases the held test.
				if (test == null) return;
				
				String testCrs = test.getCourseName() == null ? "" : test.getCourseName(); 
				if(test != null && !examCourseName.equals(testCrs)) 
				{
					controller.testCourseNameChanged(test, examCourseName);
				}
				
				setExamCourseNameText(test.getCourseName());
				setExamUpdatedText(new SimpleDateFormat("yyyy-MM-dd HH:mm   ").format(test.getUpdated().getTime()));

				test = null; // remove hold of the test
			}
			
		});
		
		this.dateButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				try{
					// A null calendar skips the update entirely.
					JCalendarDialog  calendPanel = new JCalendarDialog( dateButton, "Exam date selection", "Please select the date");
					Calendar cal = calendPanel.getCalendar();
					if (cal != null)
					{
						// The chosen day is stored with its time set to 23:59.
						cal.set(Calendar.HOUR_OF_DAY, 23);
						cal.set(Calendar.MINUTE, 59);
						
						controller.testDateChanged(controller.getTest(), cal);
						// The label is filled from the test's date after the controller call, so
						// it shows what was stored rather than the dialog's value.
						setExamDateText(new SimpleDateFormat("yyyy-MM-dd        ").format(controller.getTest().getDate().getTime()));
					}
					
				}
				catch (Throwable ex)
				{
					// errors are ignored; the exam date stays unchanged
				}
				
			}
		});
		
		this.examStatus.addActionListener(new ActionListener(){
	
			@Override
			public void actionPerformed(ActionEvent e) {
				// Maps the selected index back to its text through statusOptions, which has the
				// same order as the combo.
				String newStatus = statusOptions[examStatus.getSelectedIndex()];
				// The controller is called only when the selection differs from the model's
				// status. This guard also ends the second action event fired by
				// setExamStatusCombo, which otherwise would recurse.
				if (! newStatus.equals( statusToWords(controller.getTest().getStatus())))
				{
					controller.testStatusChanged(controller.getTest(), statusOptions[examStatus.getSelectedIndex()]);
					setExamStatusCombo(statusToWords(controller.getTest().getStatus()));
				}
				
			}
			
			// Converts the stored one-letter status (U, P, G) into the combo text. Any other
			// letter yields null, so the comparison above is false and the controller is called.
			private String statusToWords(String letter){
				String tmp = null;
				if (letter.equals("U")) tmp = "UNDER CONSTRUCTION";
				else if (letter.equals("P")) tmp = "ASSIGNED";
				else if (letter.equals("G")) tmp = "CHECKED";
				
				return tmp;
			}
		});
	}
}
