package il.ac.dorreno.cs.course236308.e3.med.script;

import static il.ac.dorreno.cs.course236308.e3.med.MedTestSupport.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class CategoryScriptTest {
	@BeforeClass
	public static void database() throws Exception {
		freshDatabase();
	}

	@Test
	public void categoryCommands() throws Exception {
		String out = runScript("databaseOpen \"" + DSN + "\"",
				"categoryCreate \"Algebra\"",
				"categorySetName \"Linear algebra\"",
				"categoryGetFullPath");
		assertFalse(out, out.contains("!E"));
		assertEquals("Linear algebra", queryValue("SELECT Name FROM Category WHERE ID = 2"));
	}
}
