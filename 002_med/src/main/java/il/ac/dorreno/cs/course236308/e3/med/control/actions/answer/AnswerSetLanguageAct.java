/*
 * Sets the language of an answer, found by id at execute time, to the string given at
 * construction, through an AnswerSetLanguage command, then notifies listeners.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.answer.AnswerSetLanguage;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.AnswersFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import javax.swing.Action;

public class AnswerSetLanguageAct extends CommandAction {

	int ansId;
	/**
	 * Passed to the command unchanged; this class does no check on it.
	 */
	String lang;
    
	public AnswerSetLanguageAct(int ansId, String lang, MainWindow frame) {
        super("Set Answer Language", GeneralParams.ICON_NONE);
        putValue(Action.SHORT_DESCRIPTION, "Set Answer Language");
        init(frame);
        this.ansId = ansId;
        this.lang = lang;
    }
    
    public void execute() throws RetriableException, CriticalException {
    	Answer ans = AnswersFactory.getInstance().getAnswer(ansId);
        runCommand(new AnswerSetLanguage(ans, lang));
        firePropertiesChanged();
    }

}
