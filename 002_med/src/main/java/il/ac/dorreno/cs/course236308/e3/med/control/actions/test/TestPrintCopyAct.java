/*
 * Writes a numbered series of scrambled copies of a test as XHTML files. execute checks that the
 * test is legal, then shows a save dialog whose accessory asks for the number of copies and the
 * first copy number. TestPrintCopy writes each copy i to the chosen name with i inserted before
 * the extension. Existing files are confirmed one at a time, and the first copy's file can be
 * opened afterwards with explorer.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.test;

import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.command.test.TestPrintCopy;
import il.ac.dorreno.cs.course236308.e3.med.control.FileChooser;
import il.ac.dorreno.cs.course236308.e3.med.control.NumberVerifier;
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
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TestPrintCopyAct
    extends CommandAction
{
    private int testId;
    private MainWindow frame;
    /**
     * The text fields and check box live as long as the action, so the values last entered are
     * offered again next time. Both fields start at "1".
     */
    private JTextField numberOfCopies = new JTextField("1");
    private JTextField firstQuestId = new JTextField("1");
    private JCheckBox openExplorerCheck = new JCheckBox("Open first copy");

    public TestPrintCopyAct(int testId, MainWindow frame)
    {
        super("Print scrambled tests", GeneralParams.ICON_PRINT);
        this.frame = frame;
        this.putValue(SHORT_DESCRIPTION, "Print scrambled tests");
        init(frame);
        this.testId = testId;
    }

    public void execute() throws RetriableException, CriticalException
    {
        Test test = TestsFactory.getInstance().getTest(testId);

//------------------------------------------------------------------------------
        //The case that the test is illegal
        try{test.isLegal(); }
        catch(RetriableException e)
        {
            MedReporter.report("# " + e.getMessage());
            throw new RetriableException("<html>Can't execute - test is in illegal state<br>(see details in Illegal States window)</html>");
        }

//------------------------------------------------------------------------------


        JPanel panel = new JPanel(new BorderLayout());
        JPanel dataPanel = new JPanel(new GridLayout(2, 2));
        // Verifiers are attached on each run before the dialog shows, so Swing checks a field with
        // NumberVerifier when focus tries to leave it.
        numberOfCopies.setInputVerifier(new NumberVerifier());
        firstQuestId.setInputVerifier(new NumberVerifier());
        dataPanel.add(new JLabel("Num. of copies:"));
        dataPanel.add(numberOfCopies);
        dataPanel.add(new JLabel("Starting from:"));
        dataPanel.add(firstQuestId);
        panel.add(dataPanel, BorderLayout.NORTH);
        panel.add(openExplorerCheck, BorderLayout.SOUTH);

        FileChooser fc = new FileChooser(TestParams.xhtmlFileExtension, "XHTML Files" + " (" +
                                                            TestParams.xhtmlFileExtension + ")",
                                                            false);
        fc.setAccessory(panel);
        File file = fc.choose(frame, false, "Save");
        if(file == null)
            return;
        // Both values are parsed after the dialog closes; text that is not an int makes parseInt
        // throw NumberFormatException.
        int num = Integer.parseInt(numberOfCopies.getText());
        int firstCopy = Integer.parseInt(firstQuestId.getText());

        File f;
        String filename = file.getAbsolutePath();
        String extention = TestParams.xhtmlFileExtension;
        // The extension is split off at the last dot of the file's own name; without a dot there,
        // the default XHTML extension is used.
        if(filename.lastIndexOf(".") > filename.lastIndexOf(File.separatorChar))
        {
            // For C:\out\exam.xhtml this gives filename C:\out\exam and extention xhtml. The
            // separator test stops a dot in a folder name, as in C:\v1.2\exam, from being taken
            // for the extension.
            extention = filename.substring(filename.lastIndexOf(".") + 1);
            filename = filename.substring(0, filename.lastIndexOf("."));
        }
        
        // Copy numbers run from firstCopy to firstCopy+num-1. With 3 copies starting from 5, the
        // files are exam5, exam6 and exam7 plus the extension. A count of 0 or less writes
        // nothing.
        for(int i = firstCopy; i < num + firstCopy; i++)
        {
            f = new File(filename + i + "." + extention);
            int reply = JOptionPane.YES_OPTION;
            // The question is asked only for an existing file. Answering No skips that one copy,
            // and the loop goes on.
            if(f.exists())
            {
                reply = JOptionPane.showConfirmDialog(frame,
                        "<html>" + f.getName() + " already exists." +
                        " <br>Do you want to overwrite it?<html>", "Save",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE);
            }
            // Each copy is given its own number i as well as its path.
            if(reply == JOptionPane.YES_OPTION)
                new TestPrintCopy(test, i,f.getAbsolutePath()).run();
        }
        try
        {
            // The path opened is the first copy's, built the same way as in the loop, whether or
            // not that copy was written in this run. Any failure to open it is ignored.
            if(openExplorerCheck.isSelected())
                Runtime.getRuntime().exec("explorer " + filename + firstCopy + "." + extention);
        }
        catch(Throwable t)
        {
            //not important
        }
            
    }
}
