package il.ac.dorreno.cs.course236308.e3.med.gui.panels;

import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;
import il.ac.dorreno.cs.course236308.e3.med.parameters.QuestionParams;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog asking what to do with an existing export file: append to it or overwrite it.
 * The mode values are the same in QuestionParams and TestParams.
 */
@SuppressWarnings("serial")
public class AppendOverwriteDialog extends JDialog {

	/** -1 until a choice is made, so cancelling or closing the window leaves -1. */
	private int selectedMode = -1;

	public AppendOverwriteDialog(MainWindow owner, File file) {
		// Modal, so setVisible(true) returns only after the dialog is disposed; getSelectedMode
		// can be read then.
		super(owner, "File exists", true);
		// Closing the window disposes it without touching selectedMode, which stays -1.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		JLabel message = new JLabel(new StringBuffer("File ").append(file.getName())
				.append(" already exists. Append to it or overwrite it?").toString(),
				GeneralParams.ICON_WARNING, JLabel.LEFT);
		message.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonsPanel.add(createButton("Append", QuestionParams.APPEND_MODE));
		buttonsPanel.add(createButton("Overwrite", QuestionParams.REPLACE_MODE));
		// Cancel stores -1, the same value closing the window leaves.
		buttonsPanel.add(createButton("Cancel", -1));

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(message, BorderLayout.CENTER);
		getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
		// pack comes before setLocationRelativeTo so the centring uses the final size.
		pack();
		setResizable(false);
		setLocationRelativeTo(owner);
	}

	/**
	 * A button that sets the given mode and closes the dialog.
	 */
	private JButton createButton(String text, final int mode) {
		JButton button = new JButton(text);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectedMode = mode;
				// Disposing ends the caller's modal wait.
				dispose();
			}
		});
		return button;
	}

	/**
	 * @return APPEND_MODE, REPLACE_MODE, or -1 when cancelled or closed.
	 */
	public int getSelectedMode() {
		return selectedMode;
	}
}
