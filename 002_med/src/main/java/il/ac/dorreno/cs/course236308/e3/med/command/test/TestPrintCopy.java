/*
 * Prints one scrambled copy of a test as an XHTML file. The test must be legal before printing.
 * The copy is scrambled using the copy number, and the scrambled copy is exported through
 * TestExport to a fixed temporary file. An XSLT stylesheet then turns that XML into the output
 * file.
 */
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
 * This class implements scrambled test printing functionality.
 */
public class TestPrintCopy extends Command {
    int copyNumber;
    String filename;
    Test test;

    public TestPrintCopy(Test test, int copyNumber, String filename) {
        this.copyNumber = copyNumber;
        this.filename = filename;
        this.test = test;
    }

    public TestPrintCopy(int copyNumber, String filename) {
        this.copyNumber = copyNumber;
        this.filename = filename;
        // The current test is taken when the command is built, so a later selection change does
        // not affect it.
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
            throw new RetriableException("<html>Can't execute - test is in illegal state<br>"
                + "(see details in Illegal States window)</html>");
        }

        // if filename doesn't contain a dot, append the xhtml file extension to it
        if (filename.indexOf(".") < 0)
            filename = new StringBuffer(filename).append(".").append(TestParams.xhtmlFileExtension).toString();

        // get a copy of the test
        TestsFactory tf = TestsFactory.getInstance();
        // Scrambling is applied to the object returned by getCopyOfTest and not to the test field
        // itself.
        Test newCopy = tf.getCopyOfTest(test.getId());
        newCopy.toScrambled(copyNumber);

        // export test to temporary file
        Command c = new TestExport(newCopy, "tempfile.xtt", TestParams.REPLACE_MODE, copyNumber);
        // The export always replaces "tempfile.xtt" in the working directory and carries
        // copyNumber into the XML. It is started with run, not with runAndPush as other commands
        // use for their sub-commands.
        c.run();

        // generate html file from the tempfile using the stylesheet
        XML2HTML.xml2html("tempfile.xtt", "il/ac/dorreno/cs/course236308/e3/med/xmlTools/test_scrambled.xsl",
                filename);

        // The copy number is reported so that separately printed copies can be told apart.
        MedReporter.report("# Exam number " + copyNumber + " " + "was printed in file " + filename);
    }
}
