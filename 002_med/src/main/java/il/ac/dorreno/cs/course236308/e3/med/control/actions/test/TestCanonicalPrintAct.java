/*
 * Lets the user save a test as one canonical XHTML page. execute looks the test up by id and
 * refuses an illegal test after reporting why. It then shows a save dialog with two check boxes as
 * an accessory. For a chosen file it runs TestPrintCanonical directly rather than through
 * runCommand, and can then open the saved file with explorer.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.test;

import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.command.test.TestPrintCanonical;
import il.ac.dorreno.cs.course236308.e3.med.control.FileChooser;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;
import il.ac.dorreno.cs.course236308.e3.med.parameters.TestParams;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class TestCanonicalPrintAct
    extends CommandAction
{
    /**
     * Only the id is stored; the Test is looked up again on each execute, so the current object
     * from the factory is printed.
     */
    private int testId;
    private Test test;
    private MainWindow frame;
    /**
     * The check boxes are created once per action, so their ticked state carries over from one
     * execute to the next.
     */
    private JCheckBox openExplorerCheck = new JCheckBox("Open saved file");
    private JCheckBox markCorrectAnswersCheck = new JCheckBox("Mark correct answers");


    public TestCanonicalPrintAct(int testId, MainWindow frame)
    {
        super("Print canonical test", GeneralParams.ICON_PRINT);
        this.frame = frame;
        this.putValue(SHORT_DESCRIPTION, "Print canonical test");
        init(frame);
        this.testId = testId;
    }

    public void execute() throws RetriableException, CriticalException
    {

        test = TestsFactory.getInstance().getTest(testId);

//------------------------------------------------------------------------------
        //The case that the test is illegal
        try{test.isLegal(); }
        catch(RetriableException e)
        {
            // The detailed reason goes to the reporter, prefixed with '#'. The thrown exception
            // carries only a general HTML message for the user.
            MedReporter.report("# " + e.getMessage());
            throw new RetriableException("<html>Can't execute - test is in illegal state<br>(see details in Illegal States window)</html>");
        }

//------------------------------------------------------------------------------

        JPanel panel2 = new JPanel(new BorderLayout());
        JPanel panel = new JPanel(new GridLayout(2, 1));
        panel.add(openExplorerCheck);
        panel.add(markCorrectAnswersCheck);
        // New panels are built on every execute. Adding the same check boxes moves them out of the
        // previous panel, since a Swing component has only one parent.
        panel2.add(panel, BorderLayout.SOUTH);

        FileChooser fc = new FileChooser(TestParams.xhtmlFileExtension, "XHTML Files" + " (" +
                TestParams.xhtmlFileExtension + ")",
                true);
        fc.setAccessory(panel2);
        File file = fc.choose(frame, true, "Save");
        // A null file means no file was chosen, and nothing is printed.
        if (file != null)
        {
            // The mark flag is read after the dialog closes, so it holds the user's final choice.
            new TestPrintCanonical(test, file.getAbsolutePath(), markCorrectAnswersCheck.isSelected()).run();
            if (openExplorerCheck.isSelected())
            {
                try
                {
                    // Any failure to start the viewer is ignored, since the print command has
                    // already run by this point.
                    Runtime.getRuntime().exec("explorer " + file.getAbsolutePath());
                } catch (Throwable t)
                {
                }
            }
        }
    }
}
