package il.ac.dorreno.cs.course236308.e3.med.gui.panels;

import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The About box of the program. Built once, shown by activate().
 */
@SuppressWarnings("serial")
public class HelpAboutPanel extends JPanel {

	private MainWindow owner;

	public HelpAboutPanel(MainWindow owner) {
		super(new BorderLayout(5, 10));
		this.owner = owner;
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		add(new JLabel(GeneralParams.ICON_HEADER), BorderLayout.NORTH);
		add(new JLabel("<html><b>MED Application</b><br>Multiple choice Exam Developer</html>",
				JLabel.CENTER), BorderLayout.CENTER);
	}

	/**
	 * Show the About box over the main window.
	 */
	public void activate() {
		// The panel itself is the dialog's message, so the same components are reused on every
		// showing. PLAIN_MESSAGE adds no stock icon next to the header image.
		JOptionPane.showMessageDialog(owner, this, "About MED", JOptionPane.PLAIN_MESSAGE);
	}
}
