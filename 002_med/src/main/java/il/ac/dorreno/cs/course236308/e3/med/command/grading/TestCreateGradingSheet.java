/*
 * Writes a comma-separated grading report for one test to a file. execute opens the shared writer
 * out, then appends the test's details, a per-question answer table and a per-student grade list.
 * GeneralParams.scriptMode selects whether the last two parts are computed with DBConnect queries
 * or read from the QuestionsStats that StatisticData holds for the test. Each print method builds
 * its whole section as one string and writes it in a single call, so out must be opened before any
 * of them runs. If a CriticalException or IOException escapes the printing, the partly written
 * file is deleted and a CriticalException is thrown.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.grading;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.db.DBConnect;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.AnswersFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestAnswer;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTaker;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTakersFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;
import il.ac.dorreno.cs.course236308.e3.med.stats.QuestionsStats;
import il.ac.dorreno.cs.course236308.e3.med.stats.StatisticData;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Iterator;

/**
 * This command creates a grading sheet.
 * 
 * @see Command
 * 
 */
public class TestCreateGradingSheet extends Command {
	/**
	 * Path of the output file; execute creates or overwrites it, and deletes it again on a
	 * critical failure.
	 */
	private String fileName;
	private Test test;
	/**
	 * Writer shared by every print method; it is opened at the start of execute and closed only
	 * after all sections are written.
	 */
	private FileWriter out;

	public TestCreateGradingSheet(String fileName) {
		this.fileName = fileName;
		// Takes the dispatcher's current test at construction time, so later changes to the
		// current test do not affect this command.
		this.test = CommandDispatcher.getInstance().getCurrentTest();
	}

	public TestCreateGradingSheet(Test test, String fileName) {
		this.fileName = fileName;
		this.test = test;
	}

	@Override
	protected void execute() throws RetriableException, CriticalException {
		try {
			out = new FileWriter(new File(fileName));
		} catch (IOException e) {
			throw new RetriableException(e.getMessage());
		}
		
		if (test == null) {
			throw new RetriableException("Can't execute - no current test defined");
		}		

		try {
			printTestDetails();
			if (GeneralParams.scriptMode) {
				printQuestionsSheet();
				printStudentGradesSheet();
			}else{
				printQuestionsSheetGui();
				printStudentGradesSheetGui();
			}
			out.close();
		} catch (CriticalException e) {
			// Removes the incomplete file so a failed run leaves no partial sheet, then rethrows
			// as a CriticalException carrying the same message.
			File fileToDelete = new File(fileName);
			fileToDelete.delete();
			throw new CriticalException(e.getMessage());
		} catch (IOException e) {
			File fileToDelete = new File(fileName);
			fileToDelete.delete();
			throw new CriticalException(e.getMessage());
		}
	}

	/**
	 * prints the test detailes.
	 *
	 * @throws RetriableException
	 */
	private void printTestDetails() throws RetriableException {
		String str = "Id :,"+test.getId()+"\n";
		str+="Course name :,"+test.getCourseName()+"\n";	
		// Timestamps are rendered as yyyy-MM-dd HH:mm:ss; each value follows a comma so label and
		// value land in separate columns.
		str+="Created :,"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(test.getCreated().getTime())+"\n";
		str+="Updated :,"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(test.getUpdated().getTime())+"\n";
		str+="Status :,"+test.getStatus()+"\n\n";	
		str+="Factor formula :, a = "+test.getFactorConstA()+", b = "+test.getFactorConstB()+"\n";
		str+="Min grade : ,"+test.getMinGrade()+"\n";
		str+="Max grade : ,"+test.getMaxGrade()+"\n";
		str+="Passing grade : ,"+test.getPassingGrade()+"\n\n";

		try {
			out.write(str);
		} catch (IOException e) {
			throw new RetriableException("Can't execute : cannot write to file "+fileName);
		}
	}

	/**
	 * Prints the questions results according to question order in the test.
	 *
	 * @throws RetriableException
	 * @throws CriticalException
	 */
	private void printQuestionsSheet() throws RetriableException, CriticalException {
		// A copy, as in printQuestionsSheetGui: toCanonical reorders and rewrites what it is given.
		Test test = TestsFactory.getInstance().getCopyOfTest(this.test.getId());
		test.toCanonical();
		// The header has ten answer slots, A to J, each with weight, P1 and P2 columns. A row
		// fills three cells per answer in iteration order, so a question with four answers fills A
		// to D and leaves the rest empty.
		String str = "Question, Weigth ,A , P1 , P2 ,";
		str+="B , P1 , P2 ,C , P1 , P2 ,D , P1 , P2 ,";
		str+="E , P1 , P2 ,F , P1 , P2 ,G , P1 , P2 ,";
		str+="H , P1 , P2 ,I , P1 , P2 ,J , P1 , P2 \n";
		AnswersFactory af = AnswersFactory.getInstance();
		Iterator<?> it = test.getTestVersions().iterator();
		while (it.hasNext()) {
			TestVersion v = (TestVersion) it.next();
			str+=v.getVersion().getQuestionId()+", "+v.getWeight()+", ";
			// print answers stats according to Answer's order
			Iterator<?> itAns = v.getTestAnswers().iterator();
			while (itAns.hasNext()) {
				try {
					TestAnswer tans = (TestAnswer) itAns.next();
					Answer ans = af.getAnswer(tans.getAnswerId());
					str+=tans.getWeight()+"%, ";
					// The DBConnect results are treated as fractions, scaled to percent and
					// rounded: 0.456 becomes 46%. Both queries receive the canonical copy, not the
					// field.
					str+=Math.round(DBConnect.percentTestAnswerOfAllTestTakers(test,ans)*100)+"% , ";
					str+=Math.round(DBConnect.percentTestAnswerOfVersionReplies(test,ans)*100)+"% , ";
				} catch (MedException e) {
					throw new CriticalException(e.getMessage());
				}
			}
			str+="\n";
		}
		str += "\nP1 - Percent of student who choosed Test Answer out of all Test Takers in the given Test.\n";
		str += "P2 - Percent of student who choosed Test Answer out of all Test Takers who answered to the version.\n";	
		try {
			out.write(str);
		} catch (IOException e) {
			throw new RetriableException("Can't execute : cannot write to file "+fileName);
		}
	}

	/**
	 * Prints the student and grades at the test.
	 *
	 * @throws RetriableException
	 * @throws CriticalException
	 */
	private void printStudentGradesSheet() throws RetriableException, CriticalException {
		String str = "\n Failers number , ";
		str+=DBConnect.countFailedTestTakers(test)+"\n";
		str += "\n Student id , Student name , Final Grade \n";

		TestTakersFactory ttf = TestTakersFactory.getInstance();
		Iterator<?> it = ttf.getTestTakersOfTest(test).iterator();
		while (it.hasNext()) {
			TestTaker tt = (TestTaker) it.next();
			str+=tt.getId()+" ,"+tt.getName()+" ,";
			// Double.MIN_VALUE, the smallest positive double, serves as a no-grade marker. When
			// getTestTakerGrade throws RetriableException the row gets N/A, and the marker stops a
			// grade from being appended as well.
			double studGrade = Double.MIN_VALUE;
			try {
				studGrade = DBConnect.getTestTakerGrade(tt);
			} catch (RetriableException e) {
				str+=" N/A \n";
			}
			if (studGrade != Double.MIN_VALUE) {
				str+=studGrade+" \n";
			}
		}
		try {
			out.write(str);
		} catch (IOException e) {
			throw new RetriableException("Can't execute : cannot write to file "+fileName);
		}
	}
	
	
	/**
	 * Prints the questions results according to question order in the test.
	 *
	 * @throws RetriableException
	 * @throws CriticalException
	 */
	private void printQuestionsSheetGui() throws RetriableException, CriticalException {
		Test canonTest = TestsFactory.getInstance().getCopyOfTest(test.getId());
		canonTest.toCanonical();
		String str = "Question, Weigth ,A , P1 , P2 ,";
		str+="B , P1 , P2 ,C , P1 , P2 ,D , P1 , P2 ,";
		str+="E , P1 , P2 ,F , P1 , P2 ,G , P1 , P2 ,";
		str+="H , P1 , P2 ,I , P1 , P2 ,J , P1 , P2 \n";
		AnswersFactory af = AnswersFactory.getInstance();
		// Statistics are looked up by the original test id while rows come from the canonical
		// copy. P1 and P2 are keyed by version id and answer ordinal and appended as calcP1 and
		// calcP2 return them, without the rounding done in the script path.
		QuestionsStats qs = StatisticData.getInstance().getQuestionsStats(test.getId());
		Iterator<?> it = canonTest.getTestVersions().iterator();
		while (it.hasNext()) {
			TestVersion v = (TestVersion) it.next();
			str+=v.getVersion().getQuestionId()+", "+v.getWeight()+", ";
			// print answers stats according to Answer's order
			Iterator<?> itAns = v.getTestAnswers().iterator();
			while (itAns.hasNext()) {
				try {
					TestAnswer tans = (TestAnswer) itAns.next();
					Answer ans = af.getAnswer(tans.getAnswerId());
					str+=tans.getWeight()+"%, ";
					str+=qs.calcP1(v.getVersion().getId(), ans.getOrdinal())+", ";
					str+=qs.calcP2(v.getVersion().getId(), ans.getOrdinal())+", ";
				} catch (MedException e) {
					throw new CriticalException(e.getMessage());
				}
			}
			str+="\n";
		}
		str += "\nP1 - Percent of student who chose the answer out of all students that took the test.\n";
		str += "P2 - Percent of student who chose the answer out of all students who answered the question.\n";	
		try {
			out.write(str);
		} catch (IOException e) {
			throw new RetriableException("Can't execute : cannot write to file "+fileName);
		}
	}

	/**
	 * Prints the student and grades at the test.
	 *
	 * @throws RetriableException
	 */
	private void printStudentGradesSheetGui() throws RetriableException {
		QuestionsStats qs = StatisticData.getInstance().getQuestionsStats(test.getId());
		String str = "\n Num. failed :  , ";
		// The failure count comes from the cached student statistics instead of a DBConnect query
		// as in the script path.
		str+=qs.getStudentStats().getNumStudentsFailed()+"\n";
		str += "\n Student id , Student name , Final Grade \n";

		TestTakersFactory ttf = TestTakersFactory.getInstance();
		Iterator<?> it = ttf.getTestTakersOfTest(test).iterator();
		while (it.hasNext()) {
			TestTaker tt = (TestTaker) it.next();
			str+=tt.getId()+" ,"+tt.getName()+" ,";
			double studGrade = Double.MIN_VALUE;
			// The row ends with the grade and a line break only when getStudentGrade returns
			// something other than Double.MIN_VALUE.
			studGrade = qs.getStudentStats().getStudentGrade(tt.getId());
			if (studGrade != Double.MIN_VALUE) {
				str+=studGrade+" \n";
			}
		}
		try {
			out.write(str);
		} catch (IOException e) {
			throw new RetriableException("Can't execute : cannot write to file "+fileName);
		}
	}


	
	
	@Override
	public String toString() {
		return "Create grading sheet";
	}
}
