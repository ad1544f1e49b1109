/*
 * Undoable command that replaces a test's instructions text, allowed only for a test whose status
 * is "U". Before anything changes, the new text goes through a TextCorrectnessChecker. The old
 * text is then saved, the new one set, the update time stamped via runAndPush, the test persisted
 * and the change reported; undo restores the saved text and persists.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.xmlTools.TextCorrectnessChecker;

public class TestSetInstructions extends Command {

	private Test test = null;
	private String oldInstructions = null;
	private String newInstructions = null;

	public TestSetInstructions(Test test, String Instructions) {
		this.test = test;
		this.newInstructions = Instructions;
	}

	/**
	 * The test is taken from the dispatcher once, here, not when execute runs.
	 */
	public TestSetInstructions(String Instructions) {
		test = CommandDispatcher.getInstance().getCurrentTest();
		this.newInstructions = Instructions;
	}

	@Override
	protected void execute() throws CriticalException, RetriableException {
		if (test == null) {
			throw new RetriableException(
					"Can't execute - no active test defined");
		}
		if (test.getStatus().equals("U") == false) {
			throw new RetriableException(
					"Can't execute - test isn't under construction");
		}
		
		// validate runs before the snapshot and the setter, so if it throws, the test keeps its
		// instructions and oldInstructions stays null.
		TextCorrectnessChecker tcc = new TextCorrectnessChecker(newInstructions);
		tcc.validate();
		
		oldInstructions = test.getInstructions();
		test.setInstructions(newInstructions);
		runAndPush(new TestSetUpdatedDate(test));
		test.updateDB();
		MedReporter.report((new StringBuffer("# test Instructions was changed, id = "))
				.append(test.getId()).append(" new Instructions=").append(newInstructions).toString());
	}

	@Override
	public void undo() throws RetriableException, CriticalException {
		super.undo();
		test.setInstructions(oldInstructions);
		test.updateDB();
	}

	@Override
	public String toString() {
		return ("Set Instructions for test");
	}

}
