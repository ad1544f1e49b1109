/*
 * Clones an answer into a version, both found by id when execute runs, through an AnswerClone
 * command, then tells listeners that properties changed.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.answer.AnswerClone;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.AnswersFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.model.VersionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import javax.swing.Action;

public class AnswerCloneAct extends CommandAction {

    /**
     * Ids of the target version and of the answer to clone; resolved through the factories on each
     * execute, not at construction.
     */
    int verId;
    int ansId;
    
    public AnswerCloneAct(int verId, int ansId, MainWindow frame) {
        super("Clone Answer", GeneralParams.ICON_CLONE);
        putValue(Action.SHORT_DESCRIPTION, "Clone Answer");
        init(frame);
        this.verId = verId;
        this.ansId = ansId;
    }
    
    public void execute() throws RetriableException, CriticalException{
        // If either lookup throws, runCommand and the listener notice are skipped and command
        // keeps its previous value.
        Version ver = VersionsFactory.getInstance().getVersion(verId);
        Answer ans = AnswersFactory.getInstance().getAnswer(ansId);        
        runCommand(new AnswerClone(ver, ans));
        firePropertiesChanged();
    }

}
