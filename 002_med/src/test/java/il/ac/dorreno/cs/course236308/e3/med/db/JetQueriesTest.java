package il.ac.dorreno.cs.course236308.e3.med.db;

import static il.ac.dorreno.cs.course236308.e3.med.MedTestSupport.*;
import static org.junit.Assert.*;

import il.ac.dorreno.cs.course236308.e3.med.model.AnswersFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTakersFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;

import java.sql.Timestamp;
import java.util.Calendar;

import org.junit.BeforeClass;

/**
 * The Jet SQL the stand-in translates, shown by the queries that need it, on a graded test of two
 * questions: grade = ((right weight / all weight) * (max - min) + min) * a + b, here a = 2, b = -60.
 */
public class JetQueriesTest {
	@BeforeClass
	public static void database() throws Exception {
		freshDatabase();
		Timestamp t = Timestamp.valueOf("2024-01-01 00:00:00");
		// The rows are inserted directly, before the program opens the database, so its factories
		// load them.
		queryValue("INSERT INTO Question VALUES (1, 1, 1, FALSE, 1), (2, 1, 2, FALSE, 2)");
		queryValue("INSERT INTO Version (ID, QuestionID, CorrectAnswerID, Body, Created, Updated) VALUES "
				+ "(1, 1, 1, 'q1', ?, ?), (2, 2, 3, 'q2', ?, ?)", t, t, t, t);
		queryValue("INSERT INTO Answer (ID, VersionID, Text, Ordinal, Mixable) VALUES (1, 1, 'it''s <b>right</b>', 1, TRUE), "
				+ "(2, 1, 'no', 2, TRUE), (3, 2, 'yes', 1, TRUE), (4, 2, 'no', 2, TRUE)");
		// Grade range 40..100, pass mark 55, a = 2 and b = -60, the values in the class formula.
		queryValue("INSERT INTO Exam VALUES (1, 'Calculus', ?, ?, NULL, NULL, '2030-06-01 09:30:00', NULL, 'G', 40, 100, 55, 2.0, -60.0)",
				t, t);
		queryValue("INSERT INTO ExamVersions (ExamID, VersionID, FullCategoryName, Weight) VALUES (1, 1, '/', 1.0), (1, 2, '/', 1.0)");
		// Answers 1 and 3 are marked 100, so they are the right answers of the two versions.
		queryValue("INSERT INTO ExamAnswers VALUES (1, 1, 100), (2, 1, 0), (3, 1, 100), (4, 1, 0)");
		// Taker 111 replies 1 and 3 (both right), 222 replies 1 and 4 (one right), and 333 replies
		// only 2 (wrong, none to version 2).
		queryValue("INSERT INTO ExamTaker VALUES ('111', 1, 'All', 1), ('222', 1, 'Half', 2), ('333', 1, 'None', 3)");
		queryValue("INSERT INTO ExamReplies (ExamTakerID, ExamID, AnswerID) VALUES ('111', 1, 1), ('111', 1, 3), "
				+ "('222', 1, 1), ('222', 1, 4), ('333', 1, 2)");
		DBConnect.databaseOpen(DSN, "", "");
	}

	/** [Date] and [Text]: the test and the answers load. */
	@org.junit.Test
	public void bracketedNames() throws Exception {
		Calendar date = TestsFactory.getInstance().getTest(1).getDate();
		// Calendar.MONTH is 0-based, so the sixth month reads 5.
		assertEquals("2030 5 1 9 30", date.get(Calendar.YEAR) + " " + date.get(Calendar.MONTH) + " "
				+ date.get(Calendar.DAY_OF_MONTH) + " " + date.get(Calendar.HOUR_OF_DAY) + " " + date.get(Calendar.MINUTE));
		// The doubled quote in the SQL literal is read back as one quote, and the markup is kept.
		assertEquals("it's <b>right</b>", AnswersFactory.getInstance().getAnswer(1).getText());
	}

	/**
	 * iif and aliases used again in their select list: grades 140, 80 and 20 are kept within 40..100
	 * (TestTakerGrade uses ffGrade before it defines it); 20 is below 55, the one failure.
	 */
	@org.junit.Test
	public void gradesAndFailures() throws Exception {
		TestTakersFactory takers = TestTakersFactory.getInstance();
		// (1 * 60 + 40) * 2 - 60 = 140, kept at the 100 maximum.
		assertEquals(100.0, DBConnect.getTestTakerGrade(takers.getTestTaker("111", 1)), 1e-9);
		// (0.5 * 60 + 40) * 2 - 60 = 80.
		assertEquals(80.0, DBConnect.getTestTakerGrade(takers.getTestTaker("222", 1)), 1e-9);
		// (0 * 60 + 40) * 2 - 60 = 20, raised to the 40 minimum.
		assertEquals(40.0, DBConnect.getTestTakerGrade(takers.getTestTaker("333", 1)), 1e-9);
		assertEquals(1, DBConnect.countFailedTestTakers(TestsFactory.getInstance().getTest(1)));
	}

	/** Jet's / gives a fraction of two counts: of all takers, and of those who replied to the version. */
	@org.junit.Test
	public void answerPercentages() throws Exception {
		Test test = TestsFactory.getInstance().getTest(1);
		AnswersFactory answers = AnswersFactory.getInstance();
		// Answer 1 was chosen by 111 and 222, out of three takers.
		assertEquals(2 / 3.0, DBConnect.percentTestAnswerOfAllTestTakers(test, answers.getAnswer(1)), 1e-9);
		assertEquals(1 / 3.0, DBConnect.percentTestAnswerOfAllTestTakers(test, answers.getAnswer(3)), 1e-9);
		// Only 111 and 222 replied to version 2, and one of them chose answer 3, giving 1/2, where
		// the share of all takers is 1/3.
		assertEquals(1 / 2.0, DBConnect.percentTestAnswerOfVersionReplies(test, answers.getAnswer(3)), 1e-9);
	}
}
