/*
 * Builds the application's main frame and relays its events. The left column holds a categories
 * tree above a tabbed pane with the tests tree and a statistics panel. The right column shows the
 * active MedController's panel on top and, optionally, an illegal-states table below it. The
 * window decides almost nothing itself: tree selections, renames, edit requests, undo/redo and
 * exit go to the MainWindowController. The controller pushes state back through setActivePanel,
 * enableToolBarButtons, setUndoEnabled/setRedoEnabled and the text-action methods. Menu items
 * start disabled and are bound to the active controller's actions each time their menu opens.
 */
package il.ac.dorreno.cs.course236308.e3.med.gui.panels;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.control.FileChooser;
import il.ac.dorreno.cs.course236308.e3.med.control.GuiCommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.general.PrintBlankAnswersSheetAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.general.ShowHelpAboutAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.general.ShowOptionsSettingAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.general.TextAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.general.TextSetBoldAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.general.TextSetItalicAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.general.TextSetUnderlineAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.test.TestCreateAct;
import il.ac.dorreno.cs.course236308.e3.med.control.controllers.MainWindowController;
import il.ac.dorreno.cs.course236308.e3.med.control.controllers.MedController;
import il.ac.dorreno.cs.course236308.e3.med.gui.CategoriesTree;
import il.ac.dorreno.cs.course236308.e3.med.gui.MedTree;
import il.ac.dorreno.cs.course236308.e3.med.gui.TestsTree;
import il.ac.dorreno.cs.course236308.e3.med.gui.datamodels.IllegalStatesTableModel;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.CategoryNode;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;
import il.ac.dorreno.cs.course236308.e3.med.parameters.QuestionParams;
import il.ac.dorreno.cs.course236308.e3.med.parameters.TestParams;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.text.JTextComponent;

/**
 * A single frame instance owns all widgets below, while the two tree roots are kept in static
 * fields shared by every instance.
 */
public class MainWindow extends JFrame  {
	
	// Controller
	MainWindowController controller;
	
	// right side panels:
	private JPanel controllersPanel, illegalStatesPanel, rightPanel;
	
	/**
	 * The table model is a shared instance; createIllegalStatesPanel feeds it the dispatcher's
	 * illegal objects and the count label, so it lives beyond this window's widgets.
	 */
	private IllegalStatesTableModel illegalStatesTableModel = IllegalStatesTableModel.getInstance();
	private JTable illegalStatesTable = new JTable(illegalStatesTableModel);
	/**
	 * Clicking this button calls showIllegalItemsPanel(false), which removes the whole
	 * illegal-states panel from the split pane.
	 */
	private JButton closeIllegalPanelButton = new JButton(GeneralParams.ICON_CLOSE);
	/**
	 * Starts empty; the table model receives this label through setCountLabel and fills it in.
	 */
	private JLabel illegalItemsCountLabel = new JLabel("");
	
	// Data models
	private static MedNode rootCategoryNode;
	/**
	 * Static so callers without a MainWindow reference can reach the roots through the static
	 * getters; constructing a second MainWindow overwrites both values for everyone.
	 */
	private static MedNode rootTestNode;
	// GUI
	// first level components

	private CategoriesTree categoryTree;
	/**
	 * Both trees are null until createMainPanel runs, so nothing may call getTreeOfNode or the
	 * tree getters earlier in construction.
	 */
	private TestsTree testTree;
	/**
	 * The toolbars are added to the toolbar panel while still empty; setToolBar fills them after
	 * the content pane exists.
	 */
	private JToolBar generalToolBar = new JToolBar(), textToolBar = new JToolBar(), editToolBar = new JToolBar(),
		helpToolBar = new JToolBar();
	private JMenuBar menu = new JMenuBar();
	private JLabel categoriesLabel = new JLabel("Categories");
	private JLabel testsLabel = new JLabel("Tests");
	// menu items
	private JMenuItem undoMenuItem, redoMenuItem, createCategoryMenuItem, deleteCategoryMenuItem, cloneCategoryMenuItem,
	renameCategoryMenuItem, createQuestionMenuItem, deleteQuestionMenuItem, cloneQuestionMenuItem,
	cancelQuestionMenuItem, deleteUnlockedVerMenuItem, exportQuestionMenuItem, importQuestionMenuItem,
	createVersionMenuItem, deleteVersionMenuItem, cloneVersionMenuItem, setActiveVersionMenuItem,
	createAnswerMenuItem, deleteAnswerMenuItem, cloneAnswerMenuItem, setCorrectAnswerMenuItem, setMixableAnswerMenuItem,
	createTestMenuItem, cloneTestMenuItem, printTestCanonicalMenuItem, printTestScrambledMenuItem, 
	printTestReportHTMLMenuItem, printTestReportExcelMenuItem,
	exportTestMenuItem;
	
	// toolbar buttons
	private JButton undoButton, redoButton, newButton, deleteButton, exportButton, importButton, printButton,
		boldButton, italicButton, underlineButton, helpButton;
		
	// split panels
	private JSplitPane  rightLeftSplitPane;
	/**
	 * Divider positions are pixel values taken once from the screen size, not the frame size. On a
	 * 1920 pixel wide screen this gives 1920 / 4 = 480 pixels for the tree column.
	 */
	private final int RIGHT_LEFT_SPLIT_DIVIDER_LACATION = (int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth() / 4d);
	
	private JSplitPane  illegalItemsSplitPane;
	/**
	 * On a 1080 pixel high screen, 1080 * 8 / 12 = 720 pixels down the right column;
	 * showIllegalItemsPanel reuses this value when the panel is shown again.
	 */
	private final int ILLEGAL_SPLIT_DIVIDER_LOCATION = (int)(Toolkit.getDefaultToolkit().getScreenSize().getHeight() * 8d / 12d);
	
	private JSplitPane  treesSplitPane;
	/**
	 * On a 1080 pixel high screen, 1080 * 5 / 12 = 450 pixels for the categories part of the left
	 * column.
	 */
	private final int TREES_DIVIDER_LOCATION = (int)(Toolkit.getDefaultToolkit().getScreenSize().getHeight() * 5d / 12d);
	
	// detail panel components's parent tab for tests tree (tree or score statistics)
	private JTabbedPane testsTreeStatisticsPane;
	/**
	 * This panel sits at tab index 1 of testsTreeStatisticsPane; treeSelectionChanged enables or
	 * disables that index depending on which tree holds the selection.
	 */
	private CategoryStatisticsPanel statisticsPanel;
	
	/**
	 * Background of the header label ("Categories" or "Tests") of the tree that last got a
	 * selection; the other label turns light gray.
	 */
	private static Color ACTIVE_PANEL_COLOR = new Color(0, 0, 160);
	
	/**
	 * Constructor - setup the planes ans the layout
	 */
	public MainWindow(MainWindowController mainWindowController, MedNode rootCategoryNode, MedNode testsRootNode) 
	{
		// The calls below run in a fixed order. createMainPanel builds the trees, which
		// createTestMenu needs through getTestTree. setToolBar creates the undo/redo buttons
		// before addListeners attaches listeners to them.
		super ("MED Application - Multiple choice Exam Developer");
		controller = mainWindowController;
		MainWindow.rootCategoryNode = rootCategoryNode;
		rootTestNode = testsRootNode;
		setContentPane(createMainPanel());
		setSystemMenu();
		setToolBar();
		addListeners();
		// The dividers are placed only after pack(), once the split panes have been laid out at
		// their real size.
		pack();
		
		// set components' size
		rightLeftSplitPane.setDividerLocation(RIGHT_LEFT_SPLIT_DIVIDER_LACATION);
		illegalItemsSplitPane.setDividerLocation(ILLEGAL_SPLIT_DIVIDER_LOCATION);
		treesSplitPane.setDividerLocation(TREES_DIVIDER_LOCATION);
		
		setExtendedState(JFrame.MAXIMIZED_BOTH);
		// Closing the window does nothing by itself; the windowClosing listener added in
		// addListeners calls controller.closeSystem(), which decides whether and how the
		// application ends.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	}
	
	/**
	 * Any node that is not a CategoryNode maps to the tests tree, including null.
	 */
	public MedTree getTreeOfNode(MedNode node) {
		if (node instanceof CategoryNode)
			return categoryTree;
		return testTree;
	}

	public MainWindowController getMainWindowController() {
		return controller;
	}
	public CategoriesTree getCategoryTree() {
		return categoryTree;
	}
	public TestsTree getTestTree() {
		return testTree;
	}
	/**
	 * Static accessors for the roots set by the latest constructor call; they return null before
	 * any MainWindow is built.
	 */
	public static MedNode getCategoriesRootNode() {
		return rootCategoryNode;
	}
	
	public static MedNode getTestsRootNode() {
		return rootTestNode;
	}

	/**
	 * Each call builds a fresh chooser. The description is built as "Questions XML Files (" +
	 * extension + ")", and the last argument is true here as for the export-replies chooser.
	 */
	public FileChooser getQuestionFileChooser() {
		return new FileChooser(QuestionParams.xmlQuestionFileExtension, 
				new StringBuffer("Questions XML Files (").append(
						QuestionParams.xmlQuestionFileExtension).append(")").toString(), true);
	}

	public FileChooser getExportRepliesFileChooser() {
		return new FileChooser(TestParams.repliesFileExtension, 
				new StringBuffer("Students' Replies Files (").append(
						TestParams.repliesFileExtension).append(")").toString(), true);
	}
	
	/**
	 * Same filter and description as getExportRepliesFileChooser; only the final argument differs
	 * (false instead of true).
	 */
	public FileChooser getImportRepliesFileChooser() {
		return new FileChooser(TestParams.repliesFileExtension, 
				new StringBuffer("Students' Replies Files (").append(
						TestParams.repliesFileExtension).append(")").toString(), false);
	}
	
	public CategoryStatisticsPanel getStatisticsPanel() {
		return statisticsPanel;
	}
	
	//
	// services for the controller:
	//
	public Vector requestMenuComponentsForNode(MedNode node) {
		// Passes straight through to the controller, so trees can ask for context menus without
		// holding the controller themselves.
		return controller.requestMenuComponentsForNode(node);
	}
	
	/**
	 * Re-selects the controller's active node in whichever tree getTreeOfNode picks for it, for
	 * example after a refresh that lost the selection.
	 */
	public void restoreLastTreeSelection() {
		MedNode node = controller.getActiveNode();
		getTreeOfNode(node).selectNode(node);
	}
	

	/**
	 * @return The central panel, with the trees and the details panel.
	 */
	private JPanel createMainPanel() {
		// The trees panel is built before the right panel; both are created while this split pane
		// is constructed, which sets the tree, panel and split-pane fields.
		JPanel panel = new JPanel(new BorderLayout());
		//Create a split pane with the trees and the right panel in it.
		rightLeftSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, createTreesPanel(), createRightPanel());
		rightLeftSplitPane.setOneTouchExpandable(true);
		// The toolbar row goes on top and the split pane takes all remaining space.
		panel.add(createToolBarPanel(), BorderLayout.NORTH);
		panel.add(rightLeftSplitPane, BorderLayout.CENTER);
		return panel;
	}

	private JPanel createToolBarPanel() {
		JPanel panel = new JPanel();
		// X_AXIS places the four toolbars in one row, in the order general, edit, text, help.
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(generalToolBar);
		panel.add(editToolBar);
		panel.add(textToolBar);
		panel.add(helpToolBar);
		return panel;
	}
	
	private void setToolBar() {
    	// Every button except Help starts disabled. enableToolBarButtons enables the five general
    	// ones, setUndoEnabled/setRedoEnabled enable undo and redo, and enableTextActions enables
    	// the three text buttons.
    	newButton = new JButton(GeneralParams.ICON_NEW);
    	newButton.setToolTipText("New");
    	newButton.setEnabled(false);
    	generalToolBar.add(newButton);
    	deleteButton = new JButton(GeneralParams.ICON_DELETE);
    	deleteButton.setToolTipText("Delete");
    	deleteButton.setEnabled(false);
    	generalToolBar.add(deleteButton);
    	exportButton = new JButton(GeneralParams.ICON_EXPORT);
    	exportButton.setToolTipText("Export");
    	exportButton.setEnabled(false);
    	generalToolBar.add(exportButton);
    	importButton = new JButton(GeneralParams.ICON_IMPORT);
    	importButton.setToolTipText("Import");
    	importButton.setEnabled(false);
    	generalToolBar.add(importButton);
    	printButton = new JButton(GeneralParams.ICON_PRINT);
    	printButton.setToolTipText("Print");
    	printButton.setEnabled(false);
    	generalToolBar.add(printButton);
    	
    	// Undo and redo get no Action; listeners added in addListeners call the controller
    	// directly, and setUndoEnabled/setRedoEnabled switch them on and off.
    	undoButton = new JButton(GeneralParams.ICON_UNDO);
    	undoButton.setToolTipText("Undo");
    	undoButton.setEnabled(false);
    	editToolBar.add(undoButton);
    	redoButton = new JButton(GeneralParams.ICON_REDO);
    	redoButton.setToolTipText("Redo");
    	redoButton.setEnabled(false);
    	editToolBar.add(redoButton);
    	
    	// Bold, italic and underline receive their actions only in enableTextActions, once a text
    	// component is known.
    	boldButton = new JButton(GeneralParams.ICON_BOLD);
    	boldButton.setToolTipText("Bold");
    	boldButton.setEnabled(false);
    	textToolBar.add(boldButton);
    	italicButton = new JButton(GeneralParams.ICON_ITALIC);
    	italicButton.setToolTipText("Italic");
    	italicButton.setEnabled(false);
    	textToolBar.add(italicButton);
    	underlineButton = new JButton(GeneralParams.ICON_UNDERLINE);
    	underlineButton.setToolTipText("Underline");
    	underlineButton.setEnabled(false);
    	textToolBar.add(underlineButton);  	
    	// The about action's name is cleared before the button is made from it, so the toolbar
    	// button shows no text label.
    	AbstractAction act = new ShowHelpAboutAct(this);
    	act.putValue(Action.NAME, "");
    	helpButton = new JButton(act);
    	helpToolBar.add(helpButton);
	}

	/**
	 * Builds three new actions bound to the given text component on every call, replacing any
	 * earlier ones. toShortFormat runs before each action is installed, and the buttons are then
	 * enabled explicitly.
	 */
	public void enableTextActions(JTextComponent textArea) {
		CommandAction act = new TextSetBoldAct(textArea, this);
		act.toShortFormat();
    	boldButton.setAction(act);
    	boldButton.setEnabled(true);
    	
    	CommandAction actI = new TextSetItalicAct(textArea, this);
    	actI.toShortFormat();
    	italicButton.setAction(actI);
    	italicButton.setEnabled(true);
    	
    	CommandAction actU = new TextSetUnderlineAct(textArea, this);
    	actU.toShortFormat();
    	underlineButton.setAction(actU);
    	underlineButton.setEnabled(true);  
	}
	
	/**
	 * The bold button's enabled state stands for all three text buttons. It is false before the
	 * first enableTextActions and after disableTextActions, so the TextAct casts below only run
	 * while actions from enableTextActions are installed.
	 */
	public void setTextActionSelection(int selectionBegin, int selectionEnd) {
		if (!boldButton.isEnabled())
			return;
		((TextAct)boldButton.getAction()).setSelection(selectionBegin, selectionEnd);
		((TextAct)italicButton.getAction()).setSelection(selectionBegin, selectionEnd);
		((TextAct)underlineButton.getAction()).setSelection(selectionBegin, selectionEnd);
	}
	
	/**
	 * Only disables the buttons; the last actions stay attached, and setTextActionSelection stops
	 * updating them because it checks the bold button first.
	 */
	public void disableTextActions() {
		boldButton.setEnabled(false);
		italicButton.setEnabled(false);
		underlineButton.setEnabled(false);
	}
	
	/**
	 * Compares by identity, so only these exact three button instances count as text buttons.
	 */
	public boolean isTextButton(Component c) {
		if (c == boldButton || c == italicButton || c == underlineButton)
			return true;
		return false;
	}
	    	
	/**
	 * create the panel that contain all the right side, exept for the 
	 * tree - the details panel (when there is one) and the illegal states panel.
	 */
	private JPanel createRightPanel() {
		// Must come first because illegalStatesPanel is handed to the split pane below.
		createIllegalStatesPanel();
		
		// GridLayout(1, 1) makes the single child fill the slot. It starts with the welcome image,
		// and setActivePanel later swaps in the active controller's panel.
		controllersPanel = new JPanel(new GridLayout(1, 1));
		controllersPanel.add(createWellcomePanel());
		
		rightPanel = new JPanel(new GridLayout(1, 1));
		
		// When the illegal-states option is off at startup, the split pane gets no bottom
		// component; showIllegalItemsPanel can insert the panel later.
		JPanel shownIllegalPanel = GeneralParams.showIllegalStates ? illegalStatesPanel : null;
		illegalItemsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, controllersPanel, shownIllegalPanel);
		illegalItemsSplitPane.setOneTouchExpandable(true);
		rightPanel.add(illegalItemsSplitPane);
		
	  	return rightPanel;
	}
	
	/**
	 * Paints the background icon's image stretched to the panel's current width and height on
	 * every repaint, so it always fills the area whatever the window size.
	 */
	static class ImagePanel extends JPanel{
		 Image image;
		 final MainWindow mainWindow;
		 public ImagePanel(MainWindow window){
			 mainWindow = window;
			 image = GeneralParams.ICON_BACKGROUND.getImage();
		 }
		 public void paintComponent(Graphics g){
		  // The parent's painting runs first so the background is cleared before the image is
		  // drawn over it.
		  super.paintComponent(g);
		  int w = getWidth();
		  int h = getHeight();
		  // Passing the panel as image observer lets Swing repaint it once an image that is still
		  // loading becomes available.
		  g.drawImage(image, 0, 0, w, h, this);
		 }
	}
	
	private JPanel createWellcomePanel() {
		return new ImagePanel(this);
	}

	
	/**
	 * Builds a header with the item count on the left and a small borderless close button on the
	 * right, above a scrollable table of illegal items.
	 */
	private void createIllegalStatesPanel() {
		illegalStatesPanel = new JPanel();
		illegalStatesPanel.setLayout(new BoxLayout(illegalStatesPanel, BoxLayout.Y_AXIS));
		JPanel headerPanel = new JPanel(new BorderLayout());
		headerPanel.add(illegalItemsCountLabel, BorderLayout.WEST);
		closeIllegalPanelButton.setBorderPainted(false);
		closeIllegalPanelButton.setPreferredSize(new Dimension(20, 20));
		headerPanel.add(closeIllegalPanelButton, BorderLayout.EAST);
		illegalStatesPanel.add(headerPanel);
		JScrollPane scrollPane = new JScrollPane(illegalStatesTable);
		// Single selection keeps getSelectedRow unambiguous for the double-click handler in
		// addListeners.
		illegalStatesTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The model is fed the dispatcher's list of illegal objects, so the table shows the
		// dispatcher's current state.
		illegalStatesTableModel.setIllegalObjects(CommandDispatcher.getIllegalObjects());
		illegalStatesTableModel.setCountLabel(illegalItemsCountLabel);
		illegalStatesPanel.add(scrollPane);
		// Column 0 holds a status image, capped at 16 pixels wide.
		illegalStatesTable.getColumnModel().getColumn(0).setMaxWidth(16); // set status image width
	}
	
	private JComponent createTreesPanel() {
		// Categories on top, the tests/statistics tabs below; TREES_DIVIDER_LOCATION is applied in
		// the constructor after pack.
		treesSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, createCategoriesPane(), createExamPane());
		treesSplitPane.setOneTouchExpandable(true);
		return treesSplitPane;
	}

	private JComponent createCategoriesPane() {
		JPanel catPanel = new JPanel(new BorderLayout());
		
		//	Category
		catPanel.add(categoriesLabel,BorderLayout.NORTH);
		categoriesLabel.setOpaque(true);
		JPanel catTreePanel = new JPanel(new BorderLayout());
		// The tree receives this window so it can call back into the relaying methods such as
		// treeSelectionChanged and requestMenuComponentsForNode.
		categoryTree = new CategoriesTree(rootCategoryNode, this);
		catTreePanel.add(categoryTree, BorderLayout.CENTER);
		JScrollPane sp = new JScrollPane(catTreePanel);
		
		catPanel.add(sp);
		return catPanel;
	}
	
	private JComponent createExamPane() {
		JPanel examPanel = new JPanel(new BorderLayout());
		
		//	Tests
		examPanel.add(testsLabel, BorderLayout.NORTH);
		testsLabel.setOpaque(true);
		JPanel examTreePanel = new JPanel(new BorderLayout());
		testTree = new TestsTree(rootTestNode, this);
		// The tests root is hidden, while the categories tree keeps the default visible root.
		testTree.setRootVisible(false);
		examTreePanel.add(testTree, BorderLayout.CENTER);
		JScrollPane sp = new JScrollPane(examTreePanel);
		examPanel.add(sp, BorderLayout.CENTER);
		
		// Tab 0 is the tests tree and tab 1 the statistics panel; treeSelectionChanged relies on
		// these indexes.
		testsTreeStatisticsPane = new JTabbedPane(JTabbedPane.BOTTOM);
		testsTreeStatisticsPane.addTab("Tests Tree", examPanel);
		statisticsPanel = new CategoryStatisticsPanel();
		testsTreeStatisticsPane.addTab("Statistics", statisticsPanel);
		
		return testsTreeStatisticsPane;
	}
	
	//
	// --- Menu + ToolBar ---
	//
	
	private JMenu createFileMenu() {
		JMenu menu = new JMenu("File");
		menu.setMnemonic(KeyEvent.VK_F);
		//Create the menu item:
		JMenuItem menuItem = new JMenuItem("Exit", KeyEvent.VK_T);
		menuItem.getAccessibleContext().setAccessibleDescription("Exits the system");
		menuItem.setAccelerator(
					KeyStroke.getKeyStroke(KeyEvent.VK_F4, ActionEvent.ALT_MASK));
		menuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				controller.closeSystem();
			}
		});
		menu.add(menuItem);
		return menu;
	}
	
	/**
	 *  Create the edit menu
	 */
	private JMenu createEditMenu() {
		JMenu menu = new JMenu("Edit");
		menu.setMnemonic(KeyEvent.VK_E);
		
		//Create the menu item:
		undoMenuItem = new JMenuItem("Undo", KeyEvent.VK_U);
		undoMenuItem.setIcon(GeneralParams.ICON_UNDO);
		undoMenuItem.setAccelerator(
					KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK));
		undoMenuItem.setEnabled(false);
		undoMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				controller.undoPressed();
			}
		});
		menu.add(undoMenuItem);
		redoMenuItem = new JMenuItem("Redo", KeyEvent.VK_R);
		redoMenuItem.setIcon(GeneralParams.ICON_REDO);
		redoMenuItem.setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_Y, ActionEvent.CTRL_MASK));
		redoMenuItem.setEnabled(false);
		redoMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				controller.redoPressed();
			}
		});
		menu.add(redoMenuItem);
		
		return menu;
	}

	private JMenu createCategoryMenu() {
		//	Category menu items:
		JMenu categoryMenu = new JMenu("Category");
		categoryMenu.setMnemonic(KeyEvent.VK_C);
		
		// Category items start with only a label and icon and no action; initCategoryMenu binds
		// them when the menu opens.
		createCategoryMenuItem = new JMenuItem("Create New Category", KeyEvent.VK_C);
		createCategoryMenuItem.setEnabled(false);
		createCategoryMenuItem.setIcon(GeneralParams.ICON_NEW);
		categoryMenu.add(createCategoryMenuItem);
		
		deleteCategoryMenuItem = new JMenuItem("Delete Category", KeyEvent.VK_D);
		deleteCategoryMenuItem.setEnabled(false);
		deleteCategoryMenuItem.setIcon(GeneralParams.ICON_DELETE);
		categoryMenu.add(deleteCategoryMenuItem);
		
		cloneCategoryMenuItem = new JMenuItem("Clone Category", KeyEvent.VK_L);
		cloneCategoryMenuItem.setEnabled(false);
		cloneCategoryMenuItem.setIcon(GeneralParams.ICON_CLONE);
		categoryMenu.add(cloneCategoryMenuItem);
		
		categoryMenu.add(new JSeparator());
		
		renameCategoryMenuItem = new JMenuItem("Rename Category", KeyEvent.VK_R);
		renameCategoryMenuItem.setEnabled(false);
		renameCategoryMenuItem.setIcon(GeneralParams.ICON_RENAME);
		categoryMenu.add(renameCategoryMenuItem);
		// menuSelected fires each time the menu opens, so the items always reflect the controller
		// active at that moment, not at build time.
		categoryMenu.addMenuListener(new MenuListener(){
			public void menuCanceled(MenuEvent arg0) {}
			public void menuDeselected(MenuEvent arg0) {}
			public void menuSelected(MenuEvent arg0) {
	    		initCategoryMenu();
			}
		});
		return categoryMenu;
	}
	
	private JMenu createQuestionMenu() {
	    JMenu questionMenu = new JMenu("Question");
	    questionMenu.setMnemonic(KeyEvent.VK_Q);
	    
	    // Like the category items, these start disabled and without actions; initQuestionMenu
	    // binds them whenever the menu opens.
	    createQuestionMenuItem = new JMenuItem("Create New Question", KeyEvent.VK_C);
	    createQuestionMenuItem.setEnabled(false);
	    createQuestionMenuItem.setIcon(GeneralParams.ICON_NEW);
	    questionMenu.add(createQuestionMenuItem);
	    
	    deleteQuestionMenuItem = new JMenuItem("Delete Question", KeyEvent.VK_D);
	    deleteQuestionMenuItem.setEnabled(false);
	    deleteQuestionMenuItem.setIcon(GeneralParams.ICON_DELETE);
	    questionMenu.add(deleteQuestionMenuItem);
	    
	    cloneQuestionMenuItem = new JMenuItem("Clone Question", KeyEvent.VK_L);
	    cloneQuestionMenuItem.setEnabled(false);
	    cloneQuestionMenuItem.setIcon(GeneralParams.ICON_CLONE);
	    questionMenu.add(cloneQuestionMenuItem);
	    
	    questionMenu.add(new JSeparator());
	    
	    cancelQuestionMenuItem = new JMenuItem("Cancel Question", KeyEvent.VK_A);
	    cancelQuestionMenuItem.setEnabled(false);
	    cancelQuestionMenuItem.setIcon(GeneralParams.ICON_REMOVE);
	    
	    questionMenu.add(cancelQuestionMenuItem);
	    
	    deleteUnlockedVerMenuItem = new JMenuItem("Delete Unlocked Versions", KeyEvent.VK_U);
	    deleteUnlockedVerMenuItem.setEnabled(false);
	    deleteUnlockedVerMenuItem.setIcon(GeneralParams.ICON_DELETE);
	    questionMenu.add(deleteUnlockedVerMenuItem);
	    
	    exportQuestionMenuItem = new JMenuItem("Export Question", KeyEvent.VK_E);
	    exportQuestionMenuItem.setEnabled(false);
	    exportQuestionMenuItem.setIcon(GeneralParams.ICON_EXPORT);
	    questionMenu.add(exportQuestionMenuItem);
	    
	    importQuestionMenuItem = new JMenuItem("Import Question", KeyEvent.VK_I);
	    importQuestionMenuItem.setEnabled(false);
	    importQuestionMenuItem.setIcon(GeneralParams.ICON_IMPORT);
	    questionMenu.add(importQuestionMenuItem);
	    // Question items are rebound from the active controller on each opening.
	    questionMenu.addMenuListener(new MenuListener(){
	    	public void menuCanceled(MenuEvent arg0) {}
	    	public void menuDeselected(MenuEvent arg0) {}
	    	public void menuSelected(MenuEvent arg0) {
	    		initQuestionMenu();
	    	}
	    	
	    });
	    return questionMenu;
	}
	
	private JMenu createVersionMenu() {
	    JMenu versionMenu = new JMenu("Version");
	    versionMenu.setMnemonic(KeyEvent.VK_V);
	    
	    // Version items start disabled and are bound by initVersionMenu on each opening.
	    createVersionMenuItem = new JMenuItem("Create New Version", KeyEvent.VK_C);
	    createVersionMenuItem.setEnabled(false);
	    createVersionMenuItem.setIcon(GeneralParams.ICON_NEW);
	    versionMenu.add(createVersionMenuItem);
	    
	    deleteVersionMenuItem = new JMenuItem("Delete Version", KeyEvent.VK_D);
	    deleteVersionMenuItem.setEnabled(false);
	    deleteVersionMenuItem.setIcon(GeneralParams.ICON_DELETE);
	    versionMenu.add(deleteVersionMenuItem);
	    
	    cloneVersionMenuItem = new JMenuItem("Clone Version", KeyEvent.VK_L);
	    cloneVersionMenuItem.setEnabled(false);
	    cloneVersionMenuItem.setIcon(GeneralParams.ICON_CLONE);
	    versionMenu.add(cloneVersionMenuItem);
	    
	    versionMenu.add(new JSeparator());
	    
	    setActiveVersionMenuItem = new JMenuItem("Mark Version as Active", KeyEvent.VK_M);
	    setActiveVersionMenuItem.setEnabled(false);
	    setActiveVersionMenuItem.setIcon(GeneralParams.ICON_A);
	    versionMenu.add(setActiveVersionMenuItem);
	    versionMenu.addMenuListener(new MenuListener(){
	    	public void menuCanceled(MenuEvent arg0) {}
	    	public void menuDeselected(MenuEvent arg0) {}
	    	public void menuSelected(MenuEvent arg0) {
	    		initVersionMenu();
	    	}
	    	
	    });
	    return versionMenu;
	}

	private JMenu createAnswerMenu() {
	    JMenu answerMenu = new JMenu("Answer");
	    answerMenu.setMnemonic(KeyEvent.VK_A);
	    
	    // Answer items start disabled and are bound by initAnswerMenu on each opening.
	    createAnswerMenuItem = new JMenuItem("Create New Answer", KeyEvent.VK_C);
	    createAnswerMenuItem.setEnabled(false);
	    createAnswerMenuItem.setIcon(GeneralParams.ICON_NEW);
	    answerMenu.add(createAnswerMenuItem);
	    
	    deleteAnswerMenuItem = new JMenuItem("Delete Answer", KeyEvent.VK_D);
	    deleteAnswerMenuItem.setEnabled(false);
	    deleteAnswerMenuItem.setIcon(GeneralParams.ICON_DELETE);
	    answerMenu.add(deleteAnswerMenuItem);
	    
	    cloneAnswerMenuItem = new JMenuItem("Clone Answer", KeyEvent.VK_L);
	    cloneAnswerMenuItem.setEnabled(false);
	    cloneAnswerMenuItem.setIcon(GeneralParams.ICON_CLONE);
	    answerMenu.add(cloneAnswerMenuItem);
	    
	    answerMenu.add(new JSeparator());
	    
	    setCorrectAnswerMenuItem = new JMenuItem("Set as Correct", KeyEvent.VK_S);
	    setCorrectAnswerMenuItem.setEnabled(false);
	    setCorrectAnswerMenuItem.setIcon(GeneralParams.ICON_CORRECT);
	    answerMenu.add(setCorrectAnswerMenuItem);
	    
	    setMixableAnswerMenuItem = new JMenuItem("Mark as Mixable", KeyEvent.VK_M);
	    setMixableAnswerMenuItem.setEnabled(false);
	    setMixableAnswerMenuItem.setIcon(GeneralParams.ICON_RANDOM);
	    answerMenu.add(setMixableAnswerMenuItem);
	    answerMenu.addMenuListener(new MenuListener(){
	    	public void menuCanceled(MenuEvent arg0) {}
	    	public void menuDeselected(MenuEvent arg0) {}
	    	public void menuSelected(MenuEvent arg0) {
	    		initAnswerMenu();
	    	}
	    	
	    });
	    return answerMenu;
	}

	private JMenu createTestMenu() {
	    JMenu testMenu = new JMenu("Test");
	    testMenu.setMnemonic(KeyEvent.VK_T);
	    
	    // Unlike the other test items, this one is built from an action at once, with the tests
	    // tree registered on that action. initTestMenu can still replace the action or disable the
	    // item later.
	    createTestMenuItem = new JMenuItem(new TestCreateAct(this).addListener(this.getTestTree()));
	    testMenu.add(createTestMenuItem);
	    
	    // The blank answers sheet item is never passed to setMenuItem, so it keeps this action
	    // regardless of the active controller.
	    testMenu.add(new JMenuItem(new PrintBlankAnswersSheetAct()));
	    
	    cloneTestMenuItem = new JMenuItem("Clone Test", KeyEvent.VK_L);
	    cloneTestMenuItem.setEnabled(false);
	    cloneTestMenuItem.setIcon(GeneralParams.ICON_CLONE);
	    testMenu.add(cloneTestMenuItem);
	    
	    testMenu.add(new JSeparator());
	    
	    printTestCanonicalMenuItem = new JMenuItem("Print canonical test", KeyEvent.VK_P);
	    printTestCanonicalMenuItem.setEnabled(false);
	    printTestCanonicalMenuItem.setIcon(GeneralParams.ICON_PRINT);
	    testMenu.add(printTestCanonicalMenuItem);
	    printTestScrambledMenuItem = new JMenuItem("Print scrambled test", KeyEvent.VK_S);
	    printTestScrambledMenuItem.setEnabled(false);
	    printTestScrambledMenuItem.setIcon(GeneralParams.ICON_PRINT);
	    testMenu.add(printTestScrambledMenuItem);

	    printTestReportHTMLMenuItem = new JMenuItem("Make grades report (html)", KeyEvent.VK_H);
	    printTestReportHTMLMenuItem.setEnabled(false);
	    printTestReportHTMLMenuItem.setIcon(GeneralParams.ICON_IE);
	    testMenu.add(printTestReportHTMLMenuItem);
	    
	    printTestReportExcelMenuItem = new JMenuItem("Export grading info. to Excel", KeyEvent.VK_X);
	    printTestReportExcelMenuItem.setEnabled(false);
	    printTestReportExcelMenuItem.setIcon(GeneralParams.ICON_CSV);
	    testMenu.add(printTestReportExcelMenuItem);
	    
	    exportTestMenuItem = new JMenuItem("Export Test", KeyEvent.VK_E);
	    exportTestMenuItem.setEnabled(false);
	    exportTestMenuItem.setIcon(GeneralParams.ICON_EXPORT);
	    testMenu.add(exportTestMenuItem);
	    
	    // The test menu's items are rebound from the active controller on every opening, like the
	    // other data menus.
	    testMenu.addMenuListener(new MenuListener(){
	    	public void menuCanceled(MenuEvent arg0) {}
	    	public void menuDeselected(MenuEvent arg0) {}
	    	public void menuSelected(MenuEvent arg0) {
	    		initTestMenu();
	    	}
	    	
	    });
	    return testMenu;
	}
	
	private JMenu createHelpMenu() {
	    JMenu helpMenu = new JMenu("Help");
	    helpMenu.setMnemonic(KeyEvent.VK_H);
	    
	    // The same about action class also backs the toolbar Help button.
	    JMenuItem aboutMenuItem = new JMenuItem(new ShowHelpAboutAct(this));
	    helpMenu.add(aboutMenuItem);
	    return helpMenu;
	}
	
	private JMenu createOptionsMenu() {
	    JMenu optionsMenu = new JMenu("Options");
	    optionsMenu.setMnemonic(KeyEvent.VK_O);
	    
	    // Shows the options dialog through ShowOptionsSettingAct, the only item in this menu.
	    JMenuItem aboutMenuItem = new JMenuItem(new ShowOptionsSettingAct(this));
	    optionsMenu.add(aboutMenuItem);
	    return optionsMenu;
	}
	
	/**
	 *  Create the menu 
	 */
	private void setSystemMenu() {
		//Build the menu:
		menu.add(createFileMenu());
		// Menus appear left to right in the order added, with Options before Help.
		menu.add(createEditMenu());
		menu.add(createCategoryMenu());
		menu.add(createQuestionMenu());
		menu.add(createVersionMenu());
		menu.add(createAnswerMenu());
		menu.add(createTestMenu());
		menu.add(createOptionsMenu());
		menu.add(createHelpMenu());
		
		this.setJMenuBar(menu);
	}
	
	public void setNodeNewName(MedNode node, String newName) {
		// The rename, edit-permission and edit-request calls below hand the node straight to the
		// controller, which owns the actual decision.
		controller.setNodeNewName(node, newName);
	}
	
	public boolean isNodeEditionAllowed(MedNode node) {
		return controller.isNodeEditionAllowed(node);
	}
	
	public void requestNodeEdition(MedNode node) {
		controller.requestNodeEdition(node);
	}

	
	/**
	 * Highlights one tree's header in dark blue with white text and resets the other to light gray
	 * with black text.
	 */
	private void selectActiveLabel(JLabel activeLabel, JLabel notActiveLabel) {
		activeLabel.setBackground(ACTIVE_PANEL_COLOR);
		activeLabel.setForeground(Color.WHITE);
		notActiveLabel.setBackground(Color.LIGHT_GRAY);
		notActiveLabel.setForeground(Color.BLACK);
	}
	
	/**
	 *  Set the controller's components according to the view.
	 * @param node A tree node
	 */
	public void treeSelectionChanged(MedNode node) {
		// Any Throwable from the controller is printed and shown as a generic error dialog. The
		// method then returns early, so the header labels and the other tree's selection stay as
		// they were.
		try{
			controller.treeSelectionChanged(node);
		} catch(Throwable e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "error", "Med run-time error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// A category selection clears the tests tree and allows the statistics tab. Any other
		// node, including null, clears the categories tree, switches back to tab 0 and then
		// disables the statistics tab, so a disabled tab is never left showing.
		if (node instanceof CategoryNode) {
			selectActiveLabel(categoriesLabel, testsLabel);
			testTree.clearSelection();
			testsTreeStatisticsPane.setEnabledAt(1, true);
		} else {
			selectActiveLabel(testsLabel, categoriesLabel);
			categoryTree.clearSelection();
			testsTreeStatisticsPane.setSelectedIndex(0);
			testsTreeStatisticsPane.setEnabledAt(1, false);
		}
	}
	
	/**
	 * Set active panel - mostly cases panels
	 * @param controller
	 */
	public void setActivePanel(MedController controller) {
		// Swaps the single child of the top-right slot. Toggling visibility off and on makes Swing
		// re-layout the slot after its content changes, and the repaint redraws the frame.
		controllersPanel.setVisible(false);
		controllersPanel.removeAll();
		controllersPanel.add(controller.getMainPanel());
		controllersPanel.setVisible(true);
		this.getContentPane().repaint();
	}
	
	/**
	 * Show or hide the illegal states panel below the details panel.
	 */
	public void showIllegalItemsPanel(boolean isVisible) {
		// Nothing changes if the requested state equals the global flag. Otherwise the flag is
		// updated first, so later calls and other readers of showIllegalStates see the new value.
		if (isVisible == GeneralParams.showIllegalStates)
			return;
		GeneralParams.showIllegalStates = isVisible;
		if (!isVisible) {
			illegalItemsSplitPane.setBottomComponent(null);
			return;
		}
		// Reinserting the panel also resets the divider to its default screen-derived height
		// instead of where the user last dragged it.
		illegalItemsSplitPane.setBottomComponent(illegalStatesPanel);
		illegalItemsSplitPane.setDividerLocation(ILLEGAL_SPLIT_DIVIDER_LOCATION);
	}
	
	/**
	 * Enable the tool bar buttons according to the give controller. Disable the
	 * tool bar buttons for which there is no corresponding action avialble in the 
	 * controller (i.e. the corresponding action is null).
	 * @param controller
	 */
	public void enableToolBarButtons(MedController controller) {
		// Each of the five general buttons gets the controller's matching action or, when the
		// controller returns null for it, is disabled.
		setButtonAction(newButton, controller.getNewToolBarAction());
		setButtonAction(deleteButton, controller.getDeleteToolBarAction());
		setButtonAction(exportButton, controller.getExportToolBarAction());
		setButtonAction(importButton, controller.getImportToolBarAction());
		setButtonAction(printButton, controller.getPrintToolBarAction());
	}
	
	/**
	 * Set the input action as the button's action - if the action is not null.
	 * If the input action is null, disable the button, which is not available.
	 * @param button
	 * @param action
	 */
	private void setButtonAction(JButton button, AbstractAction action) {
		// On a null action the button is disabled with a "not available" tooltip, but its previous
		// action stays attached. A non-null action is installed as is, and the button then takes
		// its label and enabled state from it.
		if (action == null) {
			button.setEnabled(false);
			button.setToolTipText("Currently not available");
			return;
		}
		button.setAction(action);
	}
	
	/**
	 * Add the event listeners.
	 */
	private void addListeners() 
	{
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				controller.closeSystem();
			}
		});
		
		closeIllegalPanelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				showIllegalItemsPanel(false);
			}
		});
		
		undoButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				controller.undoPressed();
			}
		});
		
		redoButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				controller.redoPressed();
			}
		});
		
		// A single click only selects a row. A double click with a row selected passes that row's
		// illegal object to the controller, which can then navigate to it.
		illegalStatesTable.addMouseListener(new MouseListener(){
			@Override
			public void mouseClicked(MouseEvent e) {
				// A click landing outside any row leaves no selection, and the handler stops here.
				if (illegalStatesTable.getSelectedRow() < 0)
					return;
				if (e.getClickCount() == 2) {
					controller.selectIllegalObject(illegalStatesTableModel.getIllegalObjectAtRow(illegalStatesTable.getSelectedRow()));
				}
			}
			public void mouseEntered(MouseEvent arg0) {}
			public void mouseExited(MouseEvent arg0) {}
			public void mousePressed(MouseEvent arg0) {}
			public void mouseReleased(MouseEvent arg0) {}
		});
	}
	
	/**
	 * Keeps the menu item and toolbar button in step and takes the tooltip from the dispatcher's
	 * undo label each time.
	 */
	public void setUndoEnabled(boolean isEnabled) {
		undoMenuItem.setEnabled(isEnabled);
		undoButton.setEnabled(isEnabled);
		String undoTip = GuiCommandDispatcher.getInstance().getLabelForUndo();
		undoButton.setToolTipText(undoTip);
		undoMenuItem.setToolTipText(undoTip);
	}
	
	public void setRedoEnabled(boolean isEnabled) {
		redoMenuItem.setEnabled(isEnabled);
		redoButton.setEnabled(isEnabled);
		String redoTip = GuiCommandDispatcher.getInstance().getLabelForRedo();
		redoButton.setToolTipText(redoTip);
		redoMenuItem.setToolTipText(redoTip);
	}
	
	/**
	 * Reads the menu item only; setUndoEnabled always updates both the item and the button
	 * together, so either one would give the same answer.
	 */
	public boolean isUndoEnabled() {
		return undoMenuItem.isEnabled();
	}
	
	public boolean isRedoEnabled() {
		return redoMenuItem.isEnabled();
	}
	
	//
	// ---- Menu Items Services ---
	//
	
	/**
	 * Reset the menu items state and title according to the controller's current state.
	 */
	private void initCategoryMenu() 
	{
		// With no active controller the items are left exactly as they were, which may be disabled
		// or still bound to an earlier controller's actions.
		MedController medContrllr = controller.getActivePanel();
		if (medContrllr == null)
			return;
		setMenuItem(medContrllr.getCategoryCreateMenuItem(), this.createCategoryMenuItem, KeyEvent.VK_C);
		setMenuItem(medContrllr.getCategoryDeleteMenuItem(), this.deleteCategoryMenuItem, KeyEvent.VK_D);
		setMenuItem(medContrllr.getCategoryCloneMenuItem(), this.cloneCategoryMenuItem, KeyEvent.VK_L);
		setMenuItem(medContrllr.getCategoryRenameMenuItem(), this.renameCategoryMenuItem, KeyEvent.VK_R);
	}
	
	/**
	 * Reset the menu items and title according to the controller's current state.
	 */
	private void initQuestionMenu() 
	{
		// Same pattern as initCategoryMenu: each item takes the active controller's matching
		// action or is disabled.
		MedController medContrllr = controller.getActivePanel();
		if (medContrllr == null)
			return;
		setMenuItem(medContrllr.getQuestionCreateMenuItem(), this.createQuestionMenuItem, KeyEvent.VK_C);
		setMenuItem(medContrllr.getQuestionDeleteMenuItem(), this.deleteQuestionMenuItem, KeyEvent.VK_D);
		setMenuItem(medContrllr.getQuestionCloneMenuItem(), this.cloneQuestionMenuItem, KeyEvent.VK_L);
		setMenuItem(medContrllr.getQuestionCancelMenuItem(), this.cancelQuestionMenuItem, KeyEvent.VK_A);
		setMenuItem(medContrllr.getQuestionDeleteUnlockedVerMenuItem(), this.deleteUnlockedVerMenuItem, KeyEvent.VK_U);
		setMenuItem(medContrllr.getQuestionExportMenuItem(), this.exportQuestionMenuItem, KeyEvent.VK_E);
		setMenuItem(medContrllr.getQuestionImportMenuItem(), this.importQuestionMenuItem, KeyEvent.VK_I);
	}

	/**
	 * Reset the menu items and title according to the controller's current state.
	 */
	private void initVersionMenu() 
	{
		// Rebinds the four version items from the active controller, or leaves them untouched when
		// no controller is active.
		MedController medContrllr = controller.getActivePanel();
		if (medContrllr == null)
			return;
		setMenuItem(medContrllr.getVersionCreateMenuItem(), this.createVersionMenuItem, KeyEvent.VK_C);
		setMenuItem(medContrllr.getVersionDeleteMenuItem(), this.deleteVersionMenuItem, KeyEvent.VK_D);
		setMenuItem(medContrllr.getVersionCloneMenuItem(), this.cloneVersionMenuItem, KeyEvent.VK_L);
		setMenuItem(medContrllr.getVersionSetActiveMenuItem(), this.setActiveVersionMenuItem, KeyEvent.VK_M);
	}
	
	/**
	 * Reset the menu items ans title according to the controller's current state.
	 */
	private void initAnswerMenu() 
	{
		// Rebinds the five answer items from the active controller, or leaves them untouched when
		// no controller is active.
		MedController medContrllr = controller.getActivePanel();
		if (medContrllr == null)
			return;
		setMenuItem(medContrllr.getAnswerCreateMenuItem(), this.createAnswerMenuItem, KeyEvent.VK_C);
		setMenuItem(medContrllr.getAnswerDeleteMenuItem(), this.deleteAnswerMenuItem, KeyEvent.VK_D);
		setMenuItem(medContrllr.getAnswerCloneMenuItem(), this.cloneAnswerMenuItem, KeyEvent.VK_L);
		setMenuItem(medContrllr.getAnswerSetAsCorrectMenuItem(), this.setCorrectAnswerMenuItem, KeyEvent.VK_S);
		setMenuItem(medContrllr.getAnswerSetMixableMenuItem(), this.setMixableAnswerMenuItem, KeyEvent.VK_M);
	}
	
	/**
	 * Reset the menu items ans title according to the controller's current state.
	 */
	private void initTestMenu() 
	{
		// Also rebinds createTestMenuItem, replacing or disabling the action it was built with in
		// createTestMenu.
		MedController medContrllr = controller.getActivePanel();
		if (medContrllr == null)
			return;
		setMenuItem(medContrllr.getTestCreateMenuItem(), this.createTestMenuItem, KeyEvent.VK_C);
		setMenuItem(medContrllr.getTestCloneMenuItem(), this.cloneTestMenuItem, KeyEvent.VK_L);
		setMenuItem(medContrllr.getTestPrintCanonicalMenuItem(), this.printTestCanonicalMenuItem, KeyEvent.VK_P);
		setMenuItem(medContrllr.getTestPrintScrambledMenuItem(), this.printTestScrambledMenuItem, KeyEvent.VK_S);
		setMenuItem(medContrllr.getTestGradesReportExcelMenuItem(), this.printTestReportExcelMenuItem, KeyEvent.VK_X);
		setMenuItem(medContrllr.getTestGradesReportHTMLMenuItem(), this.printTestReportHTMLMenuItem, KeyEvent.VK_H);
		setMenuItem(medContrllr.getTestExportMenuItem(), this.exportTestMenuItem, KeyEvent.VK_E);
	}
	
	/**
	 * Set the controller's menu action to the given menu item and set its
	 * mnemonic to the input mnemonic.
	 * If the controller's menu action is NULL - disable the input menu item.
	 * @param act - controller's menu action.
	 * @param menuItem - current menu's menu item to be affected.
	 * @param mnemonic - Mnemonic defined to the menu item.
	 */
	private void setMenuItem(Action act, JMenuItem menuItem, int mnemonic) {
		// A null action disables the item with a tooltip but keeps any previously bound action
		// attached.
		if (act == null) {
			menuItem.setToolTipText("Not available in the Current Panel");
			menuItem.setEnabled(false);
			return;
		}
		// setAction takes the label and other properties from the action. The mnemonic is applied
		// afterwards so it always becomes the value passed in, and the item is enabled explicitly
		// whatever the action's own enabled state was at that moment.
		menuItem.setAction(act);
		menuItem.setMnemonic(mnemonic);
		menuItem.setEnabled(true);
	}
}
