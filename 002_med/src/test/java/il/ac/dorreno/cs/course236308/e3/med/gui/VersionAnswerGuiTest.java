package il.ac.dorreno.cs.course236308.e3.med.gui;

import static il.ac.dorreno.cs.course236308.e3.med.MedTestSupport.queryValue;
import static il.ac.dorreno.cs.course236308.e3.med.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import il.ac.dorreno.cs.course236308.e3.med.control.controllers.CategoryPanelController;
import il.ac.dorreno.cs.course236308.e3.med.gui.datamodels.VersionsSingleSelectionModel;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.CategoryPanel;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.VersionPropertyPanel;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.CategoryNode;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

/** The Versions and Answers jobs, driven through the category panel of the real window. */
public class VersionAnswerGuiTest {
	private static MainWindow window;

	@BeforeClass
	public static void start() throws Exception {
		// One window serves every test of the class; each test makes its own category and
		// question, so no test relies on another's data.
		window = startWindow();
	}

	/**
	 * Create (Version menu), mark active (the details' button), language (of the active version and of the
	 * other), body with Bold (toolbar) and notes (the fields), clone (tab popup), delete (Version menu).
	 */
	@Test
	public void versionJobs() throws Exception {
		Question q = newQuestion();
		CategoryPanel panel = (CategoryPanel) controller().getMainPanel();
		// field reads private fields by name, so renaming them in the panels breaks these tests
		// only at run time.
		JTabbedPane tabs = field(panel, "tabbedPane");
		VersionsSingleSelectionModel versions = (VersionsSingleSelectionModel) tabs.getModel();

		clickMenu(window, "Version", "Create New Version");
		assertEquals(2, q.getVersions().size());
		Version v = (Version) q.getVersions().get(1);
		// Tab 1 is the version just created; selecting it first makes the button act on it.
		onEdt(() -> { tabs.setSelectedIndex(1); find(panel, JButton.class, "Set as Active").doClick(0); return null; });
		assertEquals(Integer.valueOf(v.getId()), q.getActiveVersionId());
		assertEquals(v.getId(), number("SELECT ActiveVersionId FROM Question WHERE ID = ?", q.getId()));
		assertSame(v, versions.getSelectedVersion());

		JTextComponent lang = field(panel, "verLanguageText");
		typeInto(lang, "he");
		// The language is asserted only after the focus leaves the field.
		focusOut(lang, null);
		assertEquals("he", v.getLanguage());
		assertEquals("he", queryValue("SELECT Language FROM Version WHERE ID = ?", v.getId()));
		// the other version's language, left: the panel shows the active version again, with its language
		onEdt(() -> { tabs.setSelectedIndex(0); return null; });
		typeInto(lang, "fr");
		focusOut(lang, null);
		assertEquals("fr", ((Version) q.getVersions().get(0)).getLanguage());
		assertSame(v, versions.getSelectedVersion());
		// The field shows the active version's language again, not the "fr" just typed.
		assertEquals("he", lang.getText());

		// the body is typed, "France" selected and made bold with the toolbar button
		VersionPropertyPanel props = (VersionPropertyPanel) controller().getVersionsPanel();
		JTextComponent body = field(props, "verBodyText");
		JButton bold = field(window, "boldButton");
		focusIn(body);
		typeInto(body, "Capital of France");
		// Offsets 11 to 17 select "France" in "Capital of France".
		onEdt(() -> { body.select(11, 17); return null; });
		// The focus goes to the bold button, as a real click on it moves it, and is given back to
		// the body after the click.
		focusOut(body, bold);
		onEdt(() -> { bold.doClick(0); return null; });
		focusIn(body);
		assertEquals("Capital of <b>France</b>", v.getBody());
		assertEquals(v.getBody(), queryValue("SELECT Body FROM Version WHERE ID = ?", v.getId()));

		JTextComponent notes = field(props, "verNotesText");
		typeInto(notes, "easy");
		focusOut(notes, null);
		assertEquals("easy", queryValue("SELECT Notes FROM Version WHERE ID = ?", v.getId()));

		// The tab popup is opened at the centre of the selected tab.
		onEdt(() -> { popupItem(tabs, tabs.getBoundsAt(tabs.getSelectedIndex()), "Clone Version").doClick(0); return null; });
		assertEquals(3, q.getVersions().size());
		Version clone = (Version) q.getVersions().get(2);
		assertEquals(Integer.valueOf(clone.getId()), q.getActiveVersionId());
		assertEquals("Capital of <b>France</b>", queryValue("SELECT Body FROM Version WHERE ID = ?", clone.getId()));

		// Cancel deletes nothing, and the same item asks again the next time
		JMenuItem delete = menuItem(window, "Version", "Delete Version");
		// The item is looked up once and clicked twice, so the second click shows it still asks
		// after a Cancel.
		withDialogs(() -> { delete.doClick(0); return null; }, press("Cancel"));
		assertEquals(3, q.getVersions().size());
		withDialogs(() -> { delete.doClick(0); return null; }, press("OK"));
		assertFalse(q.getVersions().contains(clone));
		assertEquals(2, number("SELECT COUNT(*) FROM Version WHERE QuestionID = ?", q.getId()));
	}

	/**
	 * Create, mark correct, clone and delete (Answer menu), text and notes (the fields), language and mixable
	 * (the table's cells), move down and up (the row's popup).
	 */
	@Test
	public void answerJobs() throws Exception {
		Question q = newQuestion();
		Version v = (Version) q.getVersions().get(0);
		VersionPropertyPanel props = (VersionPropertyPanel) controller().getVersionsPanel();
		JTable table = field(props, "ansTable");
		// Each click appends one answer; three are needed for moving rows and cloning.
		for (int i = 0; i < 3; i++) clickMenu(window, "Answer", "Create New Answer");
		assertEquals(3, number("SELECT COUNT(*) FROM Answer WHERE VersionID = ?", v.getId()));

		Answer a = (Answer) v.getAnswers().get(0);
		selectRow(table, 0);
		JTextComponent text = field(props, "answerText"), notes = field(props, "answerNotesText");
		typeInto(text, "Paris");
		focusOut(text, table);
		typeInto(notes, "capital");
		focusOut(notes, table);
		// Cells are set through the table as an edit does; columns 3 and 5 follow the table
		// model's column order.
		onEdt(() -> { table.setValueAt("fr", 0, 3); table.setValueAt(Boolean.FALSE, 0, 5); return null; });
		clickMenu(window, "Answer", "Set As Correct");
		assertEquals("Paris", a.getText());
		assertEquals(a.getId(), v.getCorrectAnswerId());
		String row = "FROM Answer WHERE ID = ?";
		assertEquals("Paris", queryValue("SELECT Text " + row, a.getId()));
		assertEquals("capital", queryValue("SELECT Notes " + row, a.getId()));
		assertEquals("fr", queryValue("SELECT Language " + row, a.getId()));
		assertEquals(Boolean.FALSE, queryValue("SELECT Mixable " + row, a.getId()));
		assertEquals(a.getId(), number("SELECT CorrectAnswerID FROM Version WHERE ID = ?", v.getId()));

		onEdt(() -> { popupItem(table, table.getCellRect(0, 2, true), "Move Down").doClick(0); return null; });
		// Ordinals start at 1: the first answer moves from 1 to 2.
		assertEquals(2, number("SELECT Ordinal " + row, a.getId()));
		onEdt(() -> { popupItem(table, table.getCellRect(1, 2, true), "Move Up").doClick(0); return null; });
		assertEquals(1, a.getOrdinal());
		assertEquals(1, number("SELECT Ordinal " + row, a.getId()));

		selectRow(table, 0);
		clickMenu(window, "Answer", "Clone Answer");
		assertEquals(4, v.getAnswers().size());
		// The clone is appended last, at index 3.
		Answer clone = (Answer) v.getAnswers().get(3);
		assertEquals("Paris", queryValue("SELECT Text FROM Answer WHERE ID = ?", clone.getId()));
		selectRow(table, 3);
		clickMenu(window, "Answer", "Delete Answer", press("OK"));
		assertEquals(3, v.getAnswers().size());
		assertNull(queryValue("SELECT ID FROM Answer WHERE ID = ?", clone.getId()));
	}

	/** The version tabs' selection refuses a tab past the last version before telling anyone, and accepts none (-1). */
	@Test
	public void versionTabsRefuseAnIndexPastTheLastVersion() {
		Question q = new Question();
		q.getVersions().add(new Version());
		q.getVersions().add(new Version());
		VersionsSingleSelectionModel m = new VersionsSingleSelectionModel();
		m.setQuestion(q);
		m.setSelectedIndex(1);
		int[] changes = new int[1];
		m.addChangeListener(e -> changes[0]++);
		try {
			// Index 2 is one past the last of two versions.
			m.setSelectedIndex(2);
			fail("index 2 of 2 versions was taken");
		} catch (IndexOutOfBoundsException e) {
			assertEquals(0, changes[0]);
			assertEquals(1, m.getSelectedIndex());
		}
		// -1 is taken and counts as one change.
		m.setSelectedIndex(-1);
		assertEquals(1, changes[0]);
		try {
			m.getSelectedVersion();
			fail("a version was selected with no tab selected");
		} catch (IndexOutOfBoundsException e) {
			// the tab popup relies on this to show nothing
		}
	}

	/** A new category under the root with one new question, as the Category and Question menus make them. */
	private static Question newQuestion() throws Exception {
		select(window, MainWindow.getCategoriesRootNode());
		clickMenu(window, "Category", "Create New Category");
		clickMenu(window, "Question", "Create New Question");
		// After Create New Category the new category is the active node, and the new question is
		// its first.
		return (Question) ((CategoryNode) window.getMainWindowController().getActiveNode()).getCategory().getQuestions().get(0);
	}

	private static CategoryPanelController controller() {
		return (CategoryPanelController) window.getMainWindowController().getActivePanel();
	}

	/** Types the text as the user does: the field's key listeners see the key, the field keeps the text. */
	private static void typeInto(JTextComponent f, String text) throws Exception {
		onEdt(() -> {
			f.setText(text);
			for (KeyListener l : f.getKeyListeners())
				l.keyReleased(new KeyEvent(f, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
			return null;
		});
	}

	/** The field gets the focus, as a click into it gives (the window need not hold the system focus). */
	private static void focusIn(JTextComponent f) throws Exception {
		onEdt(() -> {
			for (FocusListener l : f.getFocusListeners()) l.focusGained(new FocusEvent(f, FocusEvent.FOCUS_GAINED));
			return null;
		});
	}

	/** The field loses the focus to the other component (null: to another window part), as a click there does. */
	private static void focusOut(JTextComponent f, Component to) throws Exception {
		onEdt(() -> {
			for (FocusListener l : f.getFocusListeners()) l.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST, false, to));
			return null;
		});
	}

	private static void selectRow(JTable table, int row) throws Exception {
		onEdt(() -> { table.setRowSelectionInterval(row, row); return null; });
	}

	/** Right-clicks inside the area of the component, and returns the item of the popup it shows (closed again). */
	private static JMenuItem popupItem(JComponent c, Rectangle at, String item) {
		// Only a release is sent, as a popup trigger; callers run this on the event thread.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
				(int) at.getCenterX(), (int) at.getCenterY(), 1, true, MouseEvent.BUTTON3));
		// The popup just shown is path[0]; if none showed, the empty path fails with an index
		// exception.
		JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		// The popup is closed again before the returned item is clicked.
		MenuSelectionManager.defaultManager().clearSelectedPath();
		JMenuItem it = find(menu, JMenuItem.class, item);
		assertNotNull("no popup item " + item, it);
		assertTrue(item + " is disabled", it.isEnabled());
		return it;
	}

	private static int number(String sql, Object... params) throws Exception {
		// Number covers whichever integer type the query returns.
		return ((Number) queryValue(sql, params)).intValue();
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object o, String name) throws Exception {
		// getDeclaredField searches only the object's own class, so a field declared in a
		// superclass is not found.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}
}
