/*
 * Starts the application and then routes tree events to per-node-type panel controllers. main
 * opens the database from the arguments or from a saved file, loads options, then constructs the
 * controller. The constructor builds both navigation trees and the main window, rebuilds test
 * statistics, and fills dispatchMap, which maps each node class to its panel controller.
 * Selection, renaming, editing checks and pop-up menus are all looked up through that map. Undo,
 * redo and rename show retriable errors in a dialog; critical errors show a dialog and end the
 * process with status 1.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.controllers;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.database.DatabaseOpen;
import il.ac.dorreno.cs.course236308.e3.med.control.GuiCommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.control.OptionsLoader;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.MedTree;
import il.ac.dorreno.cs.course236308.e3.med.gui.datamodels.IllegalStatesTableModel;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.ProgressBar;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.CategoryNode;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestNode;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.model.LegalObject;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.QuestionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.model.VersionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;
import il.ac.dorreno.cs.course236308.e3.med.stats.StatisticData;
import il.ac.dorreno.cs.course236308.e3.med.stats.StatsUpdateDB;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

public class MainWindowController 
{
	/**
	 * Created in the constructor; each panel controller receives it, and it is the parent of every
	 * error dialog here.
	 */
	private MainWindow mainWindow;
	/** maps each tree-node (NOT OBJECT) type to the appropriate dispatcher
	 */
    private HashMap dispatchMap;
    
    /**
     * The node whose panel is shown. It starts as the tests root, and treeSelectionChanged
     * compares nodes by identity.
     */
    private MedNode activeNode;
    
    /**
     * Static and created by main before the constructor runs; the constructor calls it at once, so
     * it must be set first.
     */
    public static ProgressBar progressBar;
    
    /**
     * Class objects cached by setDispatchData after the first lookup by name; being static, they
     * are reused by any later instance.
     */
    static Class categoryNodeClass;
    static Class testNodeClass;
    static Class testQuestionsListNodeClass;
    static Class testGradingNodeClass;
    static Class testCategoryNodeClass;
    static Class testRepliesNodeClass;
    static Class testsTreeRootNodeClass;
    static Class studentReplyNodeClass;
    static Class testStatisticsNodeClass;
    
	public MainWindowController() throws RetriableException, CriticalException {
		
		//no events from tree until the dispatch map was set 
		progressBar.setLabel("Initializing navigation tree...");
		CategoriesFactory cf = CategoriesFactory.getInstance();
		TestsFactory tf = TestsFactory.getInstance();
		progressBar.setLabel("Initializing components...");
		// Both trees are built before the window because MainWindow takes them as constructor
		// arguments.
		mainWindow = new MainWindow(this,cf.buildTree(cf.getRootCategory()),tf.buildTree());
		activeNode = MainWindow.getTestsRootNode();
		initStatistics();
		IllegalStatesTableModel.getInstance().setMainWindow(mainWindow);
		IllegalStatesTableModel.getInstance().fireTableDataChanged(); 
		progressBar.setFinalStep();
		progressBar.setLabel("Preparing to run...");
		// The map is filled last because every controller needs the window's trees; until then
		// getPanelForNode returns null.
		setDispatchData();
		// The progress bar is hidden only after every setup step has succeeded, so an exception
		// leaves it on screen.
		progressBar.setVisible(false);
		mainWindow.setVisible(true);
	}
    /**
     * Rebuilds the question statistics of all tests and stores them in the database.
     */
    private void initStatistics() throws RetriableException, CriticalException{
		// First pass: computes question statistics for every test without writing to the database.
		for(Iterator it = TestsFactory.getInstance().getAllTestIds().iterator();
			it.hasNext(); )
		{
			int testId = ((Integer)it.next()).intValue();
			StatisticData.getInstance().updateQuestionsStatisticsDontUpdateDB(testId);
		}

		// Second pass: writes each test's statistics to the database, only after all tests have
		// been computed.
		for(Iterator it = TestsFactory.getInstance().getAllTestIds().iterator();
			it.hasNext(); )
		{
			int testId = ((Integer)it.next()).intValue();
			StatsUpdateDB.getInstance().update(testId);

		}
    }
    /**
     * The method prepares the event-dispatcher. Every tree-node type is mapped
     * to the controller of the edit-panel that handles its actions and
     * exceptions.
     */
	private void setDispatchData()
	{
		// One controller per edit panel. The category controller gets the category tree, and all
		// the others get the test tree.
		MedController catPanelController = new CategoryPanelController(mainWindow,mainWindow.getCategoryTree());
		MedController testPanelController = new TestPanelController(mainWindow,mainWindow.getTestTree());
		MedController testQuestionsPanelController = new TestVersionsPanelController(mainWindow,mainWindow.getTestTree());
		MedController testGradingPanelController = new TestGradingPolicyController(mainWindow,mainWindow.getTestTree());
		MedController examRepliesPanelController = new ExamRepliesPanelController(mainWindow,mainWindow.getTestTree());
		MedController testsRootPanelController = new TestsRootPanelController(mainWindow,mainWindow.getTestTree());
		MedController replyPanelController = new ReplyPanelController(mainWindow,mainWindow.getTestTree());
		MedController examStatisticsPanelController = new TestStatisticsController(mainWindow,mainWindow.getTestTree());
		dispatchMap = new HashMap();
		// Same pattern for each node type: use the cached Class, otherwise load it by name. The
		// checked ClassNotFoundException becomes NoClassDefFoundError, an unchecked Error, so the
		// method declares nothing.
		Class catClass = categoryNodeClass;
		if (catClass == null) {
		    try {
		        catClass = Class.forName("il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.CategoryNode");
		    } catch (ClassNotFoundException e) { 
		        throw new NoClassDefFoundError(e.getMessage());
		    }
		    categoryNodeClass = catClass;
		}
		dispatchMap.put(catClass,catPanelController);

		Class testClass = testNodeClass;
		if (testClass == null) {
		    try {
		        testClass = Class.forName("il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestNode");
		    } catch (ClassNotFoundException e) { 
		        throw new NoClassDefFoundError(e.getMessage());
		    }
		    testNodeClass = testClass;
		}
		dispatchMap.put(testClass,testPanelController);

		Class testQuestionsClass = testQuestionsListNodeClass;
		if (testQuestionsClass == null) {
		    try {
		        testQuestionsClass = Class.forName("il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestQuestionsListNode");
		    } catch (ClassNotFoundException e) { 
		        throw new NoClassDefFoundError(e.getMessage());
		    }
		    testQuestionsListNodeClass = testQuestionsClass;
		}
		dispatchMap.put(testQuestionsClass,testQuestionsPanelController);

		Class testGradingClass = testGradingNodeClass;
		if (testGradingClass == null) {
		    try {
		        testGradingClass = Class.forName("il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestGradingNode");
		    } catch (ClassNotFoundException e) { 
		        throw new NoClassDefFoundError(e.getMessage());
		    }
		    testGradingNodeClass = testGradingClass;
		}
		dispatchMap.put(testGradingClass,testGradingPanelController);

		Class testCategoryClass = testCategoryNodeClass;
		if (testCategoryClass == null) {
		    try {
		        testCategoryClass = Class.forName("il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestCategoryNode");
		    } catch (ClassNotFoundException e) { 
		        throw new NoClassDefFoundError(e.getMessage());
		    }
		    testCategoryNodeClass = testCategoryClass;
		}
		// TestCategoryNode shares the same controller instance as TestQuestionsListNode, so any
		// state in that controller is common to both node types.
		dispatchMap.put(testCategoryClass,testQuestionsPanelController);

		Class testRepliesClass = testRepliesNodeClass;
		if (testRepliesClass == null) {
		    try {
		        testRepliesClass = Class.forName("il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestRepliesNode");
		    } catch (ClassNotFoundException e) { 
		        throw new NoClassDefFoundError(e.getMessage());
		    }
		    testRepliesNodeClass = testRepliesClass;
		}
		dispatchMap.put(testRepliesClass,examRepliesPanelController);
		Class testsRootClass = testsTreeRootNodeClass;
		if (testsRootClass == null) {
		    try {
		        testsRootClass = Class.forName("il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestsTreeRootNode");
		    } catch (ClassNotFoundException e) { 
		        throw new NoClassDefFoundError(e.getMessage());
		    }
		    testsTreeRootNodeClass = testsRootClass;
		}
		dispatchMap.put(testsRootClass,testsRootPanelController);

		Class studentReplyClass = studentReplyNodeClass;
		if (studentReplyClass == null) {
		    try {
		        studentReplyClass = Class.forName("il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.StudentReplyNode");
		    } catch (ClassNotFoundException e) { 
		        throw new NoClassDefFoundError(e.getMessage());
		    }
		    studentReplyNodeClass = studentReplyClass;
		}
		dispatchMap.put(studentReplyClass, replyPanelController); 

		Class testStatisticsClass = testStatisticsNodeClass;
		if (testStatisticsClass == null) {
		    try {
		        testStatisticsClass = Class.forName("il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestStatisticsNode");
		    } catch (ClassNotFoundException e) { 
		        throw new NoClassDefFoundError(e.getMessage());
		    }
		    testStatisticsNodeClass = testStatisticsClass;
		}
		dispatchMap.put(testStatisticsClass, examStatisticsPanelController); 

	}
	/** 
	 * Return the edit panel controller of the specified node's type
	 */
	public MedController getPanelForNode(MedNode node)
	{
		if (dispatchMap == null || node == null)
            return null;
        // Looks up the exact runtime class, because Class keys compare by identity; a subclass of
        // a mapped node type gets null.
        return (MedController)dispatchMap.get(node.getClass());
	}
	/**
	 * Null when there is no active node or before the map is filled.
	 */
	public MedController getActivePanel() { return getPanelForNode(activeNode); }
	public MedNode getActiveNode() { return activeNode; }

	/** 
	 * Used by the trees to generate pop-up menu for the specified node
	 */
	public Vector requestMenuComponentsForNode(MedNode node)
	{
		// Returns null instead of an empty Vector when the node is null or its type has no
		// controller.
		MedController panel = getPanelForNode(node);
		if (panel == null)
			return null;
		return panel.getPopUpMenuComponentsForNode(node);
	}
	
	/**
	 * Exit system 
	 */
	public void closeSystem() 
	{
		System.exit(0);
	}
	/**
	 * Update the active panel to the tree node that was selected  
	 */
	public void treeSelectionChanged(MedNode node) 
	{
		// Selecting the node that is already active does not redraw its panel.
		if (activeNode == node)
			return;
		activeNode = node;
		// Unlike getPanelForNode, there is no null check here, so every selectable node type must
		// be in the map.
		MedController activeController = (MedController)dispatchMap.get(node.getClass());
		// Order: the panel is installed in the window first, then filled by showGUI, then the
		// toolbar buttons are set from the same controller.
		mainWindow.setActivePanel(activeController);
		activeController.showGUI(node);
		mainWindow.enableToolBarButtons(activeController);
	}
	public void undoPressed()
	{
		try {
			GuiCommandDispatcher.getInstance().undo();
			// Both flags are read again, since an undo can change whether a redo is available as
			// well as a further undo.
			mainWindow.setUndoEnabled(GuiCommandDispatcher.getInstance().undoEnabled());
			mainWindow.setRedoEnabled(GuiCommandDispatcher.getInstance().redoEnabled());
		} catch (RetriableException ex)
		{
			// A retriable error only shows a dialog; the application keeps running.
			JOptionPane.showMessageDialog(mainWindow, ex.getMessage(), "Med Error Occured", JOptionPane.ERROR_MESSAGE);
		} catch (CriticalException cex) 
		{
			JOptionPane.showMessageDialog(mainWindow,
						 cex.getMessage()+"\nThe Application will be closed",
						 "Critical Med Error",
						 JOptionPane.ERROR_MESSAGE);			
			System.exit(1);
		}
	}
	public void redoPressed()
	{
		try {
			// Same error handling and button refresh as undoPressed, after a redo.
			GuiCommandDispatcher.getInstance().redo();
			mainWindow.setUndoEnabled(GuiCommandDispatcher.getInstance().undoEnabled());
			mainWindow.setRedoEnabled(GuiCommandDispatcher.getInstance().redoEnabled());
		} catch (RetriableException ex)
		{
			JOptionPane.showMessageDialog(mainWindow, ex.getMessage(), "Med Error Occured", JOptionPane.ERROR_MESSAGE);
		} catch (CriticalException cex) 
		{
			JOptionPane.showMessageDialog(mainWindow,
						 cex.getMessage()+"\nThe Application will be closed",
						 "Critical Med Error",
						 JOptionPane.ERROR_MESSAGE);			
			System.exit(1);
		}
	}
	public void selectIllegalObject(LegalObject obj)
	{
		// A test is selected in the test tree. If its illegality message contains "100%", its
		// child at TEST_GRADING_POLICY_NODE_INDEX is selected instead.
		if (obj instanceof Test)
		{
			MedNode node = mainWindow.getTestTree().getNodeByObject(obj);
			// an illegality mentioning "100%" is shown on the test's second child node
			if (((TestNode)node).getTest().getIllegalityDescription().getMessage().indexOf("100%") > -1)
				node = (MedNode)node.getChildAt(GeneralParams.TEST_GRADING_POLICY_NODE_INDEX);
			mainWindow.getTestTree().selectNode(node);
			return;
		} 
		// Whatever object was given, the chain walks up to its question: an Answer gives its
		// version, then that version's question; a Version gives its question. Lower levels stay
		// null, so an argument that is a Version passes a null answer.
		Answer ans = null;
		Version ver = null;
		Question quest = null;
		try {
			if (obj instanceof Answer)
			{
				ans = (Answer)obj;
				ver = VersionsFactory.getInstance().getVersion(ans.getVersionId());
				quest = QuestionsFactory.getInstance().getQuestion(ver.getQuestionId());
			}
			if (obj instanceof Version)
			{
				ver = (Version)obj;
				quest = QuestionsFactory.getInstance().getQuestion(ver.getQuestionId());
			}
			if (obj instanceof Question)
				quest = (Question)obj;
			// The question is focused under its main category node; its secondary categories are
			// not used here.
			Category cat = CategoriesFactory.getInstance().getCategory(quest.getMainCategoryId());
			
			CategoryNode node = (CategoryNode)mainWindow.getCategoryTree().getNodeByObject(cat);
			if (node == null)
				return;
			// The cast relies on setDispatchData mapping CategoryNode to a
			// CategoryPanelController.
			CategoryPanelController controller = (CategoryPanelController)getPanelForNode(node);
			controller.setFocusOn(node, quest, ver, ans);
		} catch (Throwable e){}
	}

	public void setNodeNewName(MedNode node, String newName) 
	{
		// A rename goes to the node type's controller, with the same retriable and critical error
		// handling as undo.
		MedController panel = (MedController)dispatchMap.get(node.getClass());
		try {
			panel.nodeNameChanged(node, newName);
		} catch (RetriableException ex)
		{
			JOptionPane.showMessageDialog(mainWindow, ex.getMessage(), "Med Error Occured", JOptionPane.ERROR_MESSAGE);
		} catch (CriticalException cex) 
		{
			JOptionPane.showMessageDialog(mainWindow,
						 cex.getMessage()+"\nThe Application will be closed",
						 "Critical Med Error",
						 JOptionPane.ERROR_MESSAGE);			
			System.exit(1);
		}
	}

	public boolean isNodeEditionAllowed(MedNode node) {
		MedController panel = (MedController)dispatchMap.get(node.getClass());
		return panel.isNodeEditionAllowed(node);
	}

	public void requestNodeEdition(MedNode node)
	{
		// The controller supplies the tree that holds the node, so the edit starts in the category
		// tree or the test tree as mapped.
		MedController panel = (MedController)dispatchMap.get(node.getClass());
		MedTree tree = panel.getTree();
		tree.requestNodeEdition(node);
	}
	/**
	 *  Main entry
	 */
	public static void main(String[] args) 
	{
		// Created before anything else because the constructor reports progress through it.
		progressBar = new ProgressBar();
		progressBar.setVisible(true);
		progressBar.setTitle("Med");
		progressBar.setLabel("Connecting to database...");
		Command command = null;
		// One argument gives a url with an empty username and password, and three give url,
		// username and password. Any other count, such as 2, falls back to
		// ../db/LastActivation.dat, read relative to the working directory.
		if ( (args.length != 1) && (args.length != 3) )
		 {
		 	System.out.println("# Trying to get last activated db");
		 	try
		 	{
		 		BufferedReader lastOpenedDB = new BufferedReader(new FileReader("../db/LastActivation.dat"));
				// Read last used database parameters:
				String url = lastOpenedDB.readLine();
				String username = lastOpenedDB.readLine();
				String password = lastOpenedDB.readLine();
				lastOpenedDB.close();
				// The file must hold url, username and an empty password line; a missing line or
				// empty url is treated as a failed read.
				if (url == null || url.length() == 0 || username == null || password == null)
					throw new RetriableException("Wrong url");
				command = new DatabaseOpen(url,username,password);
		 	} catch (Exception ex)
		 	{
		 		System.out.println("# Failed to get last activated db - \n" +
						 		   "# Try activating again with parameters: \n" +
						 		   "  url [username password]");
				// A failure to read the saved parameters ends the process with status 0 after
				// printing usage.
				System.exit(0);		
		 	}
		 	
		 	
		 }
		 // Reached with null only when there were 1 or 3 arguments; the other path either set the
		 // command or exited.
		 if (command == null)
		 {
			 if (args.length == 1)
				 command = new DatabaseOpen(args[0],"","");
			 else
				 command = new DatabaseOpen(args[0],args[1],args[2]);
		 }
		 try {
			 // The database is opened, then options are loaded, then the window is built; any
			 // Throwable along the way prints a stack trace and exits with status 1.
			 command.run();
			 
			 // load policies
			 OptionsLoader.load();
				 
			 new MainWindowController();
		 } catch (Throwable e)
		 {
		 	e.printStackTrace();
			System.exit(1);
		 } 
	}
}
