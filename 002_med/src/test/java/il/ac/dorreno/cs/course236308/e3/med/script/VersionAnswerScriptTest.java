/*
 * Runs one script of version and answer commands on a fresh database and checks the echoed output
 * and the stored rows. The commands act in order on whatever the ones before them created or
 * selected, so the IDs asserted depend on this order.
 */
package il.ac.dorreno.cs.course236308.e3.med.script;

import static il.ac.dorreno.cs.course236308.e3.med.MedTestSupport.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class VersionAnswerScriptTest {
	@BeforeClass
	public static void database() throws Exception {
		freshDatabase();
	}

	/**
	 * questionCreate in script mode leaves its version to be marked active later; the version and
	 * answer commands; a new ordinal renumbers the references in the answers and keeps their text.
	 */
	@Test
	public void versionAndAnswerCommands() throws Exception {
		String out = runScript("databaseOpen \"" + DSN + "\"",
				"questionCreate",
				"versionSetBody \"What is <b>2</b> + <i>2</i> <u>now</u>?\"",
				"versionSetComment \"easy\"",
				"versionSetLanguage \"fr\"",
				"answerCreate", "answerSetText \"four\"", "answerMarkAsCorrect",
				"answerCreate", "answerSetText \"five\"", "answerSetComment \"wrong\"", "answerSetLanguage \"fr\"",
				"answerCreate", "answerSetText \"not <ref ans=\\\"2\\\"/> but six\"", "answerSetMixable false",
				"answerSetOrdinal 1",
				"answerGetText",
				"versionMarkAsActive",
				"versionCreate", "answerCreate", "answerDelete", "versionDelete",
				"questionGetVersions",
				"versionSelect 1", "versionGetCorrectAnswer", "versionGetAnswers");
		// No output line starts with '!', so every command was accepted.
		assertFalse(out, out.contains("\n!"));
		// Moving answer 3 to ordinal 1 pushes 'five' from ordinal 2 to 3. The reference follows
		// it, and the tag is rewritten with a space before '/>'.
		assertTrue(out, out.contains("answerGetText\nnot <ref ans=\"3\" /> but six\n"));
		// The second version and its answer were deleted again, so only version 1 is listed. The
		// output ends with the three answer IDs in order.
		assertTrue(out, out.endsWith("questionGetVersions\n1\n# -------> versionSelect 1\n"
				+ "# -------> versionGetCorrectAnswer\n1\n# -------> versionGetAnswers\n1\n2\n3\n# Bye!\n"));
		assertEquals(1, queryValue("SELECT ActiveVersionID FROM Question WHERE ID = 1"));
		assertEquals("What is <b>2</b> + <i>2</i> <u>now</u>?", queryValue("SELECT Body FROM Version WHERE ID = 1"));
		assertEquals("easy fr", queryValue("SELECT Notes || ' ' || Language FROM Version WHERE ID = 1"));
		// Ordinals by answer ID: 'four' 2, 'five' 3, the moved answer 1.
		assertEquals("231", queryValue("SELECT GROUP_CONCAT(Ordinal ORDER BY ID SEPARATOR '') FROM Answer"));
		assertEquals("wrong fr", queryValue("SELECT Notes || ' ' || Language FROM Answer WHERE ID = 2"));
		assertEquals(false, queryValue("SELECT Mixable FROM Answer WHERE ID = 3"));
		// A count of one shows versionDelete removed the version that versionCreate added.
		assertEquals(1L, queryValue("SELECT COUNT(*) FROM Version"));
	}
}
