/*
 * Export action that asks the user for a csv file to save to and then writes one test's grading
 * information into it. The test is looked up by id on each execute, so the export shows the test's
 * state at that moment and not at construction.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.grading;

import il.ac.dorreno.cs.course236308.e3.med.command.grading.TestCreateGradingSheet;
import il.ac.dorreno.cs.course236308.e3.med.control.FileChooser;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.io.File;

import javax.swing.AbstractAction;

public class TestCreateGradingSheetAct extends CommandAction {
	private int testId;
	private MainWindow frame;

	public TestCreateGradingSheetAct(int testId, MainWindow frame) {
		super("Export grading info. to Excel", GeneralParams.ICON_CSV);
		this.putValue(AbstractAction.SHORT_DESCRIPTION,
				"Export grading info. to Excel");
		this.init(frame);
		this.testId = testId;
	}

	public void execute() throws RetriableException,
			CriticalException {
		Test test = TestsFactory.getInstance().getTest(testId);
		// The chooser filter limits the offered files to the csv extension with a readable
		// description.
		FileChooser fc = new FileChooser("csv",
				"Comma Separated Values (csv)", true);
		File file = fc.choose(frame, true, "Save");
		// A null result means the user closed the dialog without choosing a file, and nothing is
		// written.
		if (file != null) {
			// The grading-sheet command gets the absolute path and is started with run() directly,
			// not through runCommand.
			new TestCreateGradingSheet(test, file.getAbsolutePath()).run();
		}
	}
}
