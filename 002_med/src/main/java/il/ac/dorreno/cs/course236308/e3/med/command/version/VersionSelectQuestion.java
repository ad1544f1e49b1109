/*
 * Moves the selection from a version to the question it belongs to: the question is fetched from
 * QuestionsFactory by the version's question id, wrapped in a QuestionSelect command, handed to
 * runAndPush, and its id is reported.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.version;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.command.question.QuestionSelect;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.QuestionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;

public class VersionSelectQuestion extends Command{
	
	private Version version;
	
	/**
	 * Reads the dispatcher's current version when the command is built; execute throws a
	 * RetriableException if that version was null.
	 */
	public VersionSelectQuestion() {
		version = CommandDispatcher.getInstance().getCurrentVersion();
	}
	
	public VersionSelectQuestion(Version version) {
		this.version = version;
	}
	
	protected void execute() throws RetriableException, CriticalException {
		if (version == null) 
			throw new RetriableException("Can't execute - no current version defined");
		
		Question question = QuestionsFactory.getInstance().getQuestion(version.getQuestionId());
		runAndPush(new QuestionSelect(question));	
		MedReporter.report("# question marked as current, id = "+ question.getId());
	}
}
