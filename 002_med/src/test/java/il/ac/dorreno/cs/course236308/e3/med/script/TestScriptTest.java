package il.ac.dorreno.cs.course236308.e3.med.script;

import static il.ac.dorreno.cs.course236308.e3.med.MedTestSupport.*;
import static org.junit.Assert.*;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class TestScriptTest {
	@BeforeClass
	public static void database() throws Exception {
		freshDatabase();
	}

	/**
	 * The test commands, on a test of one question whose answers keep their places in every copy:
	 * a question removed, put back by undo and removed and added again; export and prints (the body's
	 * spacing kept); one student's answers with checksums, undone and redone, changed and undone (her reply back), another's from a file,
	 * past a line whose notebook number is no number; the grading sheet, which leaves the test as it was. A test of 20 questions fills one answer sheet; its
	 * taker 123456781 and taker 12345678 of test 12 are two.
	 */
	@Test
	public void testCommands() throws Exception {
		Files.write(Paths.get("../answers.txt"), "1, x, 234567898, Ron, \"a\"\n1, 2, 234567899, Eli, \"a\"\n".getBytes());
		List<String> lines = new ArrayList<>(List.of("databaseOpen \"" + DSN + "\"",
				"questionCreate", "versionSetBody \"Is <i>x</i>, then <b>y</b>.\"",
				"answerCreate", "answerSetText \"&#1488;&#1512;&#1489;&#1506;\"", "answerMarkAsCorrect", "answerSetMixable false",
				"answerCreate", "answerSetText \"five\"", "answerSetMixable false",
				"answerCreate", "answerSetText \"not <ref ans=\\\"2\\\"/>\"", "answerSetMixable false",
				"answerSetOrdinal 1", "versionMarkAsActive",
				"testCreate", "testSetCourseName \"Calculus\"", "testSetDate \"2099-06-01 09:00:00\"",
				"testSetDescription 1 \"Moed A\"", "testSetDescription 2 \"Spring\"",
				"testSetInstructions \"Answer <b>all</b>\"", "testSetFactor 1.0 0.0", "testSetGradeRange 40 100 55",
				"questionAddToTest", "questionRemoveFromTest", "undo", "questionRemoveFromTest", "questionAddToTest",
				"testExport \"../t.xtt\" replace",
				"testPrintCanonical \"../c.xhtml\"",
				"testPrintCopy 2 \"../p2.xhtml\"",
				"testSetStatus P",
				"testSelectStudent 123456782 \"Dana\" 1",
				"testSetStudentAnswers \"b\" \"0, 0, 0, 0, 1, 0, 1, 0, 1, 0, 1, 0\"", "undo", "redo",
				"testSetStudentAnswers \"c\"", "undo",
				"testImportAnswers \"../answers.txt\"",
				"testCreateGradingSheet \"../g.csv\"",
				"testGetNumGraded", "testGetStatus", "versionGetAnswers", "testCreate"));
		for (int q = 0; q < 20; q++)
			lines.addAll(List.of("questionCreate", "answerCreate", "answerMarkAsCorrect", "answerCreate", "versionMarkAsActive",
					"questionAddToTest"));
		String a20 = "a".repeat(20); // on one sheet: 10 white a, 10 grey a, 20 a in all
		lines.addAll(List.of("testSetStatus P", "testSelectStudent 123456781 \"Dana\" 1", "testSetStudentAnswers \"" + a20 + "\"",
				"testSetStudentAnswers \"" + a20 + "\" \"10, 10, 0, 10, 10, 0, 20, 20, 0\""));
		lines.addAll(Collections.nCopies(10, "testCreate"));
		lines.add("testSelectStudent 12345678 \"Moshe\" 1"); // exam 12
		String out = runScript(lines.toArray(new String[0]));
		assertFalse(out, out.contains("\n!"));
		assertTrue(out, out.contains("testGetNumGraded\n2\n# -------> testGetStatus\npublished\n"
				+ "# -------> versionGetAnswers\n1\n2\n3\n# -------> "));
		assertTrue(out, out.contains("answer sheet 1 of 1\n") && !out.contains(" of 2\n"));
		assertEquals("Dana Moshe", queryValue("SELECT GROUP_CONCAT(Name ORDER BY ExamID SEPARATOR ' ') FROM ExamTaker WHERE ExamID > 1"));

		String export = new String(Files.readAllBytes(Paths.get("../t.xtt")), Charset.forName("windows-1255"));
		assertTrue(export, export.contains("<courseName>Calculus</courseName>") && export.contains("Moed A"));
		String raw = new String(Files.readAllBytes(Paths.get("../c.xhtml")), "windows-1255");
		assertTrue(raw, raw.contains("Is <i>x</i>, then"));
		String canonical = read("../c.xhtml");
		assertTrue(canonical, canonical.contains("A. not C B. \u05d0\u05e8\u05d1\u05e2 (correct answer) C. five"));
		String copy = read("../p2.xhtml");
		assertTrue(copy, copy.contains("Copy number: 2") && copy.contains("A. not C B. \u05d0\u05e8\u05d1\u05e2 C. five"));

		String sheet = read("../g.csv");
		assertTrue(sheet, sheet.contains("1, 1.0, 0%, 50% , 50% , 100%, 50% , 50% , 0%, 0% , 0% ,"));
		assertTrue(sheet, sheet.contains("Failers number , 1 ") && sheet.contains(" 234567899 ,Eli ,40.0 ")
				&& sheet.contains(" 123456782 ,Dana ,100.0 "));
		assertEquals("Calculus P 2099-06-01 09:00:00", queryValue(
				"SELECT CourseName || ' ' || Status || ' ' || Date FROM Exam WHERE ID = 1"));
		assertEquals(3L, queryValue("SELECT COUNT(*) FROM ExamAnswers WHERE ExamID = 1"));
		assertEquals("1 3", queryValue("SELECT GROUP_CONCAT(AnswerID ORDER BY AnswerID SEPARATOR ' ') FROM ExamReplies WHERE ExamID = 1"));
	}

	/** A file's text without tags, its white space runs made single blanks. */
	private static String read(String file) throws Exception {
		return new String(Files.readAllBytes(Paths.get(file)), Charset.forName("windows-1255"))
				.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
	}
}
