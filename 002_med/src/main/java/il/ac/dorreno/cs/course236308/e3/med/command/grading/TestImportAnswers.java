package il.ac.dorreno.cs.course236308.e3.med.command.grading;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.command.test.TestSelect;
import il.ac.dorreno.cs.course236308.e3.med.control.controllers.ReplyPanelController;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTaker;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTakersFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * TestImportAnswers
 *
 * Loads a text file containing student answers and adds the result to the DB. Also stores the student's notebook
 * number into the TestTaker table for easier future lookup.
 *
 * File-format: Each line should be of the following format:
 * test_id, notebook_number, student_id, student_name, "reply_string" [, checksum ...]
 * Note that the checksum is optional
 */
public class TestImportAnswers extends Command {

	/** The name of the file to load */
	private String fileName = ".ans";
	
	/**
	 * Fields required per line: test id, notebook number, student id, student name and the quoted
	 * reply string; anything past index 4 is read as checksum values.
	 */
	private static final int ARGUMENT_MIN_NUM = 5;

	/**
	 * Filled in pairs: a "Line N : ..." header followed by the detail message, so a consumer
	 * reading it must step by two.
	 */
	private List failedActs = new LinkedList();
	
	private List successAct = new LinkedList();
	
	/**
	 * Holds Integer test ids, so a test that received answers from several lines appears once.
	 */
	private Set updatedTests = new HashSet();
	
	/**
	 * When set, every line must carry this test's id or it is rejected.
	 */
	private Test selectedTest = null;
	
	
	public TestImportAnswers( String fileName ) {
		if(fileName != null)
			this.fileName = fileName;
	}

	public TestImportAnswers( Test currTest, String fileName ) {
		if(fileName != null)
			this.fileName = fileName;
		if(currTest != null)
			selectedTest = currTest;
	}
	
	protected void execute() throws RetriableException, CriticalException {
		
		BufferedReader in;
		
		// open file
		try {
			in = new BufferedReader(new FileReader( fileName ));
		} catch(IOException e) {
			throw new RetriableException( "Can't execute : file " + fileName + " isn't found" );
		}
		
		TestsFactory tf = TestsFactory.getInstance();
		// One-based line counter for messages; every path through the loop, including blank lines,
		// must increment it so later messages name the right line.
		int index = 1;
		// remember the current test so it can be reselected afterwards
		Test old_test = CommandDispatcher.getInstance().getCurrentTest();
		try {
			String str;			
			// go over all the lines of the file
			while( ( str = in.readLine() ) != null ) {
				str = str.trim();
				if(str.equals(""))
				{
					index++;
					continue;
				}
				
				// split line into fields
				String[] arguments = str.split( "," );
								
				// validate length
				if ( arguments.length < ARGUMENT_MIN_NUM ) {
					failedActs.add(new String("Line " + index + " : Parsing"));
					failedActs.add(new String("The line format must be test id, notebookNum, student id, student name, \"answersStr\" [,\"CheckSum\"]"));
					index++;
					continue;
				}								
			
				// get test id
				Test test;
				// A non-numeric id is reported as a failure of this line and the line is skipped.
				int testId;
				try {
					testId = Integer.parseInt( arguments[0].trim() );
				} catch(NumberFormatException e) {
					failedActs.add(new String("Line " + index + " : Parsing"));
					failedActs.add(new String("Illegal test id " + arguments[0].trim()));
					index++;
					continue;
				}
				// if a test was selected, make sure it equals the exam id in the data
				if( selectedTest != null && selectedTest.getId() != testId ) {
					failedActs.add(new String("Line " + index + " : Parsing"));
					failedActs.add(new String("Test id " + testId + " is different from current selected test with id = " + selectedTest.getId()));
					index++;
					continue;					
				}
				// attempt to fetch test - on failure report error and continue
				try {
					test = tf.getTest( testId );
				} catch(RetriableException e) {
					failedActs.add(new String("Line " + index + " : Parsing"));
					failedActs.add(new String(e.getMessage()));
					index++;
					continue;
				}				
															
				// get the student's notebook number		
				int notebookNum;
				try {
					notebookNum = Integer.parseInt( arguments[1].trim() );
				} catch(NumberFormatException e) {
					failedActs.add(new String("Line " + index + " : Parsing"));
					failedActs.add(new String("Illegal notebook number " + arguments[1].trim()));
					index++;
					continue;
				}
				
				// get student id
				String studentId = arguments[2].trim();
				
				// validate the student id
				if( ! ReplyPanelController.isLegal( studentId ) ) {
					failedActs.add(new String("Line " + index + " : Parsing"));
					failedActs.add(new String("Illegal student number " + studentId));
					index++;
					continue;					
				}
								
				// get student name
				String studentName = arguments[3].trim();			
				
				// create and execute TestSelect command
				TestSelect ts = new TestSelect( test.getId() );
				// Must run before TestSelectStudent, which captures the dispatcher's current test
				// in its constructor and fails without one.
				runAndPush(ts);				
				
				// create and execute TestSelectStudent command
				TestSelectStudent tss = new TestSelectStudent( studentId, studentName, notebookNum );
				runAndPush(tss);
																						
				// get answers string from arguments, stripping the surrounding quotes
				char[] answersArray
					= arguments[4].trim().substring( 1, arguments[4].trim().length() - 1 ).toCharArray();

				// get checksum, if any
				int[] checkSumArray = null;
				// Extra fields become checksums, e.g. 7 fields give a 2-element array from fields
				// 5 and 6 with quotes removed.
				if( arguments.length > ARGUMENT_MIN_NUM ) {
					// get number of cells to scan
					int correctorsNum = arguments.length - ARGUMENT_MIN_NUM;
					checkSumArray = new int[ correctorsNum ];
					// build checksum
					try {
						for( int i = ARGUMENT_MIN_NUM; i < arguments.length; i++ )
							checkSumArray[i - ARGUMENT_MIN_NUM] = Integer.parseInt(arguments[i].replaceAll( "\"", "" ).trim());
					} catch(NumberFormatException e) {
						failedActs.add(new String("Line " + index + " : Parsing"));
						failedActs.add(new String("Illegal checksum value " + e.getMessage()));
						tss.undo();
						ts.undo();
						index++;
						continue;
					}
				}
				
				// create and execute TestSetStudentAnswers command
				TestTaker testTaker= TestTakersFactory.getInstance().getTestTaker( studentId, test.getId() );
				testTaker.setNotebookNumber( notebookNum );
				TestSetStudentAnswers tssa = new TestSetStudentAnswers( test, testTaker, answersArray, checkSumArray );
				// Only this step's failure is recovered per line; the selections pushed above are
				// undone in reverse order so the line leaves no student or test change behind.
				try {
					runAndPush(tssa);
				} catch(RetriableException e) {
					// report and continue to the next student
					MedReporter.report( "# answers of student " + studentId + " , exam id = " + test.getId() + " were not set : " + e.getMessage() );
					failedActs.add(new String("Line " + index + " : Add answers of student " + studentId));
					failedActs.add(new String(e.getMessage()));
					
					// undo previous commands and continue to next student
					tss.undo();
					ts.undo();
					index++;
					continue;

				}
				
				successAct.add(new String("Add answers of student " + studentId + ", exam " + test.getId()));
				updatedTests.add( new Integer(test.getId()) );
				
				index++;
			}
			in.close();
			
			// Restores the test that was current before the import; skipped when none was, so the
			// last imported test stays current.
			if(old_test != null) {
			TestSelect ts = new TestSelect( old_test.getId() );
				ts.run();
			}			
		} catch(IOException e) {
			// On a read error the file is closed and all pushed commands are undone before the
			// failure is reported, whether or not close succeeds.
			try {
				in.close();
			} catch(IOException e1) {
				undo();
				throw new RetriableException( e1.getMessage() );
			}
			
			undo();
			throw new RetriableException( e.getMessage() );
		}
	}
	
	public List getSuccessActionsList() {
		return successAct;
	}
	
	public List getFailedActionsList() {
		return failedActs;
	}
	
	public Set getUpdatedTests() {
		return updatedTests;
	}
}
