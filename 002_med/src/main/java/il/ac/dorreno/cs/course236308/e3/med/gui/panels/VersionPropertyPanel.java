package il.ac.dorreno.cs.course236308.e3.med.gui.panels;

import il.ac.dorreno.cs.course236308.e3.med.control.controllers.VersionPropertyPanelController;
import il.ac.dorreno.cs.course236308.e3.med.gui.datamodels.AnswersTableModel;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

@SuppressWarnings("serial")
public class VersionPropertyPanel extends JPanel {

	private JTextArea verBodyText = new JTextArea("");
	private JTextArea verNotesText = new JTextArea("");

	private JTextArea answerText = new JTextArea("");
	private JTextArea answerNotesText = new JTextArea("");

	private AnswersTableModel ansTableModel;
	private AnsTable ansTable = new AnsTable(this);

	// flags set by listeners:
	private boolean answerTextChanged = false;
	/**
	 * These flags are set to true by the key and focus listeners and reset to false only on
	 * Escape. Any other reset is done by callers through the setters.
	 */
	private boolean answerNotesChanged = false;
	private boolean versionBodyChanged = false;
	private boolean versionNotesChanged = false;

	// swing controlers
	private JSplitPane verAnsSplitPane;
	private JPanel tablePanel;

	private VersionPropertyPanelController controller;

	public VersionPropertyPanel(VersionPropertyPanelController controller) {
		this.controller = controller;

	}

	/**
	 * Must run after construction and before use, since it builds the split pane and attaches all
	 * listeners. The divider is placed at one sixth of the screen height; for example, a
	 * 1080-pixel screen gives 180.
	 */
	public void init() {
		setLayout(new GridLayout(1, 1));

		// Create the split pane:
		add(createVersionsPanel());
		verAnsSplitPane.setDividerLocation((int) (Toolkit.getDefaultToolkit()
				.getScreenSize().getHeight() / 6));

		// add listeners
		addListeners();
	}

	/**
	 * Assumes the model has at least six columns. The widths are indexed 0 to 5, and column 0 is
	 * capped at 16 pixels.
	 */
	public void setAnswersTableModel(AnswersTableModel model) {
		ansTableModel = model;
		ansTable.setModel(model);
		ansTable.setColumnSelectionAllowed(false);

		// set columns width
		ansTable.getColumnModel().getColumn(0).setMaxWidth(16);
		ansTable.getColumnModel().getColumn(1).setPreferredWidth(30);
		ansTable.getColumnModel().getColumn(2).setPreferredWidth(200);
		ansTable.getColumnModel().getColumn(3).setPreferredWidth(30);
		ansTable.getColumnModel().getColumn(4).setPreferredWidth(20);
		ansTable.getColumnModel().getColumn(5).setPreferredWidth(20);
	}

	/**
	 * Only the four text areas change direction; the table and tabs keep their orientation.
	 */
	public void setRTLOrientation(boolean isRTL) {
		ComponentOrientation orient;
		if (isRTL)
			orient = ComponentOrientation.RIGHT_TO_LEFT;
		else
			orient = ComponentOrientation.LEFT_TO_RIGHT;

		verBodyText.setComponentOrientation(orient);
		verNotesText.setComponentOrientation(orient);
		answerText.setComponentOrientation(orient);
		answerNotesText.setComponentOrientation(orient);
	}

	/****************
	 * Getters and setters
	 ****************/

	public String getVerBodyText() {
		return verBodyText.getText();
	}

	public void setVerBodyText(String text) {
		verBodyText.setText(text);
	}

	/**
	 * @return the isVerBodyChanged
	 */
	public boolean isVersionBodyChanged() {
		return versionBodyChanged;
	}

	/**
	 * @param isVerBodyChanged
	 *            the isVerBodyChanged to set
	 */
	public void setVersionBodyChanged(boolean isVerBodyChanged) {
		this.versionBodyChanged = isVerBodyChanged;
	}

	public String getVerNotesText() {
		return verNotesText.getText();
	}

	public void setVerNotesText(String text) {
		verNotesText.setText(text);
	}

	/**
	 * @return the isVerNotesChanged
	 */
	public boolean isVersionNotesChanged() {
		return versionNotesChanged;
	}

	/**
	 * @param isVerNotesChanged
	 *            the isVerNotesChanged to set
	 */
	public void setVersionNotesChanged(boolean isVerNotesChanged) {
		this.versionNotesChanged = isVerNotesChanged;
	}

	public String getAnswerText() {
		return answerText.getText();
	}

	public void setAnswerText(String text) {
		answerText.setText(text);
	}

	/**
	 * @return the isAnsTextChanged
	 */
	public boolean isAnswerTextChanged() {
		return answerTextChanged;
	}

	/**
	 * @param isAnsTextChanged
	 *            the isAnsTextChanged to set
	 */
	public void setAnswerTextChanged(boolean isAnsTextChanged) {
		this.answerTextChanged = isAnsTextChanged;
	}

	public String getAnswerNotes() {
		return answerNotesText.getText();
	}

	public void setAnswerNotesText(String notes) {
		answerNotesText.setText(notes);
	}

	/**
	 * @return the isAnsNoteChanged
	 */
	public boolean isAnswerNotesChanged() {
		return answerNotesChanged;
	}

	/**
	 * @param isAnsNotesChanged
	 *            the isAnsNotesChanged to set
	 */
	public void setAnswerNotesChanged(boolean isAnsNotesChanged) {
		this.answerNotesChanged = isAnsNotesChanged;
	}

	/**
	 * Rebuilds the columns after a structure change but keeps the user's column widths.
	 * fireTableStructureChanged recreates the column model, which would otherwise reset every
	 * width.
	 */
	public void refreshAnswersTable() {
		// save current widths of cols
		int[] sizes = new int[ansTableModel.getColumnCount()];
		// Column 0 is skipped because it is never resized by the user; its width is re-capped at
		// 16 below. sizes[0] stays 0 and is never used.
		for (int i = 1; i < ansTableModel.getColumnCount(); i++) {
			sizes[i] = ansTable.getColumnModel().getColumn(i)
					.getPreferredWidth();
		}
		ansTableModel.fireTableStructureChanged();

		// restore widths
		ansTable.getColumnModel().getColumn(0).setMaxWidth(16);
		for (int i = 1; i < ansTableModel.getColumnCount(); i++) {
			ansTable.getColumnModel().getColumn(i).setPreferredWidth(sizes[i]);
		}
	}

	/**
	 * Selects one answer row and enables both answer fields. A row at or past the row count falls
	 * back to row 0. If the table is empty, or the row is negative (rowAtPoint gives -1 below the
	 * last row), setRowSelectionInterval throws IllegalArgumentException. In that case both answer
	 * fields are cleared and disabled, so nothing can be edited with no answer behind it.
	 */
	public void selectAnswer(int row) {
		try {
			ansTable.clearSelection();
			if (row >= ansTableModel.getRowCount())
				row = 0;
			ansTable.setRowSelectionInterval(row, row);
			answerText.setEnabled(true);
			answerNotesText.setEnabled(true);
		} catch (IllegalArgumentException e) {
			answerText.setText("");
			answerNotesText.setText("");
			answerText.setEnabled(false);
			answerNotesText.setEnabled(false);
		}

	}

	/****************
	 * Private Methods
	 ****************/
	private JComponent createVersionsPanel() {
		// Top: version body and notes tabs. Bottom: answers. It is one-touch expandable so either
		// side can be collapsed.
		verAnsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				createTextCommentPanel(), createAnswersPanel());
		verAnsSplitPane.setOneTouchExpandable(true);

		return verAnsSplitPane;
	}

	private JPanel createTextCommentPanel() {
		// create a panel to host the text pane and the tabbed pane notes
		JPanel panel = new JPanel(new GridLayout(1, 1));

		// create tabs for text and notes ...
		final JTabbedPane tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
		tabbedPane.addTab("Version Body", null, createVersionTextPanel());
		tabbedPane.addTab("Version Notes", null, createVersionNotesPanel());

		// ... and add them to the panel
		panel.add(tabbedPane);
		return panel;
	}

	private JPanel createVersionNotesPanel() {
		final JPanel questNotesPanel = new JPanel(new GridLayout(1, 1));
		questNotesPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Version Notes:"),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));

		final JScrollPane questNotesPane = new JScrollPane(verNotesText);

		questNotesPanel.add(questNotesPane);

		return questNotesPanel;
	}

	private JPanel createVersionTextPanel() {
		final JPanel questTextPanel = new JPanel(new GridLayout(1, 1));
		questTextPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Version Body:"),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));

		final JScrollPane questTextPane = new JScrollPane(verBodyText);

		questTextPanel.add(questTextPane);

		return questTextPanel;
	}

	private JComponent createAnswersPanel() {
		// Two equal rows: the answers table on top and the selected answer's text and notes tabs
		// below.
		final JPanel panel = new JPanel(new GridLayout(2, 1));

		// create panel with answers table
		panel.add(createAnswersTablePanel());

		// create panel with currently selected answer
		panel.add(createAnswersTabbedPanel());

		return panel;
	}

	private JComponent createAnswersTablePanel() {
		tablePanel = new JPanel(new GridLayout(1, 1));
		tablePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder("Answers:"), BorderFactory
				.createEmptyBorder(5, 5, 5, 5)));

		// add panel

		ansTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane jScrollPane = new JScrollPane(ansTable);
		tablePanel.add(jScrollPane);

		return tablePanel;
	}

	private JPanel createAnswersTabbedPanel() {
		// create a panel to host the text pane and the tabbed pane notes
		JPanel panel = new JPanel(new GridLayout(1, 1));

		// create tabs for text and notes ...
		final JTabbedPane tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
		tabbedPane.addTab("Answer Text", null, createAnswerTextPanel());
		tabbedPane.addTab("Answer Notes", null, createAnswerNotesPanel());

		// ... and add them to the panel
		panel.add(tabbedPane);

		return panel;
	}

	private JComponent createAnswerTextPanel() {
		final JPanel panel = new JPanel(new GridLayout(1, 1));
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder("Answer Text:"), BorderFactory
				.createEmptyBorder(5, 5, 5, 5)));

		final JScrollPane scrollPane = new JScrollPane(answerText);

		panel.add(scrollPane);

		return panel;
	}

	private JComponent createAnswerNotesPanel() {
		final JPanel panel = new JPanel(new GridLayout(1, 1));
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder("Answer Notes:"), BorderFactory
				.createEmptyBorder(5, 5, 5, 5)));

		final JScrollPane scrollPane = new JScrollPane(answerNotesText);

		panel.add(scrollPane);

		return panel;
	}

	/****************
	 * Add Listeners
	 ****************/
	private void addListeners() {
		// answers table
		ansTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					// Ignores intermediate events while a selection drag is still in progress.
					// Pending edits are then finalized before the controller switches to the newly
					// selected answer, so typed text is applied to the answer it was typed for.
					public void valueChanged(ListSelectionEvent e) {
						// Ignore extra messages.
						if (e.getValueIsAdjusting())
							return;
						// make sure all ans results are accepted
						controller.finalizeScreenHandling();

						ListSelectionModel lsm = (ListSelectionModel) e
								.getSource();
						// An emptied selection does nothing here; the answer fields keep their
						// current state.
						if (lsm.isSelectionEmpty()) {
						} else {
							// enable fields:
							answerText.setEnabled(true);
							answerNotesText.setEnabled(true);

							// notify controler
							controller.answerSelected(lsm
									.getMinSelectionIndex());
						}
					}
				});

		// verision text
		verBodyText.addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(KeyEvent arg0) {
				// nothing to do...
			}

			// Escape restores the stored body and clears the flag. Any other key only ever sets
			// the flag, never clears it. Comparison uses equalNullableStrings, so a null stored
			// body is handled.
			@Override
			public void keyReleased(KeyEvent arg0) {
				// ESC is pressed
				if (arg0.getKeyCode() == KeyEvent.VK_ESCAPE) {
					// reset to original text
					verBodyText.setText(controller.getSelectedVersion()
							.getBody());
					versionBodyChanged = false;
					return;
				}
				// text has changed
				// check and update "changed" flag
				if (!GeneralParams.equalNullableStrings(verBodyText.getText(),
						controller.getSelectedVersion().getBody()))
					versionBodyChanged = true;
			}

			@Override
			public void keyPressed(KeyEvent arg0) {
				// nothing to do...
			}
		});

		verBodyText.addFocusListener(new FocusListener() {
			// Temporary focus changes, such as a popup or a window switch, are ignored. If the
			// field already differs from the stored body, it is marked changed and finalized at
			// once. Focus is then requested back so editing continues in this field.
			public void focusGained(FocusEvent e) {
				if (e.isTemporary())
					return;

				// update changed version (if needed)
				if (!GeneralParams.equalNullableStrings(verBodyText.getText(),
						controller.getSelectedVersion().getBody())) {
					versionBodyChanged = true;
					controller.finalizeScreenHandling();
					verBodyText.requestFocus();
				}

				// enable toolbar text buttons:
				controller.getMainWindow().enableTextActions(verBodyText);

			}

			// The selection range is passed to the main window before finalizing, so toolbar text
			// actions still know what was selected. Text buttons stay enabled when focus moves
			// onto one of them, so they can act on that selection.
			public void focusLost(FocusEvent e) {
				if (e.isTemporary())
					return;

				// update toolbar text actions
				controller.getMainWindow().setTextActionSelection(
						verBodyText.getSelectionStart(),
						verBodyText.getSelectionEnd());

				// update changed version (if needed)
				controller.finalizeScreenHandling();

				// disable toolbar text buttons (unless blue cursor is moved
				// there)
				if (!controller.getMainWindow().isTextButton(
						e.getOppositeComponent()))
					controller.getMainWindow().disableTextActions();

			}
		});

		// verision note
		verNotesText.addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(KeyEvent arg0) {
				// nothing to do...
			}

			// Same Escape and changed-flag rule as the body field, applied to the version notes.
			@Override
			public void keyReleased(KeyEvent arg0) {
				// ESC is pressed
				if (arg0.getKeyCode() == KeyEvent.VK_ESCAPE) {
					// reset to original text
					verNotesText.setText(controller.getSelectedVersion()
							.getNotes());
					versionNotesChanged = false;
					return;
				}
				// text has changed
				// check and update "changed" flag
				if (!GeneralParams.equalNullableStrings(verNotesText.getText(),
						controller.getSelectedVersion().getNotes()))
					versionNotesChanged = true;
			}

			@Override
			public void keyPressed(KeyEvent arg0) {
				// nothing to do...
			}
		});

		// Same focus handling as the body field, compared against the version notes.
		verNotesText.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				if (e.isTemporary())
					return;
				// update changed version (if needed)
				if (!GeneralParams.equalNullableStrings(verNotesText.getText(),
						controller.getSelectedVersion().getNotes())) {
					versionNotesChanged = true;
					controller.finalizeScreenHandling();
					verNotesText.requestFocus();
				}
				// enable toolbar text buttons:
				controller.getMainWindow().enableTextActions(verNotesText);

			}

			public void focusLost(FocusEvent e) {
				if (e.isTemporary())
					return;
				// update toolbar text actions
				controller.getMainWindow().setTextActionSelection(
						verNotesText.getSelectionStart(),
						verNotesText.getSelectionEnd());

				// update changed version (if needed)
				controller.finalizeScreenHandling();

				// disable toolbar text buttons (unless blue cursor is moved
				// there)
				if (!controller.getMainWindow().isTextButton(
						e.getOppositeComponent()))
					controller.getMainWindow().disableTextActions();
			}
		});

		// ans text
		answerText.addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(KeyEvent arg0) {
				// nothing to do...
			}

			// Same Escape and changed-flag rule, compared against the selected answer's text. This
			// assumes the controller has a selected answer whenever this field can get key events.
			// selectAnswer disables the field when no row is selected.
			@Override
			public void keyReleased(KeyEvent arg0) {
				// ESC is pressed
				if (arg0.getKeyCode() == KeyEvent.VK_ESCAPE) {
					// reset to original text
					answerText.setText(controller.getSelectedAnswer().getText());
					answerTextChanged = false;
					return;
				}
				// text has changed
				// check and update "changed" flag
				if (!GeneralParams.equalNullableStrings(answerText.getText(),
						controller.getSelectedAnswer().getText()))
					answerTextChanged = true;
			}

			@Override
			public void keyPressed(KeyEvent arg0) {
				// nothing to do...
			}
		});

		// Same focus handling as the version fields, for the answer text.
		answerText.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				if (e.isTemporary())
					return;
				// update changed answer (if needed)
				if (!GeneralParams.equalNullableStrings(answerText.getText(),
						controller.getSelectedAnswer().getText())) {
					answerTextChanged = true;
					controller.finalizeScreenHandling();
					answerText.requestFocus();
				}

				// enable toolbar text buttons:
				controller.getMainWindow().enableTextActions(answerText);

			}

			public void focusLost(FocusEvent e) {
				if (e.isTemporary())
					return;

				// update toolbar text actions
				controller.getMainWindow().setTextActionSelection(answerText.getSelectionStart(),answerText.getSelectionEnd());

				// update changed answer (if needed)
				controller.finalizeScreenHandling();

				// disable toolbar text buttons (unless blue cursor is moved
				// there)
				if (!controller.getMainWindow().isTextButton(
						e.getOppositeComponent()))
					controller.getMainWindow().disableTextActions();

			}
		});

		// ans notes
		answerNotesText.addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(KeyEvent arg0) {
				// nothing to do...
			}

			// Same Escape and changed-flag rule, applied to the answer notes.
			@Override
			public void keyReleased(KeyEvent arg0) {
				// ESC is pressed
				if (arg0.getKeyCode() == KeyEvent.VK_ESCAPE) {
					// reset to original text
					answerNotesText.setText(controller.getSelectedAnswer()
							.getNotes());
					answerNotesChanged = false;
					return;
				}
				// text has changed
				// check and update "changed" flag
				if (!GeneralParams.equalNullableStrings(
						answerNotesText.getText(), controller
								.getSelectedAnswer().getNotes()))
					answerNotesChanged = true;
			}

			@Override
			public void keyPressed(KeyEvent arg0) {
				// nothing to do...
			}
		});

		// Same focus handling, for the answer notes.
		answerNotesText.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				if (e.isTemporary())
					return;
				// update changed answer (if needed)
				if (!GeneralParams.equalNullableStrings(
						answerNotesText.getText(), controller
								.getSelectedAnswer().getNotes())) {
					answerNotesChanged = true;
					controller.finalizeScreenHandling();
					answerNotesText.requestFocus();
				}

				// enable toolbar text buttons:
				controller.getMainWindow().enableTextActions(answerNotesText);

			}

			public void focusLost(FocusEvent e) {
				if (e.isTemporary())
					return;
				// update toolbar text actions
				controller.getMainWindow().setTextActionSelection(
						answerNotesText.getSelectionStart(),
						answerNotesText.getSelectionEnd());

				// update changed answer (if needed)
				controller.finalizeScreenHandling();

				// disable toolbar text buttons (unless blue cursor is moved
				// there)
				if (!controller.getMainWindow().isTextButton(
						e.getOppositeComponent()))
					controller.getMainWindow().disableTextActions();
			}
		});

	}

	/****************
	 * Private classes
	 ****************/
	static class AnsTable extends JTable implements MouseListener {
		final VersionPropertyPanel outer;

		public AnsTable(VersionPropertyPanel outer) {
			super();
			this.outer = outer;
			this.addMouseListener(this);
		}

		/**
		 * Only a right-button release (BUTTON3) opens the answer popup; all other buttons return
		 * early. The row is read from the click point before anything else.
		 */
		public void mouseReleased(MouseEvent e) {
			Answer ans;
			int ansRow = outer.ansTable.rowAtPoint(e.getPoint());

			if (e.getButton() != MouseEvent.BUTTON3)
				return;

			// select ans
			outer.selectAnswer(ansRow);
			JPopupMenu tmenu;
			tmenu = new JPopupMenu();

			// add ans specific items
			try {
				ans = outer.ansTableModel.getAnswerAtRow(ansRow);
			} catch (Throwable e1) {
				return;
			}

			// The popup items come entirely from the controller, for this answer and the selected
			// version. An empty vector still shows an empty menu.
			Vector<Component> v = outer.controller.getAnsPopUpItems(ans,
					outer.controller.getSelectedVersion());
			for (Iterator<Component> it = v.iterator(); it.hasNext();) {
				tmenu.add(it.next());
			}

			tmenu.show(this, e.getX(), e.getY());
		}

		public void mouseClicked(MouseEvent e) {
			// nothing to do
		}

		public void mouseEntered(MouseEvent e) {
			// nothing to do
		}

		public void mouseExited(MouseEvent e) {
			// nothing to do
		}

		public void mousePressed(MouseEvent e) {
			// nothing to do
		}
	}

}
