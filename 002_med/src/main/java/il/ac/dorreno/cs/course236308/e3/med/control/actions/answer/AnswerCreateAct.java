/*
 * Creates a new answer in the version with the given id by running an AnswerCreate command, then
 * tells listeners that node properties changed.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.answer.AnswerCreate;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.model.VersionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import javax.swing.Action;

public class AnswerCreateAct extends CommandAction {
    /**
     * The version is looked up by this id each time execute runs, so the action holds no model
     * reference between calls.
     */
    int verId;
    
    public AnswerCreateAct(int verId, MainWindow frame) {
        super("Create New Answer", GeneralParams.ICON_NEW);
        putValue(Action.SHORT_DESCRIPTION, "Create Answer");
        init(frame);
        this.verId = verId;
    }

    public void execute() throws RetriableException, CriticalException{
        Version ver = VersionsFactory.getInstance().getVersion(verId);
        runCommand(new AnswerCreate(ver));
        firePropertiesChanged();
    }

}
