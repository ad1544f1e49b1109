/*
 * Replaces the notes of an answer, found by id when execute runs, with text given at construction;
 * the change goes through an AnswerSetComment command and listeners are told afterwards.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.answer.AnswerSetComment;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.AnswersFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import javax.swing.Action;

public class AnswerSetNotesAct extends CommandAction {

	int ansId;
	/**
	 * Passed to the command as is; this action keeps no earlier value, so undo relies on the
	 * stored command.
	 */
	String text;
    
	public AnswerSetNotesAct(int ansId, String text, MainWindow frame) {
        super("Set Answer Notes", GeneralParams.ICON_NONE);
        putValue(Action.SHORT_DESCRIPTION, "Set Answer Notes");
        init(frame);
        this.ansId = ansId;
        this.text = text;
    }
    
    public void execute() throws RetriableException, CriticalException {
    	Answer ans = AnswersFactory.getInstance().getAnswer(ansId);
        runCommand(new AnswerSetComment(ans, text));
        firePropertiesChanged();
    }

}
