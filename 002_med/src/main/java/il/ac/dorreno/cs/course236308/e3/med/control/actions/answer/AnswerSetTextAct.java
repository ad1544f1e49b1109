/*
 * Replaces the text of an answer, found by id when execute runs, through an AnswerSetText command,
 * then notifies listeners that properties changed.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.answer.AnswerSetText;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.AnswersFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import javax.swing.Action;

public class AnswerSetTextAct extends CommandAction {

	int ansId;
	/**
	 * Passed to the command as is; this action keeps no earlier text, so undo relies on the stored
	 * command.
	 */
	String text;
    
	public AnswerSetTextAct(int ansId, String text, MainWindow frame) {
        super("Set Answer Text", GeneralParams.ICON_NONE);
        putValue(Action.SHORT_DESCRIPTION, "Set Answer Text");
        init(frame);
        this.ansId = ansId;
        this.text = text;
    }
    
    public void execute() throws RetriableException, CriticalException {
    	Answer ans = AnswersFactory.getInstance().getAnswer(ansId);
        runCommand(new AnswerSetText(ans, text));
        firePropertiesChanged();
    }
       
}
