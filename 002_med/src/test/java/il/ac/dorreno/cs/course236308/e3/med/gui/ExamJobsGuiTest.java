/*
 * Drives the exam-side jobs through the live main window. start() builds one command script that
 * seeds the database with questions and exams, then opens the window once. Each test selects a
 * node of the test tree, works the shown panel's fields, tables and popups on the event thread,
 * and checks the outcome in the database, in files under a temporary directory, or in the widgets.
 * Exam and question ids follow the order the script makes them, and the tests mostly work on
 * different exams. Private panel members are reached by name through reflection, and user input is
 * reproduced by calling listeners or dispatching events directly.
 */
package il.ac.dorreno.cs.course236308.e3.med.gui;

import static il.ac.dorreno.cs.course236308.e3.med.MedTestSupport.queryValue;
import static il.ac.dorreno.cs.course236308.e3.med.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import il.ac.dorreno.cs.course236308.e3.med.MedTestSupport;
import il.ac.dorreno.cs.course236308.e3.med.control.controllers.MedController;
import il.ac.dorreno.cs.course236308.e3.med.control.controllers.ReplyPanelController;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.RepliesTable;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.ReplyPanel;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.StudentReplyNode;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestNode;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;
import il.ac.dorreno.cs.course236308.e3.med.stats.StatisticData;
import il.ac.dorreno.cs.course236308.e3.med.stats.StudentsStats;

import com.bridalix.chart.BarChart;
import com.bridalix.chart.PieChart;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Tests, Grading policy, Student replies and Statistics jobs, driven through the test tree and the
 * panels of the real window. MedScript sets up questions 1-3 (the right answer of 3 moved to ordinal 1),
 * 4-22, and exam 1 (to edit and print), 2 (grading policy), 3 (21 questions, for replies), 4 (graded,
 * two replies, grades 2..100: reports and statistics), 5 (graded, one reply: the answer grid), 6 (questions
 * 4-6 and 23, of category Algebra1; graded, three replies that all pick the first answer of question 4;
 * grades 75, 50, 50), 7-15 (empty) and 16 (question 1): exams 6 and 16 have /Algebra1 and /Algebra.
 */
public class ExamJobsGuiTest {
	/**
	 * The single window shared by every test, set once in start().
	 */
	private static MainWindow window;
	/**
	 * The test tree of that window; popup() opens its node popups.
	 */
	private static MedTree tree;
	/**
	 * Receives every exported, printed and report file, so a test can read back what it just
	 * wrote.
	 */
	private static File dir;

	@BeforeClass
	public static void start() throws Exception {
		// Questions 1 to 22 are created here under category Algebra, in order, so each question's
		// id is its loop position and version 3 belongs to question 3.
		List<String> s = new ArrayList<>(Arrays.asList("databaseOpen \"" + MedTestSupport.DSN + "\"", "categoryCreate \"Algebra\""));
		question(s, "What is 1+1?", "two", "three");
		question(s, "What is 2*3?", "six", "five");
		question(s, "Which is prime?", "eight", "nine", "seven");
		// Inserted before the last element of s, question 3's versionMarkAsActive, so both
		// commands act on the last answer made, seven, and not on eight, which question() marked
		// when it was created.
		s.addAll(s.size() - 1, Arrays.asList("answerMarkAsCorrect", "answerSetOrdinal 1")); // seven, not eight
		for (int q = 4; q <= 22; q++) question(s, "Question " + q, "yes", "no");
		// Exams get ids 1, 2, 3, ... in the order exam() is called here; exam(int) relies on these
		// ids.
		exam(s, "Tests", null, 1, 2);
		exam(s, "Policy", null, 3, 1);
		// Twenty-one questions fill more than one page of the reply grid: studentReplies expects
		// the second page to start at question 21.
		exam(s, "Replies", "2026-01-10", 1, 2, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22);
		exam(s, "Stats", "2026-01-10", 1, 2, 3);
		// These act on exam 4, the one just created: a grade range, status G, and two students,
		// each with an answer string of one letter per question.
		s.addAll(Arrays.asList("testSetGradeRange 2 100 55", "testSetStatus G", "testSelectStudent 123456782 \"Dana Levi\" 1",
				"testSetStudentAnswers \"aab\"", "testSelectStudent 200000008 \"Avi Cohen\" 2", "testSetStudentAnswers \"bbx\""));
		exam(s, "Grid", "2026-01-10", 1, 2);
		// Exam 5 gets one student whose second letter x leaves question 2 unanswered: the grid
		// test finds exactly one stored reply, for question 1.
		s.addAll(Arrays.asList("testSetStatus G", "testSelectStudent 123456782 \"Dana Levi\" 1", "testSetStudentAnswers \"ax\""));
		// Selecting category 1 first makes Algebra1 a sibling of Algebra: testJobs finds both
		// under the same node of exam 6.
		s.addAll(Arrays.asList("categorySelect 1", "categoryCreate \"Algebra1\""));
		question(s, "Question 23", "yes", "no");
		// Question 23 is the only one in Algebra1, so exam 6 spans both categories.
		exam(s, "Plain", "2026-01-10", 4, 5, 6, 23);
		s.addAll(Arrays.asList("testSetGradeRange 0 100 55", "testSetStatus G"));
		String[] replies = { "abbb", "bbbb", "abba" }; // copy 1 puts question 4 second, its first answer as b
		// Student ids differ only in the last digit, 0 to 2, and all three take copy 1; the second
		// letter is b in every string, so all three choose question 4's first answer, which
		// statistics() relies on.
		for (int i = 0; i < 3; i++)
			s.addAll(Arrays.asList("testSelectStudent 12345678" + i + " \"S\" 1", "testSetStudentAnswers \"" + replies[i] + "\""));
		// Nine empty exams take ids 7 to 15, so the next one gets id 16.
		for (int i = 7; i < 16; i++) s.add("testCreate");
		// Exam 16 holds only question 1, of Algebra, to be compared with exam 6's category nodes.
		exam(s, "Keys", null, 1);
		window = startWindow(s.toArray(new String[0]));
		tree = window.getTestTree();
		dir = Files.createTempDirectory("med").toFile();
	}

	/**
	 * Course name, descriptions, instructions (fields), date (calendar dialog), export twice (Append),
	 * print canonical with and without the correct answers, two scrambled copies, create and clone, remove
	 * both versions (the test category goes too), status; grades report and grading sheet of exam 4; the
	 * category nodes of exams 6 and 16.
	 */
	@Test
	public void testJobs() throws Exception {
		TestNode node = exam(1);
		select(window, node);
		// The active controller's main panel is the exam panel; field() reads its private widgets
		// by their declared names.
		Container panel = controller().getMainPanel();
		edit(field(panel, "examCourseNameText"), "Calculus");
		edit(field(panel, "examDesc1"), "Midterm");
		edit(field(panel, "examDesc2"), "Moed A");
		edit(field(panel, "examInstr"), "Answer <b>all</b> questions");
		// The handler sets the calendar dialog's spinner and presses OK. GregorianCalendar months
		// start at 0, so month 2 is the third; the spinner gets midnight, yet the check below
		// expects the stored time at 23:59.
		click(field(panel, "dateButton"), d -> {
			find(d, JSpinner.class, null).setValue(new GregorianCalendar(2099, 2, 15).getTime());
			press("OK").handle(d);
		});
		String exam = " FROM Exam WHERE ID = 1";
		assertEquals("Calculus", queryValue("SELECT CourseName" + exam));
		assertEquals("Moed A", queryValue("SELECT Description2" + exam));
		assertEquals("Answer <b>all</b> questions", queryValue("SELECT Instructions" + exam));
		assertEquals("2099-03-15 23:59:00.0", String.valueOf(queryValue("SELECT Date" + exam)));

		File xtt = new File(dir, "exam.xtt"), plain = new File(dir, "plain.xhtml"), marked = new File(dir, "marked.xhtml");
		// The second export to the same file raises the append/overwrite dialog; Append leaves two
		// tests in the file, so splitting on the test tag gives three pieces.
		popup(node, "Export Test", chooseFile(xtt));
		popup(node, "Export Test", chooseFile(xtt), press("Append"));
		assertEquals(3, read(xtt).split("<test>").length);
		popup(node, "Print canonical test", chooseFile(plain));
		// The mark box is ticked before the file is chosen, so only the second print carries the
		// answer marks.
		popup(node, "Print canonical test", d -> {
			find(d, JCheckBox.class, "Mark correct answers").setSelected(true);
			chooseFile(marked).handle(d);
		});
		assertTrue(read(plain).contains("Midterm") && read(plain).contains("What is 2*3?"));
		assertFalse(read(plain).contains("correct answer"));
		assertTrue(read(marked).contains("(correct answer)"));
		popup(node, "Print scrambled tests", d -> {
			// The text field showing 1 is set to 2; from the chosen name copy.xhtml two files
			// follow, copy1 and copy2.
			all(d, JTextField.class).stream().filter(f -> "1".equals(f.getText())).findFirst().get().setText("2");
			chooseFile(new File(dir, "copy.xhtml")).handle(d);
		});
		assertTrue(read(new File(dir, "copy2.xhtml")).contains("Copy number: 2"));
		assertTrue(new File(dir, "copy1.xhtml").exists());

		int tests = MainWindow.getTestsRootNode().getChildCount();
		clickMenu(window, "Test", "Create New Test");
		// Creating a test and cloning exam 1 add two root children; the clone is the last one and
		// becomes the active node.
		popup(node, "Clone Test");
		assertEquals(tests + 2, MainWindow.getTestsRootNode().getChildCount());
		int clone = ((TestNode) MainWindow.getTestsRootNode().getLastChild()).getTest().getId();
		assertEquals(1, all(controller().getMainPanel(), PieChart.class).size()); // the clone shows its pie
		assertEquals("Calculus", queryValue("SELECT CourseName FROM Exam WHERE ID = ?", clone));
		assertEquals(2, number("SELECT COUNT(*) FROM ExamVersions WHERE ExamID = ?", clone));

		// The categories child lists the exam's versions. The same cell point is clicked twice:
		// after the first removal the remaining version takes row 0, and after the second the exam
		// has no versions left.
		MedNode questions = (MedNode) node.getChildAt(GeneralParams.TEST_CATEGORIES_NODE_INDEX);
		select(window, questions);
		JTable versions = tableWithColumn(controller().getMainPanel(), "Main Category");
		// The cell rectangle is read on the event thread; 5 pixels in puts the click inside the
		// cell.
		Rectangle row = onEdt(() -> versions.getCellRect(0, 2, true));
		clickPopup(versions, new Point(row.x + 5, row.y + 5), "Remove Version from Test");
		assertEquals(1, number("SELECT COUNT(*) FROM ExamVersions WHERE ExamID = 1"));
		clickPopup(versions, new Point(row.x + 5, row.y + 5), "Remove Version from Test");
		assertEquals(0, number("SELECT COUNT(*) FROM ExamVersions WHERE ExamID = 1"));
		assertEquals(0, questions.getChildAt(0).getChildCount()); // "/" has lost "Algebra"

		select(window, node);
		// The combo stores codes, not labels: choosing ASSIGNED writes P. The same combo shows
		// CHECKED after exam 4 is selected, so one exam panel serves every exam node.
		JComboBox status = field(controller().getMainPanel(), "examStatus");
		onEdt(() -> { status.setSelectedItem("ASSIGNED"); return null; });
		assertEquals("P", queryValue("SELECT Status" + exam));

		File report = new File(dir, "grades.html"), sheet = new File(dir, "grades.csv");
		select(window, exam(4));
		assertEquals("CHECKED", status.getSelectedItem());
		popup(exam(4), "Make grades report (html)", chooseFile(report));
		popup(exam(4), "Export grading info. to Excel", chooseFile(sheet));
		assertTrue(read(report).contains("123456782") && read(report).contains("200000008"));
		assertTrue(read(sheet).contains("Stats") && read(sheet).contains("Avi Cohen"));

		// /Algebra1 of exam 6 and /Algebra of exam 16 are told apart: each exam keeps its own category nodes
		assertEquals("[Algebra, Algebra1] [Algebra]", Collections.list(exam(6).getChildAt(GeneralParams.TEST_CATEGORIES_NODE_INDEX).getChildAt(0).children())
				+ " " + Collections.list(exam(16).getChildAt(GeneralParams.TEST_CATEGORIES_NODE_INDEX).getChildAt(0).children()));
	}

	/** Factors, grades range (the fields, Enter), a version weight and an answer weight (the table's cells). */
	@Test
	public void gradingPolicy() throws Exception {
		// Exam 2 holds only question 3, so the weights table has that one version.
		select(window, (MedNode) exam(2).getChildAt(GeneralParams.TEST_GRADING_POLICY_NODE_INDEX));
		Container panel = controller().getMainPanel();
		// enter() commits through the field's action listeners, without focus loss; factors come
		// back as doubles, grades as integers.
		enter(field(panel, "factorAText"), "1.5");
		enter(field(panel, "factorBText"), "2");
		enter(field(panel, "threshGradeText"), "60");
		enter(field(panel, "minGradeText"), "40");
		enter(field(panel, "maxGradeText"), "90");
		String exam = " FROM Exam WHERE ID = 2";
		assertEquals(1.5, queryValue("SELECT FactorConstA" + exam));
		assertEquals(2.0, queryValue("SELECT FactorConstB" + exam));
		assertEquals(Arrays.asList(40, 90, 60), Arrays.asList(number("SELECT MinGrade" + exam),
				number("SELECT MaxGrade" + exam), number("SELECT PassingGrade" + exam)));

		// question 3 (version 3): its right answer "seven" is A, though it was made last (answer 7)
		JTable weights = tableWithColumn(panel, "Version Text");
		// Finds the row whose column 1 holds Integer 3, the version id; the loop has no bound of
		// its own, so that row must exist.
		int row = onEdt(() -> { int r = 0; while (!Integer.valueOf(3).equals(weights.getValueAt(r, 1))) r++; return r; });
		assertEquals("100%", onEdt(() -> weights.getValueAt(row, 4)));
		// Each value is committed through stopCellEditing; the checks show column 3 feeds the
		// version weight and column 7 the weight of answer 5 in this row.
		editCell(weights, row, 3, "2");
		editCell(weights, row, 7, "40");
		assertEquals(2.0, queryValue("SELECT Weight FROM ExamVersions WHERE ExamID = 2 AND VersionID = 3"));
		assertEquals(40, number("SELECT Weight FROM ExamAnswers WHERE ExamID = 2 AND AnswerID = 5")); // eight, B
	}

	/**
	 * Add a reply (the exam becomes graded), its student id and name, tick and untick in the grid, next and
	 * previous page, questionnaire, export, import (with its report), open a reply from the table, remove it.
	 */
	@Test
	public void studentReplies() throws Exception {
		// Exam 3 starts with no replies; adding one asks for confirmation, and the exam's status
		// then turns to G.
		MedNode replies = (MedNode) exam(3).getChildAt(GeneralParams.TEST_REPLIES_NODE_INDEX);
		select(window, replies);
		popup(replies, "Add Single Reply", press("Yes"));
		assertEquals("G", queryValue("SELECT Status FROM Exam WHERE ID = 3"));
		ReplyPanel panel = (ReplyPanel) controller().getMainPanel();
		// edit() fires focus and key listeners, which the panel uses to save; the taker row is
		// keyed by exam and student id.
		edit(field(panel, "studentId"), "123456782");
		edit(field(panel, "studentName"), "Dana Levi");
		String taker = " FROM ExamTaker WHERE ExamID = 3 AND ID = '123456782'";
		assertEquals("Dana Levi", queryValue("SELECT Name" + taker));

		RepliesTable grid = panel.getTable();
		String answered = "SELECT COUNT(*) FROM ExamReplies WHERE ExamID = 3 AND ExamTakerID = '123456782'";
		// A click on column 2 toggles the answer: stored after the first click, removed after the
		// second.
		clickCell(grid, 0, 2);
		assertEquals(1, number(answered));
		clickCell(grid, 0, 2);
		assertEquals(0, number(answered));
		JButton next = field(panel, "nextButton"), prev = field(panel, "prevButton");
		// The next page starts at question 21 and is the last, so Next turns disabled; a click
		// there stores one reply.
		click(next);
		assertEquals(21, grid.getFirstQuestionId());
		assertFalse(next.isEnabled());
		clickCell(grid, 0, 3);
		assertEquals(1, number(answered));
		click(prev);
		assertEquals(1, grid.getFirstQuestionId());
		// The rid field feeds the taker's NotebookNumber.
		edit(field(panel, "rid"), "5");
		assertEquals(5, number("SELECT NotebookNumber" + taker));

		File out = new File(dir, "replies.txt"), in = new File(dir, "import.txt");
		popup(replies, "Export Replies To File...", chooseFile(out), press("OK"));
		// A line holds exam id, notebook, student id, name, then one letter per question; twenty
		// x's precede the single answer, on question 21.
		assertTrue(read(out), read(out).startsWith("3,5,123456782,Dana Levi,\"xxxxxxxxxxxxxxxxxxxx"));
		// Two lines in the same format: the first answers all 21 questions for a new taker; the
		// import report dialog then shows two tables of one row each.
		Files.write(in.toPath(), ("3,2,000000018,Avi Cohen,\"aaaaaaaaaaaaaaaaaaaaa\"\n3,3,123456789,Bad Id,\"a\"\n").getBytes());
		popup(replies, "Import Replies From File...", chooseFile(in), d -> {
			List<JTable> report = all(d, JTable.class);
			assertEquals(Arrays.asList(1, 1), Arrays.asList(report.get(0).getRowCount(), report.get(1).getRowCount()));
			press("OK").handle(d);
		});
		assertEquals(21, number("SELECT COUNT(*) FROM ExamReplies WHERE ExamID = 3 AND ExamTakerID = '000000018'"));

		select(window, replies);
		JTable table = tableWithColumn(controller().getMainPanel(), "Student Name");
		// Selecting the row opens that reply: the active node becomes its StudentReplyNode. The
		// loop has no bound, so the id must be listed.
		onEdt(() -> {
			int r = 0;
			while (!"000000018".equals(table.getValueAt(r, 0))) r++;
			table.setRowSelectionInterval(r, r);
			return null;
		});
		StudentReplyNode opened = (StudentReplyNode) window.getMainWindowController().getActiveNode();
		assertEquals("Avi Cohen", opened.getStudentReply().getStudentName());
		// After removal only the first student's reply remains, and the taker row is gone as well.
		popup(opened, "Remove Reply", press("Yes"));
		assertEquals(1, replies.getChildCount());
		assertEquals(0, number("SELECT COUNT(*) FROM ExamTaker WHERE ExamID = 3 AND ID = '000000018'"));
	}

	/** The reply grid holds one answer a question: ticking B replaces A, in the grid and in the database. */
	@Test
	public void replyGridKeepsOneAnswerPerQuestion() throws Exception {
		// The first reply of exam 5; row 0 of its grid is the first version of the scrambled test,
		// whose answers give the ids expected below.
		select(window, (MedNode) exam(5).getChildAt(GeneralParams.TEST_REPLIES_NODE_INDEX).getChildAt(0));
		ReplyPanelController c = (ReplyPanelController) controller();
		RepliesTable grid = ((ReplyPanel) c.getMainPanel()).getTable();
		List<?> answers = ((TestVersion) c.getSelectedNode().getScrambledTest().getTestVersions().get(0)).getVersion().getAnswers();
		String replies = "SELECT %s FROM ExamReplies WHERE ExamID = 5";
		assertEquals(((Answer) answers.get(0)).getId(), number(String.format(replies, "AnswerID")));
		// Column 3 is B: the tick moves from column 2 and the stored row is replaced, not added; a
		// second click clears it, leaving no row.
		clickCell(grid, 0, 3);
		assertEquals(Arrays.asList(false, true), Arrays.asList(grid.getValueAt(0, 2), grid.getValueAt(0, 3)));
		assertEquals(1, number(String.format(replies, "COUNT(*)")));
		assertEquals(((Answer) answers.get(1)).getId(), number(String.format(replies, "AnswerID")));
		clickCell(grid, 0, 3);
		assertEquals(Boolean.FALSE, grid.getValueAt(0, 3));
		assertEquals(0, number(String.format(replies, "COUNT(*)")));
	}

	/**
	 * The pie chart on the test panel, and the statistics tabs of exam 4 (grades 2..100 make 10 uneven slots;
	 * the deciles of its grades 2 and 67.33 rise); exam 6's first answer, chosen by all, has a mean normal
	 * grade of -1.48E-16, shown in plain digits.
	 */
	@Test
	public void statistics() throws Exception {
		// The exam panel of a graded exam holds one pie chart.
		select(window, exam(4));
		assertEquals(1, all(controller().getMainPanel(), PieChart.class).size());
		// Child 3 of the exam node is its statistics node; tab 0 holds two bar charts and the
		// details table.
		select(window, (MedNode) exam(4).getChildAt(3));
		JTabbedPane tabs = field(controller().getMainPanel(), "tabbedPane");
		assertEquals(2, all(tabs.getComponentAt(0), BarChart.class).size());
		JTable details = tableWithColumn((Container) tabs.getComponentAt(0), "Characteristic");
		List<Object> deciles = new ArrayList<>();
		// Rows 20, 23, 24 and 27 of the details table carry the D2, D5, D6 and D9 labels and
		// values.
		for (int r : new int[] { 20, 23, 24, 27 }) deciles.addAll(Arrays.asList(details.getValueAt(r, 0), details.getValueAt(r, 1)));
		assertEquals(Arrays.asList("D2:", 15.07, "D5:", 34.67, "D6:", 41.2, "D9:", 60.8), deciles);
		assertEquals(3, tableWithColumn((Container) tabs.getComponentAt(1), "Version Body").getRowCount());
		// Each grade shown in column 3 must match the statistics model's grade for that student,
		// within 0.01.
		StudentsStats ss = StatisticData.getInstance().getQuestionsStats(4).getStudentStats();
		assertEquals(2, ss.getNumStudents());
		JTable grades = tableWithColumn((Container) tabs.getComponentAt(2), "Grade");
		for (int r = 0; r < 2; r++) {
			String id = (String) grades.getValueAt(r, 0);
			assertEquals(ss.getStudentGrade(id), Double.parseDouble(String.valueOf(grades.getValueAt(r, 3))), 0.01);
		}
		// Tab 3 is selected before its charts are looked for.
		onEdt(() -> { tabs.setSelectedIndex(3); return null; });
		assertFalse(all(tabs.getComponentAt(3), BarChart.class).isEmpty());
		assertFalse(all(tabs.getComponentAt(3), PieChart.class).isEmpty());

		select(window, (MedNode) exam(6).getChildAt(GeneralParams.TEST_CATEGORIES_NODE_INDEX));
		// The mean is a tiny negative number; shown with three decimals it keeps its sign, as
		// -0.000.
		assertEquals("-0.000", ((JLabel) field(controller().getMainPanel(), "testAnsNormGradeAvg")).getText());
	}

	/** The shipped blank answers sheet greys the fields the grid and the checksums take as grey. */
	@Test
	public void answersSheetGreysTheGridsFields() throws Exception {
		// The sheet is read from the med.home system property's images/text folder as ASCII.
		String sheet = new String(Files.readAllBytes(Paths.get(System.getProperty("med.home"), "images", "text",
				"answers-sheet.mht")), StandardCharsets.US_ASCII);
		for (int q = 1; q <= 20; q++) {
			// Each row opens with its number and an empty cell; the lazy group stops at that row's
			// end, and splitting on the cell end tag gives answer cells 0 to 9 in order.
			Matcher m = Pattern.compile("<tr><td>" + q + "</td><td></td>(.*?)</tr>").matcher(sheet);
			assertTrue("no row " + q, m.find());
			String[] cells = m.group(1).split("</td>");
			for (int a = 0; a < 10; a++)
				assertEquals(q + "/" + a, GeneralParams.isGreyField(q, a), cells[a].contains("class=\"g\""));
		}
	}

	/** A question whose first answer (marked * or, without a mark, the first) is the right one. */
	private static void question(List<String> s, String body, String... answers) {
		s.addAll(Arrays.asList("questionCreate", "versionSetBody \"" + body + "\""));
		for (int i = 0; i < answers.length; i++) {
			s.addAll(Arrays.asList("answerCreate", "answerSetText \"" + answers[i] + "\""));
			// Marked right after its creation, while it is the current answer, so the first answer
			// given is the correct one.
			if (i == 0) s.add("answerMarkAsCorrect");
		}
		// Always the last command of a question; start() counts on that to insert before it.
		s.add("versionMarkAsActive");
	}

	/**
	 * An exam without a date gets no testSetDate; each question is selected by its id before being
	 * added, so the ids must exist by then.
	 */
	private static void exam(List<String> s, String name, String date, int... questions) {
		s.addAll(Arrays.asList("testCreate", "testSetCourseName \"" + name + "\""));
		if (date != null) s.add("testSetDate \"" + date + " 10:00:00\"");
		for (int q : questions) s.addAll(Arrays.asList("questionSelect " + q, "questionAddToTest"));
	}

	/**
	 * Scans the root's children for the id; the loop has no bound, so an absent id ends in
	 * whatever getChildAt does past the last child.
	 */
	private static TestNode exam(int id) {
		for (int i = 0; ; i++) {
			TestNode n = (TestNode) MainWindow.getTestsRootNode().getChildAt(i);
			if (n.getTest().getId() == id) return n;
		}
	}

	/**
	 * The active controller, whose main panel is what the selected node shows.
	 */
	private static MedController controller() {
		return window.getMainWindowController().getActivePanel();
	}

	/**
	 * Right-clicks the node in the test tree and picks the item, letting the handlers answer any
	 * dialogs.
	 */
	private static void popup(MedNode node, String item, DialogHandler... dialogs) throws Exception {
		clickPopup(tree, pointOf(tree, node), item, dialogs);
	}

	/** Edits the field as a user does: clicks into it, types the text (its key listeners see it), leaves it. */
	private static void edit(JTextComponent f, String text) throws Exception {
		// Focus gained, text set, a key release, then focus lost: a panel that saves on any one of
		// these listeners sees the edit.
		onEdt(() -> {
			for (FocusListener l : f.getFocusListeners()) l.focusGained(new FocusEvent(f, FocusEvent.FOCUS_GAINED));
			f.setText(text);
			for (KeyListener l : f.getKeyListeners()) l.keyReleased(new KeyEvent(f, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
			for (FocusListener l : f.getFocusListeners()) l.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST, false, null));
			return null;
		});
	}

	/** Types the text into the field and presses Enter. */
	private static void enter(JTextField f, String text) throws Exception {
		onEdt(() -> { f.setText(text); f.postActionEvent(); return null; });
	}

	/** Types the text into the table's cell editor and commits it. */
	private static void editCell(JTable t, int row, int col, String text) throws Exception {
		// The cast assumes the cell editor is a text field; the result of stopCellEditing is
		// returned but not checked.
		onEdt(() -> {
			t.editCellAt(row, col);
			((JTextField) t.getEditorComponent()).setText(text);
			return t.getCellEditor().stopCellEditing();
		});
	}

	/**
	 * Dispatches one click 5 pixels inside the cell, run through withDialogs with no handlers.
	 */
	private static void clickCell(JTable t, int row, int col) throws Exception {
		withDialogs(() -> {
			Rectangle r = t.getCellRect(row, col, true);
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 1,
					false, MouseEvent.BUTTON1));
			return null;
		});
	}

	/**
	 * Depth-first over the component tree, the root included; each container comes before its
	 * children, in component order.
	 */
	private static <T extends Component> List<T> all(Component c, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(c)) found.add(type.cast(c));
		if (c instanceof Container) for (Component k : ((Container) c).getComponents()) found.addAll(all(k, type));
		return found;
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	private static String read(File f) throws Exception {
		// Decoded as windows-1255, the encoding the other GUI test uses for the options file.
		return new String(Files.readAllBytes(f.toPath()), "windows-1255");
	}

	private static int number(String sql, Object... params) throws Exception {
		// Truncates through intValue, so counts, ids and integer grades compare as int.
		return ((Number) queryValue(sql, params)).intValue();
	}
}
