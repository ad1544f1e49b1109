package il.ac.dorreno.cs.course236308.e3.med.gui;

import il.ac.dorreno.cs.course236308.e3.med.MedTestSupport;
import il.ac.dorreno.cs.course236308.e3.med.control.controllers.MainWindowController;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives the real MED window in GUI tests: starts it as its main does, runs code on the event thread,
 * clicks menu items as a user opens them, and answers the modal dialogs an action opens, so that no
 * test hangs on a dialog (a dialog nobody expects is closed and fails the call).
 */
public final class GuiTestSupport {
	/** How long a dialog is waited for, or left open when nobody expects it. */
	private static final long DIALOG_WAIT_MS = 10000;

	/**
	 * Static helpers only; never instantiated.
	 */
	private GuiTestSupport() { }

	/** What a test does with a modal dialog; runs on the event thread while the dialog shows. */
	public interface DialogHandler {
		void handle(Dialog dialog) throws Exception;
	}

	/**
	 * Makes a fresh copy of the database, runs the MedScript lines on it when given (to set up data; the
	 * first line opens the database), then starts MED on it the way its main does and returns its window.
	 */
	public static MainWindow startWindow(String... setupScript) throws Exception {
		MedTestSupport.freshDatabase();
		// With no script the fresh database is used as it is; the script runs on this thread
		// before the window exists.
		if (setupScript.length > 0) {
			MedTestSupport.runScript(setupScript);
			GeneralParams.scriptMode = false; // as in a new process: MedScript set it
		}
		MainWindowController.main(new String[] { MedTestSupport.DSN });
		// Polls every 50 ms for up to DIALOG_WAIT_MS for a MainWindow that is showing; a frame
		// that exists but does not show yet is not taken.
		for (long end = System.currentTimeMillis() + DIALOG_WAIT_MS; System.currentTimeMillis() < end; Thread.sleep(50)) {
			for (Frame f : Frame.getFrames()) {
				if (f instanceof MainWindow && f.isShowing()) {
					// An empty call through invokeAndWait returns only after the events queued
					// before it have run, so the window is returned in its started state.
					runOnEdt(() -> null); // let the start-up events run
					return (MainWindow) f;
				}
			}
		}
		throw new AssertionError("the MED window did not show");
	}

	/**
	 * Runs the code on the event thread, waits for it and returns its result (its exceptions are rethrown).
	 * A modal dialog it opens is closed and fails the call (see withDialogs), so it never hangs.
	 */
	public static <T> T onEdt(Callable<T> code) throws Exception {
		return withDialogs(code);
	}

	private static <T> T runOnEdt(Callable<T> code) throws Exception {
		// Already on the event thread, e.g. from a dialog handler: the code is called directly,
		// since invokeAndWait throws an Error when called from there.
		if (SwingUtilities.isEventDispatchThread()) return code.call();
		// A one-element array carries the result out of the lambda, which cannot assign a local
		// variable.
		Object[] result = new Object[1];
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					result[0] = code.call();
				} catch (Exception e) {
					// Runnable cannot throw checked exceptions, so they are wrapped here and
					// unwrapped below.
					throw new RuntimeException(e);
				}
			});
		} catch (InvocationTargetException e) {
			// Unwraps the wrapper added above so the test sees the code's own exception; a
			// RuntimeException the code threw itself with an Exception as its cause is unwrapped
			// the same way.
			Throwable t = e.getCause() instanceof RuntimeException && e.getCause().getCause() instanceof Exception
					? e.getCause().getCause() : e.getCause();
			t.addSuppressed(new Exception("called from the test thread")); // shows the caller's lines
			if (t instanceof Exception) throw (Exception) t;
			// What is left is an Error, such as an AssertionError from the code, and it is
			// rethrown as it is.
			throw (Error) t;
		}
		// The cast is unchecked; a wrong T shows only where the caller uses the result.
		@SuppressWarnings("unchecked") T t = (T) result[0];
		return t;
	}

	/** Selects the node in its tree, as a click on it does, so its panel shows. */
	public static void select(MainWindow window, MedNode node) throws Exception {
		onEdt(() -> {
			window.getTreeOfNode(node).selectNode(node);
			return null;
		});
	}

	/**
	 * Opens the menu as a user does (so the window sets the active panel's actions on its items) and
	 * returns the item with the given text; the menu is closed again.
	 */
	public static JMenuItem menuItem(MainWindow window, String menu, String item) throws Exception {
		return onEdt(() -> {
			JMenuBar bar = window.getJMenuBar();
			for (int i = 0; i < bar.getMenuCount(); i++) {
				JMenu m = bar.getMenu(i);
				if (!menu.equals(m.getText())) continue;
				m.setSelected(true); // fires the menu listener that fills the items
				// Deselecting right away closes the menu again before the item is returned.
				m.setSelected(false);
				for (int j = 0; j < m.getItemCount(); j++) {
					JMenuItem it = m.getItem(j);
					// getItem gives null for entries that are not menu items, such as separators.
					if (it != null && item.equals(it.getText())) return it;
				}
				// Only the first menu with that text is searched; the item is not looked for in a
				// later menu with the same name.
				throw new AssertionError("no item " + item + " in menu " + menu);
			}
			throw new AssertionError("no menu " + menu);
		});
	}

	/** Clicks the menu item (it must be enabled), answering the dialogs it opens in order. */
	public static void clickMenu(MainWindow window, String menu, String item, DialogHandler... dialogs) throws Exception {
		click(menuItem(window, menu, item), dialogs);
	}

	/** Clicks the button or menu item (it must be enabled), answering the dialogs it opens in order. */
	public static void click(AbstractButton button, DialogHandler... dialogs) throws Exception {
		// Checked before clicking because doClick on a disabled button does nothing, and the call
		// would otherwise pass silently.
		if (!button.isEnabled()) throw new AssertionError(button.getText() + " is disabled");
		withDialogs(() -> {
			// doClick(0) presses and releases without holding the button down on the event thread.
			button.doClick(0);
			return null;
		}, dialogs);
	}

	/**
	 * Right-clicks the component at the point, as a user opening its popup menu does, and clicks the
	 * popup's item with the given text (it must be enabled), answering the dialogs it opens in order.
	 */
	public static void clickPopup(Component c, Point p, String item, DialogHandler... dialogs) throws Exception {
		JMenuItem it = onEdt(() -> {
			// Clears any open menu first, so path[0] below is the popup this right-click opens and
			// not one left over.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			long now = System.currentTimeMillis();
			// Press and release are both marked as popup triggers, since platforms open the popup
			// on one or the other.
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON3_DOWN_MASK, p.x, p.y, 1,
					true, MouseEvent.BUTTON3));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now, 0, p.x, p.y, 1, true, MouseEvent.BUTTON3));
			MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
			if (path.length == 0) throw new AssertionError("no popup menu");
			JMenuItem found = find((Container) path[0].getComponent(), JMenuItem.class, item);
			// The popup is closed again before the item is clicked below.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			if (found == null) throw new AssertionError("no popup item " + item);
			return found;
		});
		click(it, dialogs);
	}

	/** The first node under root (root included, breadth first) that shows the given text. */
	public static MedNode node(MedNode root, String text) {
		// Breadth first: a match nearer the root wins over a deeper node with the same text.
		for (Enumeration<?> e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
			MedNode n = (MedNode) e.nextElement();
			if (text.equals(n.toString())) return n;
		}
		throw new AssertionError("no node " + text + " under " + root);
	}

	/** The middle of the node's row in its tree (for popups and drops on the node); the row must be shown. */
	public static Point pointOf(MedTree tree, MedNode node) throws Exception {
		return onEdt(() -> {
			Rectangle r = tree.getPathBounds(tree.getPath(node));
			if (r == null) throw new AssertionError(node + " is not shown in its tree");
			// E.g. bounds (20, 40, 100, 18) give the point (70, 49).
			return new Point(r.x + r.width / 2, r.y + r.height / 2);
		});
	}

	/** Presses the key (with modifiers such as InputEvent.CTRL_DOWN_MASK) as the window's key bindings see it. */
	public static void pressKey(MainWindow window, int keyCode, int modifiers, DialogHandler... dialogs) throws Exception {
		// Only bindings seen from the root pane are reached, with no focus owner needed; no
		// KEY_TYPED or KEY_RELEASED event is sent.
		withDialogs(() -> SwingUtilities.processKeyBindings(new KeyEvent(window.getRootPane(), KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), modifiers, keyCode, KeyEvent.CHAR_UNDEFINED)), dialogs);
	}

	/** The index-th button of the index-th tool bar of the window (0 general, 1 undo/redo, 2 text, 3 help). */
	public static JButton toolBarButton(MainWindow window, int toolBar, int index) throws Exception {
		return onEdt(() -> {
			List<JToolBar> bars = new ArrayList<>();
			collect(window.getContentPane(), JToolBar.class, bars);
			// Tool bars are counted in the depth-first component order collect uses, so the
			// indexes follow the window's layout.
			return (JButton) bars.get(toolBar).getComponentAtIndex(index);
		});
	}

	/** The first table under the container that has a column with the given name. */
	public static JTable tableWithColumn(Container c, String columnName) throws Exception {
		return onEdt(() -> {
			List<JTable> tables = new ArrayList<>();
			collect(c, JTable.class, tables);
			for (JTable t : tables) {
				for (int i = 0; i < t.getColumnCount(); i++) {
					if (columnName.equals(t.getColumnName(i))) return t;
				}
			}
			throw new AssertionError("no table with column " + columnName);
		});
	}

	/**
	 * Depth first in component order; every match is added, including matches nested inside other
	 * matches.
	 */
	private static <T> void collect(Container c, Class<T> type, List<T> into) {
		for (Component comp : c.getComponents()) {
			if (type.isInstance(comp)) into.add(type.cast(comp));
			if (comp instanceof Container) collect((Container) comp, type, into);
		}
	}

	/**
	 * Runs the code on the event thread while a watcher answers, in order, each modal dialog that shows.
	 * A dialog that shows when no handler is left is closed after a while and the call fails with its text;
	 * so does a handler whose dialog never shows.
	 */
	public static <T> T withDialogs(Callable<T> code, DialogHandler... dialogs) throws Exception {
		List<String> problems = new ArrayList<>();
		// done is both the flag and the lock shared with the watcher thread.
		boolean[] done = new boolean[1];
		Thread watcher = new Thread(() -> watch(dialogs, done, problems), "dialog watcher");
		// A daemon, so a watcher still waiting cannot keep the JVM from exiting.
		watcher.setDaemon(true);
		watcher.start();
		T result;
		try {
			result = runOnEdt(code);
		} finally {
			synchronized (done) {
				// Set in finally so the watcher stops even when the code throws; it then reports
				// any handler left unused.
				done[0] = true;
			}
			// Bounded: the watcher may wait up to DIALOG_WAIT_MS for an answered dialog to close,
			// plus time to finish.
			watcher.join(DIALOG_WAIT_MS + 2000);
		}
		// Problems fail the call even when the code returned normally; when the code threw, its
		// exception is what the caller gets.
		if (!problems.isEmpty()) throw new AssertionError(String.join("; ", problems));
		return result;
	}

	private static void watch(DialogHandler[] dialogs, boolean[] done, List<String> problems) {
		int next = 0;
		try {
			while (true) {
				// start is when the current dialog was first seen; it is reset on every poll that
				// finds no dialog.
				long start = System.currentTimeMillis();
				Dialog d = null;
				while (d == null) {
					synchronized (done) {
						if (done[0]) {
							if (next < dialogs.length) problems.add("dialog " + (next + 1) + " never showed");
							return;
						}
					}
					d = showingDialog();
					if (d == null) {
						start = System.currentTimeMillis();
					} else if (next >= dialogs.length && System.currentTimeMillis() - start < DIALOG_WAIT_MS / 5) {
						d = null; // an unexpected dialog: leave it a moment, then close it below
					}
					if (d == null) Thread.sleep(30);
				}
				Dialog shown = d;
				if (next >= dialogs.length) {
					problems.add("unexpected dialog: " + describe(shown));
					// Disposed on the event thread and waited for, so the next poll does not see
					// it showing again.
					SwingUtilities.invokeAndWait(shown::dispose);
				} else {
					DialogHandler h = dialogs[next++];
					// invokeLater keeps the watcher free to time out below; the handler runs
					// inside the dialog's own event loop.
					SwingUtilities.invokeLater(() -> {
						try {
							h.handle(shown);
						} catch (Throwable e) {
							synchronized (problems) {
								problems.add("handler " + h + " failed on " + describe(shown) + ": " + e);
							}
							// A failed handler's dialog is closed so the code blocked behind it
							// can return.
							shown.dispose();
						}
					});
					// Waits for this dialog to close before looking for the next, so one dialog is
					// never answered twice.
					long end = System.currentTimeMillis() + DIALOG_WAIT_MS;
					while (shown.isShowing() && System.currentTimeMillis() < end) Thread.sleep(30);
					if (shown.isShowing()) {
						problems.add("dialog stayed open: " + describe(shown));
						SwingUtilities.invokeAndWait(shown::dispose);
					}
				}
			}
		} catch (Exception e) {
			// Also catches the interruption of the sleeps and the failures of invokeAndWait.
			problems.add("dialog watcher: " + e);
		}
	}

	/** A showing modal dialog, or null. */
	public static Dialog showingDialog() {
		for (Window w : Window.getWindows()) {
			// Only modal dialogs count; when several show, the first in Window.getWindows order is
			// returned.
			if (w instanceof Dialog && w.isShowing() && ((Dialog) w).isModal()) return (Dialog) w;
		}
		return null;
	}

	/** The dialog's title and the texts it shows. */
	public static String describe(Container c) {
		StringBuilder s = new StringBuilder();
		if (c instanceof Dialog) s.append('[').append(((Dialog) c).getTitle()).append(']');
		for (Component comp : c.getComponents()) {
			if (comp instanceof JLabel && ((JLabel) comp).getText() != null) s.append(' ').append(((JLabel) comp).getText());
			if (comp instanceof JOptionPane) s.append(' ').append(((JOptionPane) comp).getMessage());
			// A JOptionPane is not walked, so its inner components do not repeat the message
			// already appended.
			if (comp instanceof Container && !(comp instanceof JOptionPane)) s.append(describe((Container) comp));
		}
		return s.toString();
	}

	/** Presses the dialog's button that shows the given text. */
	public static DialogHandler press(String buttonText) {
		return new DialogHandler() {
			public void handle(Dialog dialog) {
				AbstractButton b = find(dialog, AbstractButton.class, buttonText);
				if (b == null) throw new AssertionError("no button " + buttonText);
				b.doClick(0);
			}

			public String toString() {
				return "press " + buttonText;
			}
		};
	}

	/** Types the text into the dialog's first text field, then presses the button. */
	public static DialogHandler type(String text, String buttonText) {
		return new DialogHandler() {
			public void handle(Dialog dialog) throws Exception {
				find(dialog, JTextComponent.class, null).setText(text);
				press(buttonText).handle(dialog);
			}

			public String toString() {
				return "type " + text;
			}
		};
	}

	/** Chooses the file in a file-chooser dialog and approves it. */
	public static DialogHandler chooseFile(File file) {
		return new DialogHandler() {
			public void handle(Dialog dialog) {
				JFileChooser fc = find(dialog, JFileChooser.class, null);
				fc.setSelectedFile(file);
				// approveSelection ends the chooser's dialog as its approve button does.
				fc.approveSelection();
			}

			public String toString() {
				return "choose " + file;
			}
		};
	}

	/** The first component of the type under the container (with the given text when text is not null). */
	public static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component comp : c.getComponents()) {
			// With a text, only AbstractButtons can match, since only their text is compared;
			// other types are found only with text null.
			if (type.isInstance(comp) && (text == null || comp instanceof AbstractButton
					&& text.equals(((AbstractButton) comp).getText()))) return type.cast(comp);
			if (comp instanceof Container) {
				T t = find((Container) comp, type, text);
				if (t != null) return t;
			}
		}
		return null;
	}
}
