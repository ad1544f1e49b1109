/*
 * Edits program settings that live in static fields of the parameter classes. The dialog is built
 * once and hides on close, so the same components are reused. Each activate copies the current
 * static values into the fields and boxes, then shows the dialog modally. OK runs apply, which
 * writes the trimmed texts and the flags back, routes the illegal-states flag through the main
 * window, saves through OptionsLoader and redraws the active panel. Cancel or closing only hides
 * the dialog, leaving the settings untouched, and the next activate overwrites any unsaved edits
 * by reloading.
 */
package il.ac.dorreno.cs.course236308.e3.med.gui.panels;

import il.ac.dorreno.cs.course236308.e3.med.control.OptionsLoader;
import il.ac.dorreno.cs.course236308.e3.med.control.controllers.MainWindowController;
import il.ac.dorreno.cs.course236308.e3.med.parameters.CategoryParams;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;
import il.ac.dorreno.cs.course236308.e3.med.parameters.QuestionParams;
import il.ac.dorreno.cs.course236308.e3.med.parameters.TestParams;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog editing the settings kept in the options file (see OptionsLoader).
 * Built once and hidden; activate() reloads the fields from the current settings and shows it.
 */
@SuppressWarnings("serial")
public class OptionsDialog extends JDialog {

	/**
	 * The parent window of the dialog, and also the way apply reaches the illegal-states panel and
	 * the main controller.
	 */
	private MainWindow owner;

	private JTextField newCategoryNameText = new JTextField(20);
	private JTextField defaultLanguageText = new JTextField(20);
	private JTextField questionExtText = new JTextField(20);
	private JTextField testExtText = new JTextField(20);
	private JTextField xhtmlExtText = new JTextField(20);
	private JCheckBox showConfirmationsBox = new JCheckBox("Show confirmation dialogs");
	private JCheckBox showIllegalStatesBox = new JCheckBox("Show illegal states panel");
	private JCheckBox showQuestionLinksBox = new JCheckBox("Show questions linked to a category");
	private JCheckBox showSubcatQuestionsBox = new JCheckBox("Show questions of sub-categories");

	public OptionsDialog(MainWindow owner) {
		super(owner, "Settings", true);
		this.owner = owner;
		// Hiding instead of disposing keeps the components alive for the next activate.
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

		// Five label and field pairs, filled left to right, so labels land in the first column and
		// their fields in the second.
		JPanel fieldsPanel = new JPanel(new GridLayout(5, 2, 5, 5));
		fieldsPanel.add(new JLabel("Default name for a new category"));
		fieldsPanel.add(newCategoryNameText);
		fieldsPanel.add(new JLabel("Default question language"));
		fieldsPanel.add(defaultLanguageText);
		fieldsPanel.add(new JLabel("Question export file extension"));
		fieldsPanel.add(questionExtText);
		fieldsPanel.add(new JLabel("Test export file extension"));
		fieldsPanel.add(testExtText);
		fieldsPanel.add(new JLabel("XHTML file extension"));
		fieldsPanel.add(xhtmlExtText);

		JPanel boxesPanel = new JPanel(new GridLayout(4, 1));
		boxesPanel.add(showConfirmationsBox);
		boxesPanel.add(showIllegalStatesBox);
		boxesPanel.add(showQuestionLinksBox);
		boxesPanel.add(showSubcatQuestionsBox);

		JPanel centerPanel = new JPanel(new BorderLayout(5, 10));
		centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		centerPanel.add(fieldsPanel, BorderLayout.NORTH);
		centerPanel.add(boxesPanel, BorderLayout.CENTER);

		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// apply runs before hiding; since the dialog is modal, the activate call that
				// showed it returns only after both steps.
				apply();
				setVisible(false);
			}
		});
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel writes nothing back; the edited text stays in the hidden fields until the
				// next activate replaces it.
				setVisible(false);
			}
		});
		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonsPanel.add(okButton);
		buttonsPanel.add(cancelButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(centerPanel, BorderLayout.CENTER);
		getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
		pack();
		// The dialog is not resizable, so the packed layout is the final one.
		setResizable(false);
	}

	/**
	 * Fill the fields with the current settings and show the dialog.
	 */
	public void activate() {
		newCategoryNameText.setText(CategoryParams.newCategoryDefaultName);
		defaultLanguageText.setText(QuestionParams.defaultQuestionLanguage);
		questionExtText.setText(QuestionParams.xmlQuestionFileExtension);
		testExtText.setText(TestParams.xmlFileExtension);
		xhtmlExtText.setText(TestParams.xhtmlFileExtension);
		showConfirmationsBox.setSelected(GeneralParams.showConfirmDialogs);
		showIllegalStatesBox.setSelected(GeneralParams.showIllegalStates);
		showQuestionLinksBox.setSelected(CategoryParams.showIncludingLinks);
		showSubcatQuestionsBox.setSelected(CategoryParams.showAllSubQuestions);
		// Centering on each showing follows the owner if it has moved since the last time.
		setLocationRelativeTo(owner);
		// Modal: this call blocks until OK or Cancel hides the dialog.
		setVisible(true);
	}

	/**
	 * Set the settings from the fields, store them in the options file and show the active
	 * panel again so the question-list settings take effect.
	 */
	private void apply() {
		// Trimming drops the spaces around the typed text; a blank field stores an empty string.
		CategoryParams.newCategoryDefaultName = newCategoryNameText.getText().trim();
		QuestionParams.defaultQuestionLanguage = defaultLanguageText.getText().trim();
		QuestionParams.xmlQuestionFileExtension = questionExtText.getText().trim();
		TestParams.xmlFileExtension = testExtText.getText().trim();
		TestParams.xhtmlFileExtension = xhtmlExtText.getText().trim();
		GeneralParams.showConfirmDialogs = showConfirmationsBox.isSelected();
		CategoryParams.showIncludingLinks = showQuestionLinksBox.isSelected();
		CategoryParams.showAllSubQuestions = showSubcatQuestionsBox.isSelected();
		// The window keeps GeneralParams.showIllegalStates itself, as its record of the panel.
		owner.showIllegalItemsPanel(showIllegalStatesBox.isSelected());
		// Store runs after every setting above has been assigned, including the flag the window
		// sets in showIllegalItemsPanel.
		OptionsLoader.Store();

		MainWindowController controller = owner.getMainWindowController();
		// Shows the selected node again in its panel, so the two CategoryParams display flags set
		// above are read anew.
		controller.getActivePanel().showGUI(controller.getActiveNode());
	}
}
