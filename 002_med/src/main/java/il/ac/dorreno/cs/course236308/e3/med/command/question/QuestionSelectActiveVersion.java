/*
 * Makes the question's active version the current version by starting a child VersionSelect
 * command through runAndPush. It rejects a missing question, a cancelled question and a question
 * that has no active version. Because undo is not overridden here, reversing the selection depends
 * on how the base Command handles its pushed children.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.command.version.VersionSelect;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.model.VersionsFactory;

/*Select Active version.
 * 
 *MedSystem 
 *
 */
public class QuestionSelectActiveVersion extends Command {

	private Question question;
	
	/**
	 * Takes the dispatcher's current question at construction; it may be null.
	 */
	public QuestionSelectActiveVersion() {
		question = CommandDispatcher.getInstance().getCurrentQuestion();
	}
	
	public QuestionSelectActiveVersion(Question question) {
		this.question = question;
	}

	@Override
	protected void execute() throws RetriableException, CriticalException {
		if (question==null) throw new RetriableException("Can't execute - no current question defined");			
		if (question.isCancelled()) throw new RetriableException("Can't execute - question is cancelled");			
		// This check must come before the unboxing below, which would fail on a null id.
		if (question.getActiveVersionId() == null) throw new RetriableException("Can't execute - question has no active version");
	
		int activeId = question.getActiveVersionId();
		
		// May throw if no version record has this id; the exception passes to the caller
		// unchanged.
		Version currVersion = VersionsFactory.getInstance().getVersion(activeId);
		runAndPush(new VersionSelect(currVersion));
		MedReporter.report ("# new current version was set , id = "+  activeId);
	}
}
