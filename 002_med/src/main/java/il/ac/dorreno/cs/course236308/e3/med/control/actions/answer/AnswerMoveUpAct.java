/*
 * Moves an answer one place earlier by lowering its ordinal through an AnswerSetOrdinal command,
 * then notifies listeners.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.answer.AnswerSetOrdinal;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.AnswersFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import javax.swing.Action;

public class AnswerMoveUpAct extends CommandAction {
	int ansId;
    
    public AnswerMoveUpAct(int ansId, MainWindow frame) {
        super("Move Up", GeneralParams.ICON_UP);
        putValue(Action.SHORT_DESCRIPTION, "Decrease Answer's Ordinal");
        init(frame);
        this.ansId = ansId;
    }
    
    //decrease Ordinal
    public void execute() throws RetriableException, CriticalException{
    	Answer ans = AnswersFactory.getInstance().getAnswer(ansId);
    	// Ordinal 1 is the first place, so nothing runs and no listener is notified; ordinal 3
    	// would become 2.
    	if(ans.getOrdinal() == 1)
    		return;
        // The lowered ordinal is narrowed to byte for the command.
        runCommand(new AnswerSetOrdinal(ans, (byte)(ans.getOrdinal() - 1)));
        firePropertiesChanged();
    }


}
