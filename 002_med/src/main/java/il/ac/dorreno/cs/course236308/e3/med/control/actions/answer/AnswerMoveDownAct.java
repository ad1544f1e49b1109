/*
 * Moves an answer one place later by raising its ordinal through an AnswerSetOrdinal command,
 * unless it is already last, then notifies listeners.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.answer.AnswerSetOrdinal;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.AnswersFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.VersionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import javax.swing.Action;

public class AnswerMoveDownAct  extends CommandAction {
	int ansId;
    
    public AnswerMoveDownAct(int ansId, MainWindow frame) {
        super("Move Down", GeneralParams.ICON_DOWN);
        putValue(Action.SHORT_DESCRIPTION, "Increase Answer's Ordinal");
        init(frame);
        this.ansId = ansId;
    }
    
    //increase Ordinal
    public void execute() throws RetriableException, CriticalException{
    	Answer ans = AnswersFactory.getInstance().getAnswer(ansId);
    	try{
    		// Last place is when the ordinal equals the version's answer count: with 4 answers,
    		// ordinal 4 returns at once, while ordinal 2 becomes 3.
    		if(ans.getOrdinal() == VersionsFactory.getInstance().getVersion(ans.getVersionId()).getAnswers().size())
    			return;
    	}catch(Throwable e){
    	    return;
    	}
        // The raised ordinal is narrowed to byte for the command.
        runCommand(new AnswerSetOrdinal(ans, (byte)(ans.getOrdinal() + 1)));
        firePropertiesChanged();
    }


}
