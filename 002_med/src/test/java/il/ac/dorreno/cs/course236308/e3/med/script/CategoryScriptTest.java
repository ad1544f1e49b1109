/*
 * Runs one MedScript session of category commands against a freshly made database, then checks the
 * printed transcript and the database contents through SQL queries. A second part shuts the
 * database down and starts MedScript as a separate process. The checks after that can only see
 * what was stored on disk.
 */
package il.ac.dorreno.cs.course236308.e3.med.script;

import static il.ac.dorreno.cs.course236308.e3.med.MedTestSupport.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.BeforeClass;
import org.junit.Test;

public class CategoryScriptTest {
	@BeforeClass
	public static void database() throws Exception {
		freshDatabase();
	}

	/**
	 * The category commands, undo and redo; deleting a category also drops the secondary links of
	 * its subcategories; another database (a copy of the shipped one) opened shows none of them. MedScript
	 * started again finds it all, with the password not kept on disk, and databaseDelete leaves nothing.
	 */
	@Test
	public void categoryCommands() throws Exception {
		// Copying the shipped database under another name gives the session a second database to
		// open, whose category 1 must then list no subcategories.
		Files.copy(Paths.get(System.getProperty("med.home"), "db", "med.script"), Paths.get("../db/other.script"));
		String out = runScript("databaseOpen \"" + DSN + "\"",
				"categoryCreate \"it's\"",
				"categorySetName",
				"categorySetName \"Linear algebra\"",
				"categorySetComment \"vectors\"",
				"categorySelect 1",
				"categoryCreate \"Geometry\"",
				"categorySetParent 2",
				"categorySetOrdinal 1",
				"categoryGetFullPath",
				"categoryClone 1",
				"categoryGetFullPath",
				"questionCreate",
				"categorySelect 3",
				"questionAddSecondaryCategory",
				"categorySelect 2",
				"categoryCreate \"Sub\"",
				"questionCreate",
				"categorySelect 2",
				"categoryDelete abort",
				"categoryDelete delete",
				"undo",
				"redo",
				"databaseOpen \"../db/other\"", "categorySelect 1", "categoryGetSubcategories",
				"databaseOpen \"" + DSN + "\" \"SA\" \"secret\"");
		assertTrue(out, out.contains("!E Should be: categorySetName \"newName\""));
		assertTrue(out, out.contains("/Linear algebra/Geometry\n"));
		assertTrue(out, out.contains("categoryGetFullPath\n/Geometry\n"));
		assertTrue(out, out.contains("!E Can't execute - category has question(s) in it's subcategory(ies)"));
		// Splitting on the marker yields one piece more than its occurrences, so 3 pieces means
		// exactly two errors: the two messages asserted above.
		assertEquals(3, out.split("!E").length);
		assertTrue(out, out.contains("categoryGetSubcategories\n# -------> databaseOpen"));
		assertEquals(2L, queryValue("SELECT COUNT(*) FROM Category"));
		assertEquals(0L, queryValue("SELECT COUNT(*) FROM SecondaryCategory"));
		// The remaining question's main category is 4, the ID that category 1 must still list as a
		// subcategory after the restart.
		assertEquals(4, queryValue("SELECT MainCategoryID FROM Question"));
		assertFalse(new String(Files.readAllBytes(Paths.get("../db/LastActivation.dat"))).contains("secret"));

		out = restart("categorySelect 1", "categoryGetSubcategories", "questionSelect 1",
				"questionGetSecondaryCategories", "databaseDelete", "categorySelect 1", "categoryGetSubcategories",
				"questionSelect 1", "categoryCreate \"it's\"", "categoryGetId");
		// After the restart, category 1 still lists subcategory 4 and the question lists no
		// secondary categories.
		assertTrue(out, out.contains("categoryGetSubcategories\n4\n# -------> questionSelect 1\n"
				+ "# -------> questionGetSecondaryCategories\n# -------> databaseDelete"));
		// Once databaseDelete runs, category 1 lists nothing and selecting question 1 prints an
		// error.
		assertTrue(out, out.contains("categoryGetSubcategories\n# -------> questionSelect 1\n!E"));
		// A category created after the delete gets ID 2.
		assertTrue(out, out.endsWith("categoryGetId\n2\n# Bye!\n"));
		assertEquals("it's", queryValue("SELECT Name FROM Category WHERE ID = 2"));
		assertEquals(0L, queryValue("SELECT COUNT(*) FROM Question"));
	}

	/** Closes the database and runs MedScript in a new JVM, which opens the last database. */
	private static String restart(String... lines) throws Exception {
		// Shutting the file database down releases it before the child JVM opens it.
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:file:" + DSN, "SA", "")) {
			c.createStatement().execute("SHUTDOWN");
		}
		Path script = Files.createTempFile(new File("..").toPath(), "script", ".med");
		Files.write(script, String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
		// The child uses the same Java binary and class path and reads its commands from the
		// temporary file. Its error stream is merged into standard output so error text lands in
		// the transcript.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), MedScript.class.getName(), script.toString(), "-cont")
				.redirectErrorStream(true).start();
		// Reading to end of stream before waitFor keeps the child from blocking on a full pipe.
		// Dropping carriage returns lets the \n-based assertions hold on every platform.
		String out = new String(p.getInputStream().readAllBytes()).replace("\r", "");
		p.waitFor();
		System.out.print(out);
		return out;
	}
}
