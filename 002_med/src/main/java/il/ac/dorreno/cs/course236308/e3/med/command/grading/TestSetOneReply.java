package il.ac.dorreno.cs.course236308.e3.med.command.grading;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.AnswersFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestRepliesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestReply;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTaker;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;

import java.util.List;

/**
 * TestSetOneReply
 * Sets the given student's reply. 
 * If the reply already exists, it is removed first.
 * If the reply currently does not exist, it just continues.
 * 
 *
 */
public class TestSetOneReply extends Command {
	
	TestTaker testTaker;
	
	TestVersion testVersion;
	
	int answerId;
	
	TestReply oldTestReply;
	
	TestReply newTestReply;

	/**
	 * constructor
	 * @pre taker != null
	 * @param testVersion TestVersion
	 * @param testTaker TestTaker
	 * @param answerId int indicates the new answerId to set
	 */
	public TestSetOneReply(TestTaker testTaker, TestVersion testVersion, int answerId){
		this.testTaker = testTaker;
		this.testVersion = testVersion;
		this.answerId = answerId;
	}
	
	// @override
	protected void execute() throws RetriableException, CriticalException{
		TestRepliesFactory trf = TestRepliesFactory.getInstance();
		
		List reps = trf.getTestRepliesByVersion(testTaker.getId(),
				testVersion.getVersion().getId(), testVersion.getTestId());
		// Only the first existing reply for this version is kept and replaced; any further ones
		// are left untouched.
		if (reps.size() != 0){
			oldTestReply = (TestReply) reps.get(0);
		}
		// Deleting first keeps a single reply for this taker and version after execute.
		if (oldTestReply != null)
			trf.deleteTestReply(oldTestReply);
		newTestReply = new TestReply();
		newTestReply.setTestId( testVersion.getTestId() );
		newTestReply.setTestTakerId( testTaker.getId() );
		// The answer's text is copied into the reply so it stores both the id and the text.
		Answer ans = AnswersFactory.getInstance().getAnswer(answerId);
		newTestReply.setAnswerId(answerId);
		newTestReply.setAnswerText(ans.getText());
		trf.createTestReply(newTestReply);
	}
	
	// @override
	public void undo() throws CriticalException, RetriableException {
		TestRepliesFactory trf = TestRepliesFactory.getInstance();
		// The new reply is deleted before the old one is recreated, restoring the state from
		// before execute.
		trf.deleteTestReply(newTestReply);
		if (oldTestReply != null)
			trf.createTestReply(oldTestReply);
	}
	
	// @override
	public String toString(){
		// Reads the new reply, so calling this before execute throws NullPointerException.
		return "Set Reply: TestTaker: "+newTestReply.getTestTakerId()
		+" AnswerId: "+newTestReply.getAnswerId();
	}
}
