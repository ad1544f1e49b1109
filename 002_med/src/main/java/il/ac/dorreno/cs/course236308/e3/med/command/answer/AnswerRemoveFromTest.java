/*
 * A command that deletes one test-answer link through the TestAnswersFactory singleton and logs
 * the answer and test ids. Undo stores the same TestAnswer object back through the same factory,
 * so the object given at construction is both what is removed and what is restored.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.TestAnswer;
import il.ac.dorreno.cs.course236308.e3.med.model.TestAnswersFactory;

/**
 * removes answerId from the list of answerIds this instance of 
 * Test keeps
 *
 */
public class AnswerRemoveFromTest extends Command {	
	/**
	 * Set once by the constructor; execute and undo both act on this same instance.
	 */
	private TestAnswer testAnswer = null;
	
	public AnswerRemoveFromTest( TestAnswer testAnswer ) {
		this.testAnswer = testAnswer;
	}	
	
	@Override
	protected void execute() throws RetriableException, CriticalException {
		// The delete runs before the report, so an exception thrown here skips the log line.
		TestAnswersFactory.getInstance().deleteTestAnswer(this.testAnswer);		
		
		// log message		
		MedReporter.report( new StringBuffer().append( "# test answer deleted, id = " ).append( testAnswer.getAnswerId() )
				.append( ", for test " ).append(testAnswer.getTestId() ).toString() );
	}
	
    public void undo() throws RetriableException, CriticalException {
    	// store the deleted test answer again
    	TestAnswersFactory.getInstance().storeTestAnswer(this.testAnswer);    	
    }
    
	public String toString() {
		return "Remove answer from Test";
	}
}
