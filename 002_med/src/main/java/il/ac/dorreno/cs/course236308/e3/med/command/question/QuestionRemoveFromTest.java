/*
 * Removes a question's active version from a test as an undoable command. It first checks that a
 * test and a question are known, that the question's active version exists and belongs to that
 * question, that the test status is "U", and that a test-version record links the test to that
 * version. Each answer of that record is then removed through a child AnswerRemoveFromTest command
 * started with runAndPush, before the record itself is deleted, the test's question statistics are
 * recomputed and a report line is written. Undo puts the record back before the child commands are
 * reversed.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.command.answer.AnswerRemoveFromTest;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestAnswer;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.model.VersionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.stats.StatisticData;

/*/** 
 * Remove given question from test, if not given,
 * use Help functions from CommandDispatcher to get current selections 
 * 
 *MedSystem 
 *
 */
public class QuestionRemoveFromTest extends Command {
		
		/**
		 * Test and question come from the constructor; activeVersion and testVersion are filled
		 * during execute and kept so that undo can store the same record again.
		 */
		private Test test;
		private Question question;
		private Version activeVersion;
		private TestVersion testVersion;
		
		
		/**
		 * Captures the dispatcher's current question and test when the command is built, not when
		 * it runs, so later selection changes do not affect it.
		 */
		public QuestionRemoveFromTest() {
			question = CommandDispatcher.getInstance().getCurrentQuestion();
			test = CommandDispatcher.getInstance().getCurrentTest();
		}
		
		public QuestionRemoveFromTest(Test test,Question question){
			this.question = question;
			this.test= test;
		}
		
		@Override
		protected void execute() throws CriticalException, RetriableException {
			if (test== null) {
				throw new RetriableException("Can't execute - no current test defined");			
			}		
			if (question== null) {
				throw new RetriableException("Can't execute - no current question defined");			
			}			 	
			
			// Checked before the lookup because a question may have no active version, and the id
			// is passed on to getVersion.
			if (question.getActiveVersionId()==null){
				throw new RetriableException("Can't execute - no active Version defined for current question");			
			}
			// A failed lookup is rethrown as an integrity message naming both ids.
			try {
				activeVersion = VersionsFactory.getInstance().getVersion( question.getActiveVersionId() );
			} catch (RetriableException e) {
				throw new RetriableException("Referential integrity violation - in question "+ question.getId() + " active Version is"+ question.getActiveVersionId()+ " without such record in Version table");
			}
				
			// Rejects an active version whose owning question differs from this question.
			if (activeVersion.getQuestionId()!=question.getId()){
				throw new RetriableException("Referential integrity violation - in question "+ question.getId() + " active Version is"+ question.getActiveVersionId()+ " however,this version does not belong to the question");
			}

			// check if the test is in  U status
			
			if (!test.getStatus().equals("U")){
				throw new RetriableException("Only Exams which are \"Under Constraction\" can be edited");	
			}
			// A missing test-version record means the active version was never added to this test.
			try {
				testVersion = TestVersionsFactory.getInstance().getTestVersion( test.getId(), activeVersion.getId() );
			} catch (RetriableException e2) {
				throw new RetriableException("Can't execute - active Version not included into current test");			
			}
						
			// removing all answers 
			while (testVersion.getTestAnswers().size()>0){
				TestAnswer testAns = (TestAnswer) testVersion.getTestAnswers().get(0);			
				runAndPush(new AnswerRemoveFromTest (testAns));
			}
			
			// removing test Version itself
			TestVersionsFactory.getInstance().deleteTestVersion(testVersion);
			

			//update test statistics
			StatisticData.getInstance().updateQuestionsStatistics(test.getId());
			
			// Reached only after every check passed and the record was deleted.
			MedReporter.report("# question removed from test, question id="+question.getId()+" test id="+test.getId());
		}
		
		/**
		 * Order matters: the test version record is stored again first, then super.undo()
		 * restores its answers and the statistics are recomputed.
		 */
		@Override
		public void undo() throws RetriableException,  CriticalException {
			TestVersionsFactory.getInstance().storeTestVersion(testVersion);			
			super.undo(); 				
			
			//update test statistics
			StatisticData.getInstance().updateQuestionsStatistics(test.getId());
			
		}	

		@Override
		public String toString() {
				return "Remove Question from Test";
		}	
}
