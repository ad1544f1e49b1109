package il.ac.dorreno.cs.course236308.e3.med.gui.panels;

import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Start-up window, shown while the database is opened and the main window is built.
 * Each setLabel call shows the current step and moves the bar one step on.
 */
@SuppressWarnings("serial")
public class ProgressBar extends JFrame {

	/** Number of steps the start-up reports before the final one. */
	private static final int STEPS_NUM = 4;

	private JLabel label = new JLabel("", GeneralParams.ICON_LOADING, JLabel.LEFT);
	private JProgressBar bar = new JProgressBar(0, STEPS_NUM);

	public ProgressBar() {
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(label, BorderLayout.CENTER);
		panel.add(bar, BorderLayout.SOUTH);
		setContentPane(panel);
		setSize(350, 110);
		setResizable(false);
		// A null reference centres the window on the screen.
		setLocationRelativeTo(null);
	}

	/**
	 * Show the current start-up step; the first call leaves the bar empty.
	 */
	public void setLabel(String msg) {
		// The label starts empty, so the first call only sets text. Each later call moves the bar
		// one step, up to STEPS_NUM: the fifth call fills it and later calls only change the text.
		// An empty msg keeps the next call from moving the bar.
		if (label.getText().length() > 0 && bar.getValue() < bar.getMaximum())
			bar.setValue(bar.getValue() + 1);
		label.setText(msg);
	}

	/**
	 * Fill the bar: the steps left are the last ones before the main window shows.
	 */
	public void setFinalStep() {
		bar.setValue(bar.getMaximum());
	}
}
