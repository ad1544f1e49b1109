/*
 * Writes an HTML grade report for a test. execute checks that the test is legal, finds the test's
 * node in the test tree and the root of its category subtree, and asks for a target file. It then
 * hands that root, the file name and the test's student statistics to PrintTable.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions.test;

import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.control.FileChooser;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestCategoryNode;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;
import il.ac.dorreno.cs.course236308.e3.med.stats.PrintTable;
import il.ac.dorreno.cs.course236308.e3.med.stats.StatisticData;
import il.ac.dorreno.cs.course236308.e3.med.stats.StudentsStats;

import java.io.File;
import java.io.IOException;

public class TestPrintGradeReportAct
    extends CommandAction
{
    private int testId;
    private MainWindow frame;

    public TestPrintGradeReportAct(int testId, MainWindow frame)
    {
        super("Make grades report (html)", GeneralParams.ICON_IE);
        this.testId = testId;
        this.frame = frame;
        this.putValue(SHORT_DESCRIPTION, "Make grades report (html)");
        init(frame);
    }

    public void execute() throws RetriableException, CriticalException
    {
        Test test = TestsFactory.getInstance().getTest(testId);
//------------------------------------------------------------------------------
        //The case that the test is illegal
        try{test.isLegal(); }
        catch(RetriableException e)
        {
            // The reason goes to the reporter, and the user gets only a general message.
            MedReporter.report("# " + e.getMessage());
            throw new RetriableException("<html>Can't execute - test is in illegal state<br>(see details in Illegal States window)</html>");
        }

//------------------------------------------------------------------------------
        MedNode testNode = mainWindow.getTestTree().getNodeByObject(test);
        TestCategoryNode rootNode = (TestCategoryNode)
            testNode.getChildAt(GeneralParams.TEST_CATEGORIES_NODE_INDEX).getChildAt(0);

        FileChooser fc = new FileChooser("html", "HTML files", true);
        File file = fc.choose(frame, true, "Save");
        if(file != null)
        {
            String filename = file.getAbsolutePath();
            // '.html' is added only when the path has no dot at all. C:\reports\grades becomes
            // C:\reports\grades.html, while grades.htm is kept as it is.
            if(filename.indexOf(".") < 0)
                filename = filename.concat(".html");
            // Student statistics are taken from the test's question statistics, looked up by test
            // id.
            StudentsStats ss = StatisticData.getInstance().getQuestionsStats(test.getId()).getStudentStats();
            try{
                new PrintTable(rootNode, filename, ss).run();
            }
            catch(IOException e)
            {
                // An I/O failure while writing leaves execute as a RetriableException carrying the
                // same message.
                throw new RetriableException(e.getMessage());
            }
        }
    }
}
