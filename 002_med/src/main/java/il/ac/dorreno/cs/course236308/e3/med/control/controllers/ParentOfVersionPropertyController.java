/*
 * Adds to the base controller a required answerSelected callback that takes an index, to be
 * implemented by each concrete subclass.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.controllers;

import il.ac.dorreno.cs.course236308.e3.med.gui.MedTree;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;

public abstract class ParentOfVersionPropertyController extends MedController {
	ParentOfVersionPropertyController(MainWindow mainFrame, MedTree tree)
	{
		super(mainFrame, tree);
	}

	public abstract void answerSelected(int index);
}
