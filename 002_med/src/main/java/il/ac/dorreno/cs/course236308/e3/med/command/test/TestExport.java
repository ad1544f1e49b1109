/*
 * Writes a single test as XML to a file. The test must pass its legality check before anything is
 * written. The mode decides what happens when the file already exists: abort, append to the
 * existing root element, or start a fresh root. When a copy number is given, it is added to the
 * exported test element as a copyNumber child. The print commands also use this class directly to
 * write their temporary file.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;
import il.ac.dorreno.cs.course236308.e3.med.parameters.TestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * this class implements TestExport functionality
 */
public class TestExport extends Command {
    private Test test;
    private String xmlFileName;
    /**
     * Compared against TestParams.ABORT_MODE and TestParams.APPEND_MODE; any other value writes a
     * fresh file.
     */
    private int mode;
    /**
     * Stays null unless a copy-number constructor is used, and null means no copyNumber element is
     * added.
     */
    private Integer copyNum = null;

    public TestExport(Test test, String fileName, int mode) {
        this.test = test;
        this.xmlFileName = fileName;
        this.mode = mode;
    }

    public TestExport(Test test, String fileName, int mode, int copyNum) {
        this.test = test;
        this.xmlFileName = fileName;
        this.mode = mode;
        this.copyNum = new Integer(copyNum);
    }

    public TestExport(String fileName, int mode) {
        // The current test is read when the command is built, not when it runs.
        test = CommandDispatcher.getInstance().getCurrentTest();
        this.xmlFileName = fileName;
        this.mode = mode;

    }

    public TestExport(String fileName, int mode, int copyNum) {
        test = CommandDispatcher.getInstance().getCurrentTest();
        this.xmlFileName = fileName;
        this.mode = mode;
        this.copyNum = new Integer(copyNum);
    }

    @Override
    protected void execute() throws CriticalException, RetriableException {
        // fail if there are no current test defined
        if (test == null) throw new RetriableException("Can't execute - no active test defined");

        // fail if test is in illegal state
        try {
            // isLegal signals an illegal test by throwing RetriableException. The detail goes to
            // the reporter, and the user gets a shorter HTML message.
            test.isLegal();
        } catch (RetriableException e) {
            MedReporter.report("# " + e.getMessage());
            throw new RetriableException("<html>Can't execute - test is in illegal state<br>"
                + "(see details in Illegal States window)</html>");
        }

        // if xmlFileName doesn't contain a dot, append the test file extension to it
        if (xmlFileName.indexOf(".") < 0)
            xmlFileName = new StringBuffer(xmlFileName).append(".").append(TestParams.xmlFileExtension).toString();

        File file = new File(xmlFileName);
        // In abort mode, an existing file stops the command before anything is written.
        if (file.exists() && mode == TestParams.ABORT_MODE) {
            throw new RetriableException(new StringBuffer("File with name ").append(xmlFileName)
                .append(" already exists, aborting command").toString());
        }

        // Without append mode, a new empty "tests" root replaces the file's old content.
        Element tests = new Element("tests");
        if (file.exists() && mode == TestParams.APPEND_MODE) {
            SAXBuilder builder;
            try {
                builder = GeneralParams.saxBuilder;
                Document doc = builder.build(file);
                // The old root must be detached from its parsed document before it can become the
                // root of the new Document built below.
                tests = (Element) doc.getRootElement().detach();

            } catch (JDOMException e) {
                throw new RetriableException(new StringBuffer("Failed reading file ").append(xmlFileName)
                    .append(" error:").append(e.getMessage()).toString());
            } catch (IOException e) {
                throw new RetriableException(new StringBuffer("Error occured while reading file ").append(xmlFileName)
                    .append(" error:").append(e.getMessage()).toString());
            }
        }

        Element testElem = test.toElement();
        // copyNumber is appended as the last child of the test element.
        if (copyNum != null) testElem.addContent(new Element("copyNumber").setText(copyNum.toString()));

        tests.addContent(testElem);
        Document doc = new Document(tests);

        // resolve encoding:
        try {
            Format format = Format.getRawFormat();
            // The XML declaration states WINDOWS-1255, and the bytes are written in that same
            // encoding.
            XMLOutputter out = new XMLOutputter(format.setEncoding("WINDOWS-1255"));
            // Written to a byte stream, the file is encoded as it declares.
            FileOutputStream fWriter = new FileOutputStream(file);
            // The file is overwritten. In append mode it holds the earlier tests followed by this
            // one.
            out.output(doc, fWriter);
            fWriter.close();

        } catch (IOException e) {
            throw new RetriableException(new StringBuffer("File export failed, error message: ").append(e.getMessage())
                .toString());
        }

        MedReporter.report(new StringBuffer("# test exported to XML, id = ").append(test.getId()).toString());
    }

    @Override
    public String toString() {
        return "Export test - no effect for undo";
    }
}
