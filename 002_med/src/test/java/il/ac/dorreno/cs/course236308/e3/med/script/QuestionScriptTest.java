/*
 * Drives the question commands through one runScript call on a fresh database, then checks the
 * echoed output, the exported file and the stored rows. Each command acts on whatever the commands
 * before it created or selected, so the IDs named in the asserts depend on this order and on the
 * rows freshDatabase leaves. Exactly three commands are expected to be refused; the export goes to
 * ../q.xtq and is read back as windows-1255.
 */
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

public class QuestionScriptTest {
	@BeforeClass
	public static void database() throws Exception {
		freshDatabase();
	}

	/**
	 * The question commands. A question whose first version was just marked active exports; Hebrew
	 * text comes back the same from the file, which is in the encoding it declares. A clone keeps
	 * its answers' ordinals, and ordinals pass 127; ordinals past the number of answers or of sibling
	 * categories are refused, 257 and 259 too. A question with no active version can't select it.
	 */
	@Test
	public void questionCommands() throws Exception {
		List<String> lines = new ArrayList<String>(List.of("databaseOpen \"" + DSN + "\"",
				"categoryCreate \"Main\"", "categorySelect 1", "categoryCreate \"Other\"", "categorySelect 2",
				"questionCreate",
				"versionSetBody \"&#1499;&#1503; <b>&#1500;&#1488;</b> &#1488;&#1493;\"", "versionSetLanguage \"he\"",
				"answerCreate", "answerSetText \"&#1488;&#1512;&#1489;&#1506;\"", "answerMarkAsCorrect",
				"answerCreate", "answerSetText \"not <ref ans=\\\"1\\\"/>\"", "answerSetOrdinal 1", "answerSetOrdinal 257",
				"versionMarkAsActive",
				"questionExport \"../q.xtq\" replace",
				"questionsImport \"../q.xtq\"",
				"questionSelect 1", "questionClone",
				"categorySelect 3", "questionAddSecondaryCategory", "questionGetSecondaryCategories",
				"questionRemoveSecondaryCategory", "questionSetMainCategory", "questionSetCanceled true",
				"versionCreate", "questionDeleteUnlockedVersions",
				"questionSelect 1", "questionDelete", "categorySelect 3", "questionCreate", "questionSelectActiveVersion"));
		// The 128 extra questions let questionSetOrdinal 128 go past 127 on the last one; it must
		// be accepted, since only three refusals are allowed.
		lines.addAll(Collections.nCopies(128, "questionCreate"));
		// The bound in the categorySetOrdinal refusal is the number of sibling categories, so
		// adding a category at that level changes the expected message below.
		lines.addAll(List.of("questionSetOrdinal 128", "categorySelect 1", "categoryCreate \"Third\"", "categorySetOrdinal 259"));
		String out = runScript(lines.toArray(new String[0]));
		// Splitting on a newline followed by '!' gives one more piece than there are refusal
		// lines, so 4 means exactly the three refusals checked next.
		assertEquals(out, 4, out.split("\n!").length);
		assertTrue(out, out.contains("questionSelectActiveVersion\n!E Can't execute - question has no active version\n"));
		// With two answers, only ordinals 1 and 2 are allowed, so 257 is refused rather than
		// taken.
		assertTrue(out, out.contains("answerSetOrdinal 257\n!E New ordinal must be between 1 and 2\n"));
		assertTrue(out, out.contains("categorySetOrdinal 259\n!E New ordinal must be between 1 and 3\n"));
		assertTrue(out, out.contains("# XML validated and found: OK!"));
		// The clone copies the version's two answers, in order, as answers 5 and 6 of version 3.
		assertTrue(out, out.contains("# new answer cloned, id = 5, for version 3\n# new answer cloned, id = 6,"));
		assertTrue(out, out.contains("questionGetSecondaryCategories\n3\n"));

		String hebrew = "\u05db\u05df <b>\u05dc\u05d0</b> \u05d0\u05d5";
		// The file is decoded as windows-1255 and must both declare that encoding and hold the
		// Hebrew body, so writing in any other charset fails here.
		String file = new String(Files.readAllBytes(Paths.get("../q.xtq")), Charset.forName("windows-1255"));
		assertTrue(file, file.contains("encoding=\"WINDOWS-1255\"") && file.contains(hebrew));
		assertEquals(hebrew, queryValue("SELECT Body FROM Version WHERE ID = 2"));
		// Answer 3 ends at ordinal 2 because answer 4 took ordinal 1 and pushed it down.
		assertEquals("\u05d0\u05e8\u05d1\u05e2 2", queryValue("SELECT Text || ' ' || Ordinal FROM Answer WHERE ID = 3"));
		// The reference first named ordinal 1 (answer 3). After the renumbering it names 2, and
		// the tag comes back with a space before '/>'.
		assertEquals("not <ref ans=\"2\" /> 1", queryValue("SELECT Text || ' ' || Ordinal FROM Answer WHERE ID = 4"));
		// The cloned answer keeps its text, its renumbered reference and its ordinal.
		assertEquals("not <ref ans=\"2\" /> 1", queryValue("SELECT Text || ' ' || Ordinal FROM Answer WHERE ID = 6"));
		// Question 3 must end in category 3, cancelled, with a single version left after
		// questionDeleteUnlockedVersions.
		assertEquals("3 TRUE 1", queryValue("SELECT MainCategoryID || ' ' || Cancelled || ' ' || "
				+ "(SELECT COUNT(*) FROM Version WHERE QuestionID = 3) FROM Question WHERE ID = 3"));
		// The secondary category was added and then removed, so no row is left.
		assertEquals(0L, queryValue("SELECT COUNT(*) FROM SecondaryCategory"));
		assertEquals(0L, queryValue("SELECT COUNT(*) FROM Question WHERE ID = 1"));
		// COUNT comes back as a Long and Ordinal as an Integer, hence 0L above and plain 128 here.
		assertEquals(128, queryValue("SELECT Ordinal FROM Question WHERE ID = (SELECT MAX(ID) FROM Question)"));
	}
}
