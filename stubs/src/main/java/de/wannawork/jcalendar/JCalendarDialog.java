// Stand-in for the outside calendar library's date dialog (de.wannawork.jcalendar.JCalendarDialog),
// which can't be had. Written from its caller in 002_med (gui/panels/TestPanel); only the members it calls are here.
package de.wannawork.jcalendar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingUtilities;

/**
 * A modal date picker. It opens in its constructor and returns when closed;
 * getCalendar() then gives the chosen date, or null when cancelled.
 */
@SuppressWarnings("serial")
public class JCalendarDialog extends JDialog {

	/**
	 * The chosen date, null until OK is pressed
	 */
	private Calendar calendar;

	/**
	 * Opens the dialog over owner's window and waits until it is closed
	 */
	public JCalendarDialog(Component owner, String title, String text) {
		super(SwingUtilities.getWindowAncestor(owner), title, ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		final SpinnerDateModel model = new SpinnerDateModel();
		JSpinner spinner = new JSpinner(model);
		spinner.setEditor(new JSpinner.DateEditor(spinner, "yyyy-MM-dd"));

		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				calendar = Calendar.getInstance();
				calendar.setTime(model.getDate());
				dispose();
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);

		JPanel center = new JPanel(new FlowLayout(FlowLayout.LEFT));
		center.add(new JLabel(text));
		center.add(spinner);

		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		pack();
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	/**
	 * The chosen date, or null when the dialog was cancelled
	 */
	public Calendar getCalendar() {
		return calendar;
	}
}
