/*
 * Marks an answer, found by id when execute runs, as correct by running an AnswerMarkAsCorrect
 * command, then notifies listeners of a property change.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.answer.AnswerMarkAsCorrect;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.AnswersFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import javax.swing.Action;

public class AnswerMarkAsCorrectAct extends CommandAction {
    private int ansId;
    
    public AnswerMarkAsCorrectAct(int ansId, MainWindow frame) {
        super("Set As Correct", GeneralParams.ICON_CORRECT);
        putValue(Action.SHORT_DESCRIPTION, "Set Answer as Correct for selected Version");
        init(frame);
        this.ansId = ansId;
    }
    
    public void execute() throws RetriableException, CriticalException {
    	Answer ans = AnswersFactory.getInstance().getAnswer(ansId);
        // Only the answer is passed to the command; no version is looked up here, unlike the clone
        // and create actions.
        runCommand(new AnswerMarkAsCorrect(ans));
        firePropertiesChanged();
    }

}
