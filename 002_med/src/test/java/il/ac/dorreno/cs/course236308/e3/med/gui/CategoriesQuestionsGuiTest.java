package il.ac.dorreno.cs.course236308.e3.med.gui;

import static il.ac.dorreno.cs.course236308.e3.med.MedTestSupport.queryValue;
import static il.ac.dorreno.cs.course236308.e3.med.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import il.ac.dorreno.cs.course236308.e3.med.MedTestSupport;
import il.ac.dorreno.cs.course236308.e3.med.control.DndComponent;
import il.ac.dorreno.cs.course236308.e3.med.control.OptionsLoader;
import il.ac.dorreno.cs.course236308.e3.med.control.controllers.MainWindowController;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.AppendOverwriteDialog;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The navigation, category and question jobs, driven through the real window's menus, popups, tool bar
 * and keys against a copy of the database, checked in the model and the database afterwards.
 * Drags are driven through what the drop handlers run (the source's drag container handed to the
 * target's drop): a real drag under Xvfb with no window manager never delivers its drop.
 */
public class CategoriesQuestionsGuiTest {
	/**
	 * One window and one controller serve every test of the class. Each test works on nodes it
	 * creates, or on the set-up's Alpha and question 1.
	 */
	private static MainWindow w;
	private static MainWindowController c;

	@BeforeClass
	public static void start() throws Exception {
		// a test, and a legal question (two answers, one correct) in category Alpha to export
		w = startWindow("databaseOpen \"" + MedTestSupport.DSN + "\"", "testCreate", "categoryCreate \"Alpha\"",
				"questionCreate", "versionSetBody \"2+2=4?\"", "answerCreate", "answerSetText \"yes\"",
				"answerMarkAsCorrect", "answerCreate", "answerSetText \"no\"", "versionMarkAsActive");
		c = w.getMainWindowController();
	}

	/**
	 * Unboxes the single value, so a query that finds no row fails with a NullPointerException.
	 * Where no row is expected, call queryValue directly, as the delete check below does.
	 */
	private static long count(String sql, Object... params) throws Exception {
		return ((Number) queryValue(sql, params)).longValue();
	}

	private static MedNode category(String name) {
		return node(MainWindow.getCategoriesRootNode(), name);
	}

	/**
	 * Every kind of node shows its panel; a node collapses and expands from its popup; undo and redo from
	 * the Edit menu, the tool bar and Ctrl+Z/Y; the Options settings take effect, are stored (a Hebrew
	 * category name too) and load back, and the illegal-states panel shows again; About.
	 */
	@Test
	public void navigation() throws Exception {
		MedNode test = (MedNode) MainWindow.getTestsRootNode().getChildAt(0);
		MedNode[] nodes = { MainWindow.getCategoriesRootNode(), test, (MedNode) test.getChildAt(0),
				(MedNode) test.getChildAt(0).getChildAt(0), (MedNode) test.getChildAt(1), (MedNode) test.getChildAt(2),
				(MedNode) test.getChildAt(3), category("Alpha") };
		for (MedNode n : nodes) {
			select(w, n);
			assertSame(n, c.getActiveNode());
			assertTrue(n.toString(), onEdt(() -> c.getActivePanel().getMainPanel().isShowing()));
		}

		MedNode root = MainWindow.getCategoriesRootNode();
		clickPopup(w.getCategoryTree(), pointOf(w.getCategoryTree(), root), "Collapse");
		assertTrue(w.getCategoryTree().isCollapsed(w.getCategoryTree().getPath(root)));
		clickPopup(w.getCategoryTree(), pointOf(w.getCategoryTree(), root), "Expand");
		assertTrue(w.getCategoryTree().isExpanded(w.getCategoryTree().getPath(root)));

		String categories = "SELECT COUNT(*) FROM Category";
		// Counts are taken relative to n, because the tests of this class share the window and the
		// database and leave categories behind.
		long n = count(categories);
		clickMenu(w, "Category", "Create New Category");
		assertEquals(n + 1, count(categories));
		clickMenu(w, "Edit", "Undo");
		assertEquals(n, count(categories));
		click(toolBarButton(w, 1, 1)); // Redo
		assertEquals(n + 1, count(categories));
		pressKey(w, KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
		assertEquals(n, count(categories));
		pressKey(w, KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK);
		assertEquals(n + 1, count(categories));
		// Ends in the undone state, so the category count is back at n before the options part.
		click(toolBarButton(w, 1, 0)); // Undo
		assertEquals(n, count(categories));

		JTable illegalStates = tableWithColumn(w.getContentPane(), "Problem Description");
		String topic = "\u05e0\u05d5\u05e9\u05d0";
		clickMenu(w, "Options", "Settings", d -> {
			find(d, JTextField.class, null).setText(topic);
			find(d, JCheckBox.class, "Show illegal states panel").setSelected(false);
			press("OK").handle(d);
		});
		// The options file is read as windows-1255 so that the Hebrew name compares equal to the
		// string above.
		String options = new String(Files.readAllBytes(Paths.get("../db/MedOptions.xml")), "windows-1255");
		assertTrue(options, options.contains("<defaultNameForNewCategory>" + topic + "<")
				&& options.contains("<showIllegalStates>false<"));
		assertFalse(illegalStates.isShowing());
		// Reloads the stored options as start-up does, so the next category's name shows that the
		// stored value loads back.
		OptionsLoader.load(); // as at start-up
		clickMenu(w, "Category", "Create New Category");
		assertEquals(1, count("SELECT COUNT(*) FROM Category WHERE Name = ?", topic));
		clickMenu(w, "Options", "Settings", d -> {
			find(d, JCheckBox.class, "Show illegal states panel").setSelected(true);
			press("OK").handle(d);
		});
		assertTrue(illegalStates.isShowing());
		// Only ASCII text is looked for here, so the platform charset is enough.
		assertTrue(new String(Files.readAllBytes(Paths.get("../db/MedOptions.xml"))).contains("<showIllegalStates>true<"));

		clickMenu(w, "Help", "About", press("OK"));
	}

	/** Types the name into the category tree's open editor and presses Enter; the rename lands when the field loses focus. */
	private static void typeName(String name) throws Exception {
		onEdt(() -> {
			JTextField field = find(w.getCategoryTree(), JTextField.class, null);
			field.setText(name);
			field.postActionEvent();
			// Enter alone does not store the name. Every focus listener is told that the field
			// lost focus, because that is when the rename is written.
			for (FocusListener l : field.getFocusListeners()) l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
			return null;
		});
	}

	private static void mouse(Component comp, Point p, int id) throws Exception {
		onEdt(() -> {
			comp.dispatchEvent(new MouseEvent(comp, id, System.currentTimeMillis(),
					id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
			return null;
		});
	}

	/** What a drag from the tree node and a drop at the point run: the tree's drag container, the target's drop. */
	private static void dragNode(MedNode from, DndComponent target, Point at) throws Exception {
		CategoriesTree tree = w.getCategoryTree();
		onEdt(() -> {
			tree.setSelectionPath(tree.getPath(from)); // the press that starts the drag selects the node
			target.drop(at, tree.initDrag(pointOf(tree, from)));
			return null;
		});
	}

	/**
	 * Create; rename from the menu and in place; clone; move by dragging onto another category; delete,
	 * moving its questions to the parent (undone), then deleting them; the statistics tab is offered for
	 * categories only.
	 */
	@Test
	public void categories() throws Exception {
		CategoriesTree tree = w.getCategoryTree();
		select(w, MainWindow.getCategoriesRootNode());
		clickMenu(w, "Category", "Create New Category");
		MedNode created = c.getActiveNode();
		clickMenu(w, "Category", "Rename");
		assertTrue(tree.isEditing());
		typeName("Menu");
		assertEquals("Menu", created.toString());
		// The categories root has ID 1, so ParentID = 1 means the new category sits directly under
		// it.
		assertEquals(1, count("SELECT COUNT(*) FROM Category WHERE Name = 'Menu' AND ParentID = 1"));

		// a click on the selected node, then a pause, opens the editor in place
		Point p = pointOf(tree, created);
		mouse(tree, p, MouseEvent.MOUSE_PRESSED);
		mouse(tree, p, MouseEvent.MOUSE_RELEASED);
		// The editor opens only after a delay, so poll every 50 ms for up to 5 s. If it never
		// opens, typeName finds no field and fails.
		for (long end = System.currentTimeMillis() + 5000; !tree.isEditing() && System.currentTimeMillis() < end;)
			Thread.sleep(50);
		typeName("Place");
		assertEquals(1, count("SELECT COUNT(*) FROM Category WHERE Name = 'Place'"));

		clickMenu(w, "Category", "Clone Category");
		// The clone takes the name with 1 appended and keeps the same parent.
		assertEquals(1, count("SELECT COUNT(*) FROM Category WHERE Name = 'Place1' AND ParentID = 1"));
		MedNode place = category("Place"), clone = category("Place1");
		dragNode(clone, tree, pointOf(tree, place));
		assertSame(place, clone.getParent());
		assertEquals(1, count("SELECT COUNT(*) FROM Category WHERE Name = 'Place1' AND ParentID = "
				+ "(SELECT ID FROM Category WHERE Name = 'Place')"));

		select(w, clone);
		clickMenu(w, "Question", "Create New Question");
		String question = "SELECT MainCategoryID FROM Question WHERE ID = ?";
		long q = count("SELECT MAX(ID) FROM Question");
		select(w, place);
		// Deleting Place takes Place1 with it. Place1's new question moves to Place's parent, the
		// categories root, which has ID 1 here, so its MainCategoryID reads 1.
		clickMenu(w, "Category", "Delete Category", press("Move to Parent Category"));
		assertEquals(0L, count("SELECT COUNT(*) FROM Category WHERE Name LIKE 'Place%'"));
		assertEquals(1L, count(question, q));
		clickMenu(w, "Edit", "Undo");
		assertEquals(2L, count("SELECT COUNT(*) FROM Category WHERE Name LIKE 'Place%'"));
		// Undo restores both categories and puts the question back under Place1.
		assertEquals(count("SELECT ID FROM Category WHERE Name = 'Place1'"), count(question, q));
		select(w, category("Place"));
		clickMenu(w, "Category", "Delete Category", press("Delete Questions"));
		assertEquals(0L, count("SELECT COUNT(*) FROM Category WHERE Name LIKE 'Place%'"));
		// The question's row is gone, so queryValue yields null; count would throw here.
		assertNull(queryValue(question, q));

		// Tab 1 of the pane that holds the test tree is the statistics tab; it is enabled while a
		// category is active.
		JTabbedPane tabs = onEdt(() -> (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, w.getTestTree()));
		assertTrue(tabs.isEnabledAt(1));
		onEdt(() -> {
			tabs.setSelectedIndex(1);
			return null;
		});
		assertTrue(w.getStatisticsPanel().isShowing());
		select(w, (MedNode) MainWindow.getTestsRootNode().getChildAt(0));
		assertFalse(tabs.isEnabledAt(1));
	}

	/** Selects the rows of the questions shown with the given ids in the active category panel's table. */
	private static JTable selectQuestions(int... ids) throws Exception {
		JTable t = tableWithColumn(c.getActivePanel().getMainPanel(), "Main Category");
		onEdt(() -> {
			boolean first = true;
			int idColumn = 0;
			while (!"Id".equals(t.getColumnName(idColumn))) idColumn++;
			for (int r = 0; r < t.getRowCount(); r++) {
				for (int id : ids) {
					// Compares text, so an id cell matches whether it holds a number or a string.
					if (!String.valueOf(id).equals(String.valueOf(t.getValueAt(r, idColumn))))
						continue;
					if (first) t.setRowSelectionInterval(r, r); // a user's click, then ctrl-clicks
					else t.addRowSelectionInterval(r, r);
					first = false;
				}
			}
			return null;
		});
		// Every id must have matched a row; an id not shown in the table fails here.
		assertEquals(ids.length, t.getSelectedRowCount());
		return t;
	}

	/** What dragging the selected question rows and dropping them at the point of the target runs. */
	private static void dragQuestions(JTable questions, DndComponent target, Point at, DialogHandler... dialogs)
			throws Exception {
		withDialogs(() -> {
			target.drop(at, ((DndComponent) questions).initDrag(new Point(1, 1)));
			return null;
		}, dialogs);
	}

	private static int lastQuestion() throws Exception {
		// The newest question has the highest ID, so this is the one just created or cloned.
		return (int) count("SELECT MAX(ID) FROM Question");
	}

	/**
	 * Create, clone, cancel; add to a test by dragging; delete several (cancelled, then with the report
	 * of the one that is in the test); delete unlocked versions; add and remove a secondary category;
	 * move to another main category by dragging; export (new file, then Cancel and Append in the
	 * append/overwrite dialog) and import.
	 */
	@Test
	public void questions() throws Exception {
		select(w, MainWindow.getCategoriesRootNode());
		clickMenu(w, "Category", "Create New Category");
		MedNode catNode = c.getActiveNode();
		long cat = count("SELECT MAX(ID) FROM Category");
		clickMenu(w, "Question", "Create New Question");
		int q1 = lastQuestion();
		clickMenu(w, "Question", "Create New Question");
		int q2 = lastQuestion();
		selectQuestions(q1);
		clickMenu(w, "Question", "Clone Selected Question(s)");
		int q3 = lastQuestion();
		// The three are q1, q2 and the clone q3.
		assertEquals(3, count("SELECT COUNT(*) FROM Question WHERE MainCategoryID = ?", cat));
		selectQuestions(q3);
		// q3 starts out not cancelled, so one toggle leaves Cancelled true.
		clickMenu(w, "Question", "Reverse Cancel Property", press("OK"));
		assertEquals(Boolean.TRUE, queryValue("SELECT Cancelled FROM Question WHERE ID = ?", q3));

		MedNode test = (MedNode) MainWindow.getTestsRootNode().getChildAt(0);
		dragQuestions(selectQuestions(q2), w.getTestTree(), pointOf(w.getTestTree(), test));
		assertEquals(1, count("SELECT COUNT(*) FROM ExamVersions V JOIN Version ON V.VersionID = Version.ID "
				+ "WHERE QuestionID = ?", q2));
		select(w, catNode); // the drop showed the question in the test

		String inCategory = "SELECT COUNT(*) FROM Question WHERE MainCategoryID = ?";
		selectQuestions(q1, q2);
		clickMenu(w, "Question", "Delete Selected Question(s)", press("Cancel"));
		assertEquals(3, count(inCategory, cat));
		assertTrue("undo stays enabled after a cancelled multi-selection", w.isUndoEnabled());
		selectQuestions(q1, q2);
		// The delete removes q1 and refuses q2, which the drag above put in the test. The report
		// lists that one refusal, and the category goes from 3 questions to 2.
		clickMenu(w, "Question", "Delete Selected Question(s)", press("OK"), d -> {
			JTable failed = tableWithColumn(d, "Failure reason");
			assertEquals(1, failed.getRowCount());
			assertTrue(failed.getValueAt(0, 1).toString().contains("included in test"));
			press("OK").handle(d);
		});
		assertEquals(2, count(inCategory, cat));
		assertEquals(0, count("SELECT COUNT(*) FROM Question WHERE ID = ?", q1));

		selectQuestions(q2);
		clickMenu(w, "Version", "Create New Version");
		String versions = "SELECT COUNT(*) FROM Version WHERE QuestionID = ?";
		assertEquals(2, count(versions, q2));
		selectQuestions(q2);
		// Of q2's two versions, one remains.
		clickMenu(w, "Question", "Delete Unlocked Versions", press("OK"));
		assertEquals(1, count(versions, q2));

		JTable secondary = tableWithColumn(c.getActivePanel().getMainPanel(), "Category name");
		selectQuestions(q3);
		// Dropping the Alpha node onto q3's secondary-category table links Alpha to q3.
		dragNode(category("Alpha"), (DndComponent) secondary, new Point(5, 5));
		String links = "SELECT COUNT(*) FROM SecondaryCategory WHERE QuestionID = ?";
		assertEquals(1, count(links, q3));
		clickPopup(secondary, onEdt(() -> secondary.getCellRect(0, 0, true).getLocation()), "Remove Link");
		assertEquals(0, count(links, q3));

		dragQuestions(selectQuestions(q3), w.getCategoryTree(), pointOf(w.getCategoryTree(), category("Alpha")),
				press("OK"));
		assertEquals(count("SELECT ID FROM Category WHERE Name = 'Alpha'"),
				count("SELECT MainCategoryID FROM Question WHERE ID = ?", q3));

		// the legal question of the set-up (id 1) exports; the file then exists
		File file = new File("../t2.xtq");
		// Deleted first, so that the first export writes a new file and raises no append/overwrite
		// dialog.
		file.delete();
		select(w, category("Alpha"));
		selectQuestions(1);
		clickMenu(w, "Question", "Export Selected Question(s)", chooseFile(file));
		byte[] once = Files.readAllBytes(file.toPath());
		selectQuestions(1);
		clickMenu(w, "Question", "Export Selected Question(s)", chooseFile(file), press("Cancel"));
		assertArrayEquals(once, Files.readAllBytes(file.toPath()));
		selectQuestions(1);
		clickMenu(w, "Question", "Export Selected Question(s)", chooseFile(file), press("Append"));
		assertTrue(file.length() > once.length);
		long all = count("SELECT COUNT(*) FROM Question");
		clickMenu(w, "Question", "Import Questions", chooseFile(file));
		// After the Append the file holds question 1 twice, so the import adds two questions.
		assertEquals(all + 2, count("SELECT COUNT(*) FROM Question"));
	}

	/** Closing the append/overwrite dialog's window counts as its Cancel: the callers then write nothing. */
	@Test
	public void appendOverwriteDialogClosedIsCancel() throws Exception {
		AppendOverwriteDialog dialog = onEdt(() -> new AppendOverwriteDialog(w, new File("../t2.xtq")));
		withDialogs(() -> {
			dialog.show();
			return null;
		}, d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
		// -1 is the mode the callers take as Cancel.
		assertEquals(-1, dialog.getSelectedMode());
	}
}
