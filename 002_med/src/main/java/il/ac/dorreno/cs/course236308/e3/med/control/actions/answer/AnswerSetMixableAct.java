/*
 * Sets or clears an answer's mixable flag through an AnswerSetMixable command, with the answer
 * found by id at execute time, then notifies listeners.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.answer.AnswerSetMixable;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.AnswersFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import javax.swing.Action;

public class AnswerSetMixableAct extends CommandAction {

	int ansId;
	boolean mixable;
    
    public AnswerSetMixableAct(int ansId, boolean mixable, MainWindow frame) {
        // Label and icon follow the flag: true gives "Mark as Mixable" with the random icon, false
        // gives "Mark as Non Mixable" with the not-random icon.
        super(new StringBuffer("Mark as ").append(mixable?"":"Non ").append("Mixable").toString(),
        		mixable? GeneralParams.ICON_RANDOM: GeneralParams.ICON_NOT_RANDOM);
        // Tooltip reads "Set Randomizable property" for true and "Clear Randomizable property" for
        // false.
        putValue(Action.SHORT_DESCRIPTION, new StringBuffer(mixable?"Set":"Clear").append(" Randomizable property").toString());
        init(frame);
        this.ansId = ansId;
        this.mixable = mixable;
    }
    
    public void execute() throws RetriableException, CriticalException {
    	Answer ans = AnswersFactory.getInstance().getAnswer(ansId);
        runCommand(new AnswerSetMixable(ans, mixable));
        firePropertiesChanged();
    }

}
