/*
 * Bold formatting action: wraps the selection stored on TextAct in <b> and </b>, and its undo
 * restores the earlier text.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.general;

import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.text.JTextComponent;

public class TextSetBoldAct extends TextAct {

	/**
	 * The parent constructor sets a generic description and icon; these putValue calls replace
	 * both with the bold ones.
	 */
	public TextSetBoldAct(JTextComponent textArea, MainWindow frame) {
		super(textArea, frame);
		this.putValue(AbstractAction.SHORT_DESCRIPTION, "Bold");
		this.putValue(Action.SMALL_ICON, GeneralParams.ICON_BOLD);
	}

	@Override
	public void execute() throws RetriableException, CriticalException {
		super.execute("<b>", "</b>");
	}

}
