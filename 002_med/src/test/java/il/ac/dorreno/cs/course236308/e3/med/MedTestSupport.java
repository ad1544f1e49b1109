package il.ac.dorreno.cs.course236308.e3.med;

import il.ac.dorreno.cs.course236308.e3.med.script.MedScript;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Tests run from target/run/bin (see the pom), as the programs run from 002_med/bin: the DSN
 * ../db/med names target/run/db/med, a fresh copy of the shipped database.
 */
public final class MedTestSupport {
	/**
	 * Relative to the working directory, so tests must run from target/run/bin.
	 */
	public static final String DSN = "../db/med";

	private MedTestSupport() { }

	/** Replaces ../db with a copy of the shipped database. */
	public static void freshDatabase() throws IOException {
		File db = new File("../db");
		// The directory exists after mkdirs, so listFiles does not return null here. Only files
		// are deleted; subdirectories are kept.
		db.mkdirs();
		for (File f : db.listFiles()) {
			if (f.isFile()) f.delete();
		}
		// The med.home system property must be set; it names the folder whose db/med.script is
		// copied.
		Files.copy(Paths.get(System.getProperty("med.home"), "db", "med.script"), db.toPath().resolve("med.script"),
				StandardCopyOption.REPLACE_EXISTING);
	}

	/** Runs the lines as a MedScript batch file and returns what it printed. */
	public static String runScript(String... lines) throws IOException {
		// The script is created in the parent of the working directory. Lines are joined with \n,
		// with no final newline.
		Path script = Files.createTempFile(new File("..").toPath(), "script", ".med");
		Files.write(script, String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
		// Output is captured, so callers can assert on what the script printed.
		return capture(() -> MedScript.main(new String[] { script.toString(), "-cont" }));
	}

	/** Runs the code and returns what it printed on System.out. */
	public static String capture(Runnable code) {
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			code.run();
		} finally {
			// System.out is restored even when the code throws.
			System.setOut(old);
		}
		// Decoded with the platform charset, then echoed so the output still shows in the test
		// log.
		String out = bytes.toString();
		System.out.print(out);
		return out;
	}

	/**
	 * Runs the SQL on the database with the values for its ? marks; returns the first column of the
	 * first row a query gives, or null (also for a statement that gives no rows, such as an INSERT).
	 */
	public static Object queryValue(String sql, Object... params) throws SQLException {
		// ifexists=true makes the connection fail, not create an empty database, when the files
		// are missing. Each call opens and closes its own connection.
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:file:" + DSN + ";ifexists=true", "SA", "");
				PreparedStatement s = c.prepareStatement(sql)) {
			// JDBC parameters are 1-based.
			for (int i = 0; i < params.length; i++) s.setObject(i + 1, params[i]);
			// execute() is false for an update count, so INSERTs and UPDATEs return null.
			if (!s.execute()) return null;
			try (ResultSet rs = s.getResultSet()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}
