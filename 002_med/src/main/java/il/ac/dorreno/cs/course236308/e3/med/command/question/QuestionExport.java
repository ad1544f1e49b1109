package il.ac.dorreno.cs.course236308.e3.med.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;
import il.ac.dorreno.cs.course236308.e3.med.parameters.QuestionParams;
import il.ac.dorreno.cs.course236308.e3.med.xmlTools.XMLImporter;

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
 * Export Questions to XML
 * 
 */
public class QuestionExport extends Command {

    /** the question to be exported */
    private Question question;
    /** name of the xml file we export to */
    private String xmlFileName;
    /**
     * Mode: if mode==0, will append to existing file (or will create a new one). if mode==2, will
     * only write to a new file, and failure will occur otherwise. <br/>
     * Otherwise, does not matter if the file already exist, it will be overwritten.
     */
    private int mode;

    /**
     * An two parameters constuctor. Use the current question in the CommandDispatcher.
     * 
     * @param xmlFileName
     *            Name of the xmlFile we want to create (or append)
     * @param mode
     *            indicates the way of exporting the questions - 0 appends, 2 writes only a new
     *            file, any other value overwrites
     */
    public QuestionExport(String xmlFileName, int mode) {
        this.question = CommandDispatcher.getInstance().getCurrentQuestion();
        this.xmlFileName = xmlFileName;
        this.mode = mode;
    }

    /**
     * An three parameters constructor.
     */
    public QuestionExport(Question question, String xmlFileName, int mode) {
        this.question = question;
        this.xmlFileName = xmlFileName;
        this.mode = mode;
    }

    @Override
    protected void execute() throws CriticalException, RetriableException {

        if (question == null) {
            throw new RetriableException("Can't execute - no current question defined");
        }

        try {
            question.isLegal();
        } catch (RetriableException e) {
            throw new RetriableException("Can't Export - Question Contains Version(s) in Illegal state");
        }
        //add the default extension if the file name has none
        if (xmlFileName.indexOf(".") < 0) {
            xmlFileName = new StringBuffer(String.valueOf(xmlFileName)).append(".").append(
                    QuestionParams.xmlQuestionFileExtension).toString();
        }

        File file = new File(xmlFileName);

        // Mode 2 refuses an existing file; mode 0 appends; any other value overwrites.
        if (file.exists() && mode == QuestionParams.ABORT_MODE) {
            throw new RetriableException(new StringBuffer("File with name ").append(xmlFileName)
                    .append(" already exists, aborting command").toString());
        }
        //the question list root. if the file exists it will be detached from
        //the document and attached to the new doc.
        Element questions;

        questions = new Element("questions");
        //if we append to an existing file
        if (file.exists() && mode == QuestionParams.APPEND_MODE) {
            try {
                SAXBuilder builder = GeneralParams.saxBuilder;

                Document doc = builder.build(file);
                // The old root is detached so it can be attached to the new document; a JDOM
                // element can have only one parent.
                questions = (Element) doc.getRootElement().detach();
                //error building a new document using the old root.
            } catch (JDOMException e) {
                throw new RetriableException(new StringBuffer("Failed reading file ").append(
                        xmlFileName).append(" error:").append(e.getMessage()).toString());
                //couldn't read the file data
            } catch (IOException e) {
                throw new RetriableException(new StringBuffer(
                        "Error occured while reading file ").append(xmlFileName).append(" error:")
                        .append(e.getMessage()).toString());
            }
        }

        //add the question and write the document to the file
        questions.addContent(question.toElement(false));
        Document doc = new Document(questions);
        // Raw, as pretty printing would re-indent the mixed text of bodies and answers. Written to
        // a byte stream, the file is encoded as it declares.
        Format format = Format.getRawFormat();
        format.setEncoding("WINDOWS-1255");
        XMLOutputter out = new XMLOutputter(format);
        FileOutputStream fw;
        try {
            // fw.close is skipped if output throws, leaving the file open.
            fw = new FileOutputStream(file);
            out.output(doc, fw);
            fw.close();
        } catch (IOException e) {
            throw new RetriableException(new StringBuffer("File export failed, error message: ")
                    .append(e.getMessage()).toString());
        }
        MedReporter.report(new StringBuffer("# question exported to XML, id = ").append(
                question.getId()).toString());

        //Here, Validate the file.
        XMLImporter importer = new XMLImporter(xmlFileName,
                "il/ac/dorreno/cs/course236308/e3/med/xmlTools/Question.xsd");
        // A validation failure is only reported; the written file stays and the command still
        // succeeds.
        try {
            importer.build();
            MedReporter.report("# XML validated and found: OK!");
        } catch (RetriableException e) {
            MedReporter.report("# XML validated and found: WRONG!");
            MedReporter.report(new StringBuffer("# Reason: ").append(e.getMessage()).toString());

        }
    }

    /**
     * There is no undo override, so the written file stays after undo, as the text here states.
     */
    @Override
    public String toString() {
        return "Export Questions - undo has no effect for this command";
    }

}
