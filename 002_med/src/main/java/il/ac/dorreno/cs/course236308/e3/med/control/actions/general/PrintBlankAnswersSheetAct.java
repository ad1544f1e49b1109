/*
 * Menu action that opens a stored blank answers sheet in an external program when triggered,
 * ignoring any failure to launch it.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.general;

import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class PrintBlankAnswersSheetAct extends AbstractAction {

	public PrintBlankAnswersSheetAct() {
		super("Empty answers sheet", GeneralParams.ICON_IE);
		this.putValue(AbstractAction.SHORT_DESCRIPTION, "Print empty answers sheet");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// The relative path is resolved against the process working directory, so starting the
			// program from another folder makes this point at a missing file.
			Runtime.getRuntime().exec("explorer ..\\images\\text\\answers-sheet.mht");
		} catch (Throwable t) {
			// Don't do anything in that case
		}
	}
}
