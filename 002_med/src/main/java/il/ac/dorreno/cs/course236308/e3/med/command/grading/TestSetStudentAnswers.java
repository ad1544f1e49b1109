/*
 * Records one student's answer letters for a test as reply records, as a command that can be
 * undone. execute first has checkArguments check the student, the test and each letter against the
 * test copy scrambled by the student's notebook number. It then builds a per-sheet checksum from
 * the letters, and either compares it with the caller's values or prints it when none were given.
 * Each question's answer is then stored by sub-commands that update, delete or create replies, and
 * each sub-command has its own undo.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.grading;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestRepliesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestReply;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTaker;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.TestParams;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class TestSetStudentAnswers extends Command {
	private char[] answersArray;
	/**
	 * Holds checksum values in the layout checkSumCalculate returns; null means there is nothing
	 * to compare, so the computed values are printed instead.
	 */
	private int[] checkSumArray;
	private TestTaker testTaker;
	private Test test;
	/**
	 * Gives the cell count of each checksum row: the most answers any question has, plus one for
	 * the total in column 0. checkSumCalculate sets it, and printCheckSum relies on it.
	 */
	private int maxAnswersNum;
	
	public static final int ANSWERS_NUM_PER_SHEET=TestParams.ANSWERS_NUM_PER_SHEET;
	public static final int CHECKSUM_ROWS_NUM=TestParams.CHECKSUM_ROWS_NUM;
	/**
	 * Indexed by answer letter ('a' at 0), each entry says whether that letter's box is grey on
	 * odd-numbered questions; even-numbered questions use the opposite shade.
	 */
	private boolean[] answerFirstRowGrey={false, true, false, false, true, false, true, false, true, false};
	
	public TestSetStudentAnswers(char[] answersArray, int[] checkSumArray) {
		super();
		this.answersArray = answersArray;
		this.checkSumArray = checkSumArray;
		// The current student and test are read from the dispatcher when the command is built, not
		// when it runs.
		testTaker = CommandDispatcher.getInstance().getCurrentTestTaker();
		test = CommandDispatcher.getInstance().getCurrentTest();
		maxAnswersNum = 0;
	}
	
	public TestSetStudentAnswers(Test test, TestTaker testTaker, char[] answersArray, int[] checkSumArray) {
		super();
		this.answersArray = answersArray;
		this.checkSumArray = checkSumArray;
		this.testTaker = testTaker;
		this.test = test;
		maxAnswersNum = 0;
	}
	
	protected void execute() throws RetriableException, CriticalException {
		// checking data correctness
		checkArguments();
		
		// check checksum
		int[] rigthCheckSumArray = checkSumCalculate();
		
		if (checkSumArray!=null) {
			if (rigthCheckSumArray.length != checkSumArray.length)
				throw new RetriableException("Number of checksum values is wrong");
			
			for (int i=0; i<checkSumArray.length; i++) {
				if (checkSumArray[i]!=rigthCheckSumArray [i])
					throw new RetriableException ("Checksum is wrong");
			}
		}
		
		// A fresh copy is fetched by id and scrambled for this student, so the versions below are
		// in the same order as answersArray.
		test = TestsFactory.getInstance().getCopyOfTest(test.getId()); 
		test.toScrambled(testTaker.getNotebookNumber());

		// store the data
		List<TestVersion> versions = test.getTestVersions();
		ListIterator<TestVersion> i = versions.listIterator();
		while (i.hasNext()) {
			int index = i.nextIndex();
			TestVersion tv = i.next();
			List<Answer> answers = tv.getVersion().getAnswers();
			TestReply reply = new TestReply();
			// An 'x' gives index 23, so a blank question is skipped by the check below as long as
			// its version has no more than 23 answers.
			int answerIndex = getIndex (answersArray[index]);
			if (answerIndex>=answers.size()) continue;
			Answer ans = answers.get(answerIndex); 
			// find prev. answer
			try {
				// Looks for a reply this student already has for this test and this exact answer;
				// if one exists, the update rewrites it with the same answer id.
				reply = TestRepliesFactory.getInstance().getTestReply(testTaker.getId(), test.getId(), ans.getId());
				// update reply
				Command updateCommand = new UpdateTestReplyDetails (reply, ans.getId());
				runAndPush(updateCommand);
			} catch (RetriableException e) {
				// delete all prev. replies for this version 
				List<TestReply> repliesForVersion = TestRepliesFactory.getInstance().getTestRepliesByVersion(testTaker.getId(), ans.getVersionId(), test.getId());
				for (Iterator<TestReply> repliesIterator=repliesForVersion.iterator(); repliesIterator.hasNext();) 
					runAndPush(new TestDeleteOneReply(testTaker, tv, repliesIterator.next().getAnswerId()));
				
				// store new reply
				reply.setAnswerId(ans.getId());
				reply.setTestId(test.getId());
				reply.setAnswerText(ans.getText());
				reply.setTestTakerId(testTaker.getId());
				Command storeCommand = new TestStoreReply(reply);
				runAndPush(storeCommand);
			}
		}
		if (checkSumArray==null) 
			printCheckSum(rigthCheckSumArray);
		MedReporter.report(new StringBuffer ("# answers of student ").append(testTaker.getId()).append(" , exam id = ").append(test.getId()).append(" were set").toString());
	}
	
	/**
	 * Builds the flat checksum array: for each sheet there are three rows of maxAnswersNum cells
	 * (white, grey, their sum), and each row is its total followed by one count per letter. For
	 * example, if questions 1 to 3 are answered a, b, x, then a on odd question 1 is white, b on
	 * even question 2 inverts its grey entry and so is white, and x is skipped; the white row is
	 * 2, 1, 1, the grey row is all zero, and the sum row is 2, 1, 1.
	 */
	private int[] checkSumCalculate () {
		// Sheet count is the number of sheets the questions fill, so 20 questions give 1 sheet and 45 give 3.
		int sheetsNum=(test.getTestVersions().size()+ANSWERS_NUM_PER_SHEET-1)/ANSWERS_NUM_PER_SHEET;
		
		// set maximum answers number, afresh on every run (a redo runs again)
		maxAnswersNum = 0;
		List<TestVersion> versions = test.getTestVersions();
		ListIterator<TestVersion> i = versions.listIterator();
		while (i.hasNext()) {
			TestVersion tv = i.next();
			int currNum = tv.getTestAnswers().size();
			if (currNum>maxAnswersNum) maxAnswersNum = currNum;
		}
		maxAnswersNum++; // extra column 0 holds the horizontal total
		
		// calculate checksum per sheets
		int[] calcCheckSum=new int[sheetsNum*maxAnswersNum*CHECKSUM_ROWS_NUM];
		int index=0; // index of the current cell of the CheckSum
		
		for (int sheet=0; sheet<sheetsNum; sheet++) {
			int sheetQuestionNum = ANSWERS_NUM_PER_SHEET;
			// The last sheet takes only what is left: 45 questions at 20 per sheet leave 5 for the
			// third sheet.
			if (test.getTestVersions().size() - sheet*ANSWERS_NUM_PER_SHEET < ANSWERS_NUM_PER_SHEET) // last sheet
				sheetQuestionNum = test.getTestVersions().size() - sheet*ANSWERS_NUM_PER_SHEET;
			char sheetAnswers[] = new char [sheetQuestionNum];
			for (int j=0; j<sheetQuestionNum; j++) { // copy the relevant answers from global array
				sheetAnswers[j] = answersArray[sheet*ANSWERS_NUM_PER_SHEET+j];
			}
			// Rows are ANSWERS_NUM_PER_SHEET cells wide, so maxAnswersNum must not exceed that.
			int[][] sheetCheckSum = new int [CHECKSUM_ROWS_NUM][ANSWERS_NUM_PER_SHEET]; // checkSum data for a single sheet
			for (int j=0; j<CHECKSUM_ROWS_NUM; j++)
				for (int k=0; k<maxAnswersNum; k++)
					sheetCheckSum[j][k] = 0;

			for (int j=0; j<sheetQuestionNum; j++) {
				if (sheetAnswers[j]=='x') continue; // skip 'x' answers
				// Question numbers restart at 1 on each sheet, so the odd/even parity is per
				// sheet; the count goes one column past the letter's index, after the total
				// column.
				if (isGreyField (j+1, sheetAnswers[j]))
					sheetCheckSum[1][getIndex(sheetAnswers[j]) + 1]++;
				else
					sheetCheckSum[0][getIndex(sheetAnswers[j]) + 1]++;
			}
			// calculate sums / horizontal lines
			int whiteSum=0; // white sum
			int greySum=0; // grey sum
			// Column 0 is still zero here, so including it leaves the totals unchanged.
			for (int j=0; j<maxAnswersNum; j++) {
				sheetCheckSum[2][j]  = sheetCheckSum[0][j] + sheetCheckSum[1][j];
				whiteSum += sheetCheckSum[0][j];
				greySum += sheetCheckSum[1][j];
			}
			sheetCheckSum[0][0] = whiteSum;
			sheetCheckSum[1][0] = greySum;
			sheetCheckSum[2][0] = whiteSum + greySum;
			
			// write all checksum data to main array
			for (int j=0; j<maxAnswersNum; j++)
				calcCheckSum[index++]=sheetCheckSum[0][j];
			for (int j=0; j<maxAnswersNum; j++)
				calcCheckSum[index++]=sheetCheckSum[1][j];
			for (int j=0; j<maxAnswersNum; j++)
				calcCheckSum[index++]=sheetCheckSum[2][j];
		}
		return calcCheckSum;
	}
	
	private int getIndex (char c) {
		return c-'a'; // assume a, b, c...
	}
	
	private boolean isGreyField (int questionNum, char answerLetter) {
		int parity = questionNum % 2;
		boolean firstRowGrey = answerFirstRowGrey[getIndex(answerLetter)];
		if (parity==1) // first row (1, 3, 5,..)
			return firstRowGrey;
		else
			return (!firstRowGrey);
	}
	
	/**
	 * Reads the array in the order checkSumCalculate filled it: for each sheet and each of the
	 * three rows, the total and then maxAnswersNum minus one counts. maxAnswersNum must still hold
	 * its value from that calculation.
	 */
	private void printCheckSum (int[] checkSum) {
		int sheetsNum=(test.getTestVersions().size()+ANSWERS_NUM_PER_SHEET-1)/ANSWERS_NUM_PER_SHEET;
		MedReporter.report("# begin checksum data");
		int j=0;
		for (int i=1; i<=sheetsNum; i++) {
			MedReporter.report(new StringBuffer("#   checksums for answer sheet ").append(i).append(" of ").append(sheetsNum).toString());
			MedReporter.report("#     line 1 (white): horizontal total");
			MedReporter.report(String.valueOf(checkSum[j++])); // total
			MedReporter.report("#     line 1 (white): by answer column");
			int endIndex=j+maxAnswersNum-1; // exclusive
			while (j<endIndex) {
				MedReporter.report(String.valueOf(checkSum[j])); j++;
			}
			MedReporter.report("#     line 2 (gray): horizontal total");
			MedReporter.report(String.valueOf(checkSum[j++])); // total
			MedReporter.report("#     line 2 (gray): by answer column");
			endIndex=j+maxAnswersNum-1; // exclusive
			while (j<endIndex) {
				MedReporter.report(String.valueOf(checkSum[j])); j++;
			}
			MedReporter.report("#     line 3 (sum): horizontal total");
			MedReporter.report(String.valueOf(checkSum[j++])); // total
			MedReporter.report("#     line 3 (sum): by answer column");
			endIndex=j+maxAnswersNum-1; // exclusive
			while (j<endIndex) {
				MedReporter.report(String.valueOf(checkSum[j])); j++;
			}
		}
		MedReporter.report("# end checksum data");
	}
	
	/**
	 * Also replaces test with a copy scrambled for this student, so the letters are checked
	 * against the student's order of versions.
	 */
	private void checkArguments() throws RetriableException, CriticalException {
		if (testTaker == null)
			throw new RetriableException("Can\'t execute - no current student defined");
		
		if (test == null)
			throw new RetriableException("Can\'t execute - no current test defined");
		
		if (test.getStatus().equals("U"))
			throw new RetriableException(new StringBuffer("The exam ").append(test.getId()).append(" is under construction").toString());
		
		test = TestsFactory.getInstance().getCopyOfTest(test.getId());
		test.toScrambled(testTaker.getNotebookNumber());
		
		// check scrambled answer set
		
		if (answersArray.length != test.getTestVersions().size())
			throw new RetriableException("Wrong number of answers");
		
		List<TestVersion> versions = test.getTestVersions();
		ListIterator<TestVersion> i = versions.listIterator();
		while (i.hasNext()) {
			int j = i.nextIndex();
			TestVersion tv = i.next();
			char ans = answersArray[j]; // user answer
			int index=getIndex(ans);
			// 'x' is accepted as no answer; any other letter must name an existing answer of that
			// question's version.
			if (ans != 'x') // nothing to check
				if (index<0 || index>=tv.getVersion().getAnswers().size())
					throw new RetriableException(new StringBuffer("No answer ").append(ans).append(" in version id ").append(tv.getVersion().getId()).toString());
		}

	}
	
	public String toString() {
		return "Set student's answer ";
	}
	
	/**
	 * Stores one reply; undo deletes that same reply object.
	 */
	static class TestStoreReply extends Command {
		private TestReply newTestReply;
		TestStoreReply(TestReply newTestReply) {
			this.newTestReply = newTestReply;
		}

		@Override
		protected void execute() throws RetriableException, CriticalException {
			TestRepliesFactory.getInstance().createTestReply (newTestReply);
		}
		public void undo() throws RetriableException, CriticalException {
			TestRepliesFactory.getInstance().deleteTestReply(newTestReply);
		}
	}
	
	/**
	 * Changes a stored reply's answer id and writes it. The old id is captured in the constructor,
	 * so undo restores what the reply held when this command was built.
	 */
	static class UpdateTestReplyDetails extends Command {
		private TestReply reply;
		private int newAnswerId;
		private int oldAnswerId;
		
		UpdateTestReplyDetails(TestReply reply, int newAnswerId) {
			this.reply = reply;
			this.newAnswerId=newAnswerId;
			this.oldAnswerId=reply.getAnswerId();
		}
		
		@Override
		protected void execute() throws CriticalException {
			reply.setAnswerId(newAnswerId);
			reply.updateDB();
		}

		@Override
		public void undo() throws CriticalException {
			reply.setAnswerId(oldAnswerId);
			reply.updateDB();
		}
		
	}
	
}
