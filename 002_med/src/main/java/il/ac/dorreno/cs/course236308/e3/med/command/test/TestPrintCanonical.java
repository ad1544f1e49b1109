package il.ac.dorreno.cs.course236308.e3.med.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;
import il.ac.dorreno.cs.course236308.e3.med.parameters.TestParams;
import il.ac.dorreno.cs.course236308.e3.med.xmlTools.XML2HTML;

/**
 * This class implements not scrambled (canonical) test printing functionality.
 */
public class TestPrintCanonical extends Command {
    String filename;
    Test test;
    /**
     * The single-argument constructor keeps this default, so printing from the current test marks
     * correct answers.
     */
    boolean withCorrectAnswersMarked = true;

    public TestPrintCanonical(Test test, String filename, boolean withCorrectAnswersMarked) {
        this.filename = filename;
        this.test = test;
        this.withCorrectAnswersMarked = withCorrectAnswersMarked;
    }

    public TestPrintCanonical(String filename) {
        this.filename = filename;
        test = CommandDispatcher.getInstance().getCurrentTest();
    }

    @Override
    protected void execute() throws RetriableException, CriticalException {
        if (test == null) throw new RetriableException("Can't execute - no active test defined");

        // fail if test is in illegal state
        try {
            test.isLegal();
        } catch (RetriableException e) {
            MedReporter.report("# " + e.getMessage());
            throw new RetriableException("<html><center>Can't execute -test is in illegal state<br>"
                + "(see details in Illegal States window)</center></html>");
        }

        // if filename doesn't contain a dot, append the xhtml file extension to it
        if (filename.indexOf(".") < 0)
            filename = new StringBuffer(filename).append(".").append(TestParams.xhtmlFileExtension).toString();

        // get a copy of the test
        TestsFactory tf = TestsFactory.getInstance();
        // A copy is reordered so that toCanonical does not change the stored test.
        Test newCopy = tf.getCopyOfTest(test.getId());
        newCopy.toCanonical();

        // export test to temporary file
        Command c = new TestExport(newCopy, "tempfile.xtt", TestParams.REPLACE_MODE);
        // run() is called directly rather than pushed, since exporting has nothing to undo.
        c.run();

        // choose style sheet file
        String xsltFileName = null;
        if (withCorrectAnswersMarked) {
            xsltFileName = "il/ac/dorreno/cs/course236308/e3/med/xmlTools/test_with_correct.xsl";
        } else {
            xsltFileName = "il/ac/dorreno/cs/course236308/e3/med/xmlTools/test_without_correct.xsl";
        }

        // generate html file from the tempfile using the stylesheet
        XML2HTML.xml2html("tempfile.xtt", xsltFileName, filename);
        MedReporter.report("# Exam was printed in file " + filename);
    }
}
