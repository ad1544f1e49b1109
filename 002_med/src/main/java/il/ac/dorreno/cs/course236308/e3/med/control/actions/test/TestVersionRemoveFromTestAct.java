/*
 * Removes one version from its test and keeps the surrounding state in step. It runs a
 * TestVersionRemoveFromTest command, drops the version from its test category's list, runs a
 * nested TestCategoryRemoveFromTestAct for that category, and refreshes question statistics for
 * the test. Undo takes these steps in reverse order. The nested action is created during execute
 * and stored in a field, so undo must follow a completed execute.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.test;

import il.ac.dorreno.cs.course236308.e3.med.command.test.version.TestVersionRemoveFromTest;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestCategoryNode;
import il.ac.dorreno.cs.course236308.e3.med.model.TestCategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;
import il.ac.dorreno.cs.course236308.e3.med.stats.StatisticData;

import javax.swing.Action;

public class TestVersionRemoveFromTestAct extends CommandAction{

    private int testId;
    private int verId;
	/**
	 * This field is set only by execute. undo dereferences it, so calling undo on an action that
	 * never executed throws a NullPointerException.
	 */
	private TestCategoryRemoveFromTestAct removeCatAct;

	public TestVersionRemoveFromTestAct(int testId, int verId, MainWindow frame) {
		super("Remove Version from Test", GeneralParams.ICON_REMOVE);
		putValue(Action.SHORT_DESCRIPTION, "Remove Version from Test");
        
		this.init(frame);
		
        this.testId = testId;
        this.verId = verId;
	}

	@Override
	public void execute() throws RetriableException, CriticalException {
		TestVersion testVersion = TestVersionsFactory.getInstance().getTestVersion(testId, verId);
		// The category node is resolved and the nested action is built before any removal step
		// runs.
		TestCategoryNode testCatNode = TestCategoriesFactory.getInstance().getTestCategoryNode(testVersion);
		removeCatAct = new TestCategoryRemoveFromTestAct(testCatNode.getTestCategory(), mainWindow);
		runCommand(new TestVersionRemoveFromTest(testVersion));
		// Besides running the command, execute also takes the version out of the category's own
		// list directly.
		testCatNode.getTestCategory().getTestVersions().remove(testVersion);
		// The nested action runs after the version has left the category list, so it sees the
		// category in its reduced state.
		removeCatAct.execute();
	    StatisticData.getInstance().updateQuestionsStatistics(testVersion.getTestId());
		// Property-change listeners are notified only when the category node still has a parent in
		// the tree.
		if (testCatNode.getParent() != null) {
			firePropertiesChanged();
		}
    }
	
	@Override
	public void undo() throws RetriableException, CriticalException{
		// The nested category action is undone first and the inherited undo second, the reverse of
		// execute, where the command ran before the nested action.
		removeCatAct.undo();
		super.undo();
		// The version and its node are looked up again rather than reused from execute. The
		// version is re-added to the category list before the statistics refresh, and undo fires
		// no property-change notification.
		TestVersion testVersion = TestVersionsFactory.getInstance().getTestVersion(testId, verId);
		TestCategoryNode testCatNode = TestCategoriesFactory.getInstance().getTestCategoryNode(testVersion);
		testCatNode.getTestCategory().getTestVersions().add(testVersion);
	    StatisticData.getInstance().updateQuestionsStatistics(testVersion.getTestId());
	}
}
