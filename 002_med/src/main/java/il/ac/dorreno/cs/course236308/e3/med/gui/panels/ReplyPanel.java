package il.ac.dorreno.cs.course236308.e3.med.gui.panels;

import il.ac.dorreno.cs.course236308.e3.med.control.controllers.ReplyPanelController;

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
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Student's reply panel contains:
 * student id,  student name ,  questionnairy id and table of answers
 */
public class ReplyPanel extends JPanel
{
	private ReplyPanelController controller;

	/**
	 * Text field where you can set student id
	 */
	private JTextField studentId = new JTextField();
	
	/**
	 * Text field where you can set student name
	 */
	private JTextField studentName = new JTextField();
	
	/**
	 * Text field where you can set student questionnairy
	 */
	private JTextField rid = new JTextField();
	
	/**
	 * Table of answers
	 */
	private RepliesTable repTable;

	/**
	 * Button moves to previous page if exists
	 */
	private JButton prevButton;
	
	/**
	 * Button moves to next page if exists
	 */
	private JButton nextButton;
	
	/**
	 * Label that appears above table of replies
	 */
	private JLabel label = new JLabel();

	/**
	 * Constructor. Sets controller
	 * @param controller
	 * 			Controller
	 */
	public ReplyPanel(ReplyPanelController controller)
	{
		this.controller=controller;
	}

	/**
	 * Initializes this panel: sets layout, creates all components and adds them into this panel
	 */
	public void init()
	{
		setLayout( new GridLayout(1,1) );
		label.setText("Student reply:");
		label.setFont(new Font("DIALOG", Font.BOLD, 18));
		
		// createPanel must run before addListeners, since it creates the buttons and the final
		// text fields that the listeners are attached to.
		add( createPanel() );
		addListeners();
	}

	/**
	 * Getter to repTable
	 * @return Returns the repTable.
	 */
	public RepliesTable getTable()
	{
		return repTable;
	}

	/**
	 * Setter to studentId
	 * @param id The studentId to set.
	 */
	public void setStudentId(String id)
	{
		this.studentId.setText(id);
	}

	/**
	 * Setter to studentName
	 * @param studentName The studentName to set.
	 */
	public void setStudentName(String studentName)
	{
		this.studentName.setText(studentName);
	}

	/**
	 * Setter to rid
	 * @param rid The rid to set.
	 */
	public void setRid(long rid)
	{
		// The long is formatted in decimal, the same form that parseLong reads back when focus
		// leaves the field.
		this.rid.setText(new StringBuffer().append(rid).toString());
	}

	/**
	 * Sets previous button enabled or disabled
	 * @param enabled
	 * 		true if enabled and false for disabled
	 */
	public void setPrevEnabled(boolean enabled)
	{
		prevButton.setEnabled(enabled);
		
	}

	/**
	 * Sets next button enabled or disabled
	 * @param enabled
	 * 		true if enabled and false for disabled
	 */
	public void setNextEnabled(boolean enabled)
	{
		nextButton.setEnabled(enabled);
		
	}

	public void answerChanged() {
	}
	
	/**
	 * Creates and returning main panel (consists of all other sub panels)
	 * @return  main panel
	 */
	private JComponent createPanel()
	{
		JPanel panel=new JPanel(new BorderLayout());
		panel.add(label,BorderLayout.NORTH);
		panel.add(createRepliesPane(),BorderLayout.CENTER);
		panel.add(createButtons(),BorderLayout.SOUTH);
		return panel;
	}
	
	/**
	 * Creates pane that has student ids pane and table of answers
	 * @return  pane that has student ids pane and table of answers
	 */
	private JComponent createRepliesPane()
	{
		JPanel panel=new JPanel(new BorderLayout());
		panel.add(createIdsPane(),BorderLayout.NORTH);
		panel.add(createTable(),BorderLayout.CENTER);
		panel.setBorder(BorderFactory.createEmptyBorder());
		return panel;
	}
	
	/**
	 * Creates pane that contains student id, student name and questionnairy id
	 * @return  pane that contains student id, student name and questionnairy id
	 */	
	private JComponent createIdsPane()
	{
		JPanel pane=new JPanel();
		pane.setLayout(new BoxLayout(pane, BoxLayout.X_AXIS));

		pane.add(new JLabel(" Student ID  : "));
		// The fields made by the initializers are replaced here, so listeners must be added only
		// after createPanel; init keeps that order.
		studentId = new JTextField(15);
		pane.add(studentId);
		
		pane.add(new JLabel(" Student Name  : "));
		studentName = new JTextField(15);
		pane.add(studentName);
		
		pane.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		pane.add(new JLabel("  Questionnairy  : "));
		rid = new JTextField(15);
		pane.add(rid);
		// BoxLayout stretches children to their maximum size, so capping all three fields at
		// 100x20 keeps them from filling the row.
		rid.setMaximumSize(new Dimension(100,20));
		rid.setMinimumSize(new Dimension(100,20));
		studentId.setMaximumSize(new Dimension(100,20));
		studentId.setMinimumSize(new Dimension(100,20));
		studentName.setMaximumSize(new Dimension(100,20));
		studentName.setMinimumSize(new Dimension(100,20));
		return pane;
	}
	
	/**
	 * Creates buttons' panel with previous and next buttons
	 * @return  buttons' panel
	 */
	private JComponent createButtons()
	{
		// Six columns with four children leave two empty cells; the struts only pad the row so the
		// two buttons take a narrower share of the width.
		JPanel panel=new JPanel( new GridLayout(1,6) );
		
		nextButton=new JButton("Next 20 >>");
		nextButton.setMnemonic( KeyEvent.VK_N);
		
		prevButton=new JButton("<< Prev 20");
		prevButton.setMnemonic( KeyEvent.VK_P);

		panel.add(prevButton);
		panel.add(nextButton);
	
		panel.add(Box.createVerticalStrut(10));
		panel.add(Box.createVerticalStrut(10));
		panel.setBorder( BorderFactory.createEmptyBorder());
		return panel;
	}
	
	/**
	 * Creates table of answers where each line represents one question
	 * @return  table of answers
	 */
	private JComponent createTable()
	{
		// The table is built from the controller's answers at init time, so the controller must be
		// able to supply answers before init is called.
		repTable = new RepliesTable(controller.getAnswers(), controller);
		JScrollPane sp = new JScrollPane(repTable);
		sp.setPreferredSize( new Dimension(480,640) );
		sp.setBorder( BorderFactory.createLineBorder(Color.gray) );
		sp.setAutoscrolls(true);	
		
		return sp;
	}
	
	/**
	 * Prints student id into student_id_field
	 */	
	private void setStudentIdField(String stId) {
		studentId.setText(stId);
	}
	
	/**
	 * Prints student name into student_name_field
	 */	
	private void setStudentNameField(String stName) {
		studentName.setText(stName);
	}

	/**
	 * Prints student questionnairy id into student_questionnairy_field
	 */	
	private void setStudentQuestionnairyField(long stRid) {
		rid.setText(new StringBuffer().append(stRid).toString());
	}

	/**
	 * Parses string into long number (if it is possible)
	 * @param text
	 * 		string which we would like to parse
	 * @return  long number or null if can't parse
	 */	
	public Long parseLong( String text ){
		try{
			return new Long(text);
		}
		catch( NumberFormatException nfe){
			return null;
		}
	}
	
	/**
	 * Adds listeners to buttons and text fields
	 */
	private void addListeners()
	{
		nextButton.addActionListener(new ActionListener()
		{
			public void actionPerformed( ActionEvent ae){
				controller.nextButtonPressed();				
			}
		});
		
		prevButton.addActionListener(new ActionListener()
		{
			public void actionPerformed( ActionEvent ae){
				controller.prevButtonPressed();				
			}
		});
		
// ================= student ID LESTENER =====================================//
		studentId.addKeyListener(new KeyListener()
		{
			public void keyPressed( KeyEvent ke){
				// Escape discards edits by reloading the controller's value; the focusLost check
				// still runs later, against the restored text.
				if( ke.getKeyCode() == KeyEvent.VK_ESCAPE ) {
					setStudentIdField(controller.getStudentId());
				}
			}
			
			public void keyReleased( KeyEvent ke ){}
			
			public void keyTyped( KeyEvent ke ){}
		});

		
		studentId.addFocusListener( new FocusListener()
		{
			public void focusGained( FocusEvent fe ){
			}
			

			public void focusLost( FocusEvent fe ){
				Long val = parseLong(studentId.getText());
				// Both checks are needed: parseLong accepts a sign, so "-12345678" parses but has
				// 9 characters, and "123" parses but is too short. Example: "012345678" passes,
				// being 9 digits with a leading zero.
				if (val == null || studentId.getText().length() != 9) {
					JOptionPane.showMessageDialog(controller.getMainWindow(), "Student's Id must be a number of 9 digits",
						"Error", JOptionPane.ERROR_MESSAGE);
					// On any rejection the field is restored from the controller's current value,
					// so the controller is never told about an invalid id and the text never
					// drifts from stored state.
					setStudentIdField(controller.getStudentId());
					return;
				}
			
				// The order matters: the cheap format check runs first, so the controller is only
				// asked about duplicates or legality for a 9-character numeric id.
				if (controller.studentReplyExists(studentId.getText())) {
					JOptionPane.showMessageDialog(controller.getMainWindow(), "Students Reply already exists",
							"Error", JOptionPane.ERROR_MESSAGE);
					setStudentIdField(controller.getStudentId()); 
					return;
				}
				
				if (!ReplyPanelController.isLegal(studentId.getText())) {
					JOptionPane.showMessageDialog(controller.getMainWindow(), "Wrong Id",
							"Error", JOptionPane.ERROR_MESSAGE);
					setStudentIdField(controller.getStudentId()); 
					return;
				}
					
				// The rid field is not rechecked here; an empty or non-numeric rid makes parseLong
				// return null, so the controller's current rid is used instead.
				Long parsedRid = parseLong( rid.getText() );
				long curRid = parsedRid != null ? parsedRid : controller.getRid();
				// The controller receives both the new text and its own current id, so it can tell
				// which reply to rename; the selected node is then marked as having details.
				controller.studentIdChanged(studentId.getText(), controller.getStudentId(), curRid);
				controller.getSelectedNode().setDetails(true);	
			}
		});
		
		
// ================= student name LESTENER =====================================//
		studentName.addKeyListener(new KeyListener()
		{
			public void keyPressed( KeyEvent ke){
				if( ke.getKeyCode() == KeyEvent.VK_ESCAPE ) {
					setStudentNameField(controller.getStudentName());
				}
			}
			
			public void keyReleased( KeyEvent ke ){}
			
			public void keyTyped( KeyEvent ke ){}
		});
	
		
		studentName.addFocusListener( new FocusListener()
		{
			public void focusGained( FocusEvent fe ){
			}
			

			public void focusLost( FocusEvent fe ){
				//check that name is at least 3 letters
				if (studentName.getText().length() < 3) {
					JOptionPane.showMessageDialog(controller.getMainWindow(), "Student's Name must be at least 3 characters",
							"Error", JOptionPane.ERROR_MESSAGE);
					setStudentNameField(controller.getStudentName()); 
					return;
				}
				controller.studentNameChanged(studentName.getText(), controller.getStudentName());
			}
		});
		

// ================= questionnairy to student LESTENER =====================================//
		rid.addKeyListener(new KeyListener()
		{
			public void keyPressed( KeyEvent ke){
				if( ke.getKeyCode() == KeyEvent.VK_ESCAPE ) {
					setStudentQuestionnairyField(controller.getRid());
				}
			}
			
			public void keyReleased( KeyEvent ke ){}
			
			public void keyTyped( KeyEvent ke ){}
		});
		
		
		rid.addFocusListener( new FocusListener()
		{
			public void focusGained( FocusEvent fe ){
			}
			
			// Any numeric text is accepted, including negatives and zero; only unparsable text is
			// rejected and then reverted.
			public void focusLost( FocusEvent fe ){
				Long val = parseLong(rid.getText());
				
				if (val == null) {
					JOptionPane.showMessageDialog(controller.getMainWindow(), "Questionnairy id must be a number",
							"Error", JOptionPane.ERROR_MESSAGE);
					setStudentQuestionnairyField(controller.getRid());
					return;
				}
				
				// The old rid is read from the selected node's reply rather than from
				// controller.getRid(), so a node must be selected whenever this field loses focus.
				long oldRid = controller.getSelectedNode().getStudentReply().getRid();
				controller.studentRidChanged(val, oldRid);
			}
		});	
	}
	
}
