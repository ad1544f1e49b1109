/*
 * Base class for formatting actions that wrap the current selection of a text component in a start
 * tag and an end tag, and undo this by restoring the whole earlier text. Call setSelection before
 * execute, because the wrap uses the stored offsets; their defaults of 0 and 0 put both tags at
 * the very start.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.general;

import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

public abstract class TextAct extends CommandAction {

	JTextComponent textArea;
	int selectionBegin = 0;
	int selectionEnd = 0;
	String oldText;

	public TextAct(JTextComponent textArea, MainWindow frame) {
		super("Text action", GeneralParams.ICON_BOLD);
		this.putValue(AbstractAction.SHORT_DESCRIPTION, "Text action");
		this.init(frame);
		this.textArea = textArea;
	}

	public void execute(String startTag, String endTag) {
		oldText = new String(textArea.getText());
		// Example: the text "abcdef" with selection 2 to 4 and the tags <b> and </b> gives
		// "ab<b>cd</b>ef". If an offset is past the text length, or begin is after end, substring
		// throws.
		String newText = new StringBuffer(oldText.substring(0, selectionBegin))
				.append(startTag)
				.append(oldText.substring(selectionBegin, selectionEnd))
				.append(endTag).append(oldText.substring(selectionEnd))
				.toString();
		textArea.setText(newText);
		mainWindow.disableTextActions();
		textArea.requestFocus();
	}

	/**
	 * Undo replaces the entire text with the snapshot taken in execute, so any edits made after
	 * the wrap are lost as well.
	 */
	public void undo() {
		textArea.setText(oldText);
		textArea.requestFocus();
	}

	public void setSelection(int selectionBegin, int selectionEnd) {
		this.selectionBegin = selectionBegin;
		this.selectionEnd = selectionEnd;
	}
}
