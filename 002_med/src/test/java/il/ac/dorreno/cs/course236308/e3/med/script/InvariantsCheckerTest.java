/*
 * Runs the invariants checker twice on one database prepared once by freshDatabase and checks its
 * console output. The first run must report OK. A raw insert of an answer then persists, and the
 * second run must report WRONG, naming the saved query IllegalAnswerVersion.
 */
package il.ac.dorreno.cs.course236308.e3.med.script;

import static il.ac.dorreno.cs.course236308.e3.med.MedTestSupport.*;
import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.BeforeClass;
import org.junit.Test;

public class InvariantsCheckerTest {
	@BeforeClass
	public static void database() throws Exception {
		freshDatabase();
	}

	/** OK on the shipped database; WRONG, naming the saved query, once an answer has no version. */
	@Test
	public void checksTheSavedQueries() {
		String out = capture(() -> {
			InvariantsChecker.main(new String[] { DSN });
			try (Connection c = DriverManager.getConnection("jdbc:hsqldb:file:" + DSN, "SA", "")) {
				c.createStatement().execute("INSERT INTO Answer (ID, VersionID, Ordinal, Mixable) VALUES (1, 7, 1, TRUE)");
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
			InvariantsChecker.main(new String[] { DSN, "", "" });
		});
		// (?s) lets the pattern run across the printed lines. Its words copy the checker's
		// messages letter for letter, so changing any of those messages breaks this test.
		assertTrue(out, out.matches("(?s)Connected to db\\s+Checking DB envariants\\s+Database invariants checked: OK!\\s+"
				+ "Connected to db\\s+Checking DB envariants\\s+Database invariants checked: WRONG!\\s+"
				+ "Reason: DB invarinat violation in query:IllegalAnswerVersion\\s+"));
	}
}
