/*
 * Builds a modal report from two table models supplied by the caller: the succeeded actions on top
 * and the failed actions below, each in its own titled, scrolled table. The constructor only
 * builds, sizes and centers the dialog. The caller must show it, and because it is modal that call
 * blocks until OK or the window close disposes it.
 */
package il.ac.dorreno.cs.course236308.e3.med.gui.panels;

import il.ac.dorreno.cs.course236308.e3.med.gui.datamodels.MultiActionFailedActTableModel;
import il.ac.dorreno.cs.course236308.e3.med.gui.datamodels.MultiActionSuccessActTableModel;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Modal report of a multi-action: the actions that succeeded and the ones that failed, with the
 * reason of each failure.
 */
@SuppressWarnings("serial")
public class MultiActionDialog extends JDialog {

	public MultiActionDialog(MainWindow owner, MultiActionSuccessActTableModel successModel,
			MultiActionFailedActTableModel failedModel, String title) {
		// Passing true makes the dialog modal, so the main window takes no input until the report
		// is closed.
		super(owner, title, true);
		// Closing from the window frame disposes the dialog just as OK does, so each report is a
		// one-use instance.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// Two rows of equal height, 5 pixels apart: successes in the first row, failures in the
		// second.
		JPanel tablesPanel = new JPanel(new GridLayout(2, 1, 5, 5));
		tablesPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		tablesPanel.add(createTablePanel("Succeeded actions", GeneralParams.ICON_SUCCESS, successModel));
		tablesPanel.add(createTablePanel("Failed actions", GeneralParams.ICON_FAILURE, failedModel));

		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonsPanel.add(okButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(tablesPanel, BorderLayout.CENTER);
		getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
		pack();
		// Centering must follow pack, because the dialog's size is only known after packing.
		setLocationRelativeTo(owner);
	}

	/**
	 * A titled, scrolled, read-only table over the given model.
	 */
	private JPanel createTablePanel(String text, Icon icon, TableModel model) {
		JTable table = new JTable(model);
		// Gives each scroll pane a preferred area of 500 by 120, which pack then uses to size the
		// whole dialog.
		table.setPreferredScrollableViewportSize(new Dimension(500, 120));
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JLabel(text, icon, JLabel.LEFT), BorderLayout.NORTH);
		panel.add(new JScrollPane(table), BorderLayout.CENTER);
		return panel;
	}
}
