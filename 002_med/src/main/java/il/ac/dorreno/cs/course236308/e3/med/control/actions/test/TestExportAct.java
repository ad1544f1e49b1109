/*
 * Exports a test to an XML file chosen by the user. execute refuses an illegal test after
 * reporting why, then asks for a target file. A file that does not exist yet is written in replace
 * mode. For an existing file, the user picks a mode in AppendOverwriteDialog. TestExport is run
 * directly, not through runCommand.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.test;

import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.command.test.TestExport;
import il.ac.dorreno.cs.course236308.e3.med.control.FileChooser;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.AppendOverwriteDialog;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;
import il.ac.dorreno.cs.course236308.e3.med.parameters.TestParams;

import java.io.File;

public class TestExportAct
    extends CommandAction
{
    private int testId;
    
    public TestExportAct(int testId, MainWindow frame)
    {
        super("Export Test", GeneralParams.ICON_EXPORT);
        this.putValue(SHORT_DESCRIPTION, "Export Test");
        init(frame);
        this.testId = testId;
    }
    
    public void execute()
        throws RetriableException, CriticalException
    {

        // The test is looked up by id on each run, so its current state is what gets exported.
        Test test = TestsFactory.getInstance().getTest(testId);

//------------------------------------------------------------------------------
        //The case that the test is illegal
        try{test.isLegal(); }
        catch(RetriableException e)
        {
            // The details go to the reporter; the user sees only the general message.
            MedReporter.report("# " + e.getMessage());
            throw new RetriableException("<html>Can't execute - test is in illegal state<br>(see details in Illegal States window)</html>");
        }

//------------------------------------------------------------------------------

        FileChooser fc = new FileChooser(TestParams.xmlFileExtension, "Test XML Files" + " (" +
                                                                        TestParams.xmlFileExtension + ")",
                                                                                true);
        File file = fc.choose(mainWindow, false, "Save");
        // If no file is chosen, the export ends without writing anything.
        if(file == null)
            return;
        
        // A file that does not exist has nothing to append to, so replace mode is used without
        // asking.
        if(!file.exists())
        {
            new TestExport(test, file.getAbsolutePath(), TestParams.REPLACE_MODE).run();
        }
        else
        {
            AppendOverwriteDialog dialog = new AppendOverwriteDialog(mainWindow, file);
            dialog.show();
            // A mode of -1 ends the export without writing. Any other value is passed unchanged to
            // TestExport.
            int selectedMode = dialog.getSelectedMode();
            if(selectedMode == -1)
                return;
       
            new TestExport(test, file.getAbsolutePath(), selectedMode).run();
        }
    }
}
