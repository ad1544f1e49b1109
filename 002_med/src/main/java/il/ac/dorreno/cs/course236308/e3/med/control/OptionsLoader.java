/*
 * Loads and saves the application's options as an XML file at GeneralParams.OPTIONS_FILE, copying
 * values between its child elements and static fields of the parameter classes. load reads every
 * option into locals first and assigns the static fields only after all of them were read, so a
 * partly broken file changes nothing. When reading fails, load calls Store, which rewrites the
 * file from the current static values.
 */
package il.ac.dorreno.cs.course236308.e3.med.control;

import il.ac.dorreno.cs.course236308.e3.med.parameters.CategoryParams;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;
import il.ac.dorreno.cs.course236308.e3.med.parameters.QuestionParams;
import il.ac.dorreno.cs.course236308.e3.med.parameters.TestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class OptionsLoader {

    public static void load() {
        File optionsFile = new File(GeneralParams.OPTIONS_FILE);
        // A missing file keeps the built-in defaults and is not created here; only a file that
        // fails to load is rewritten.
        if (!optionsFile.exists()) {
            System.out.println("# Failed locating options file: " + GeneralParams.OPTIONS_FILE);
            System.out.println("# Using system defaults");
            return;
        }
        String newCatName = null;
        String xhtmlFileExt = null;
        String xtqFileExt = null;
        String xttFileExt = null;
        String defaultLanguage = null;
        boolean showConfirmations = false;
        boolean showIllegalStates = false;
        boolean showQuestionLinks = false;
        boolean showSubcatQuestions = false;
        boolean loadedOk = false;
        try {
            SAXBuilder builder = new SAXBuilder();
            // do not resolve external entities
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document doc = builder.build(optionsFile);
            // Get the root element of the doc file (=<options>)
            Element root = doc.getRootElement();
            // getChildText gives null for a missing element, so the trim throws and a single
            // missing option sends the whole load to the catch block.
            newCatName = root.getChildText("defaultNameForNewCategory").trim();
            xhtmlFileExt = root.getChildText("xhtmlFileExtension").trim();
            xtqFileExt = root.getChildText("questionExportFileExtension").trim();
            xttFileExt = root.getChildText("testExportFileExtension").trim();
            defaultLanguage = root.getChildText("defaultLanguage").trim();
            // Boolean.valueOf yields true only for the text true in any letter case; any other
            // text reads as false rather than failing.
            showConfirmations = Boolean.valueOf(root.getChildText("showConfirmations").trim()).booleanValue();
            showIllegalStates = Boolean.valueOf(root.getChildText("showIllegalStates").trim()).booleanValue();
            showQuestionLinks = Boolean.valueOf(root.getChildText("showQuestionLinks").trim()).booleanValue();
            showSubcatQuestions = Boolean.valueOf(root.getChildText("showSubcatQuestions").trim()).booleanValue();
            loadedOk = true;
        } catch (Throwable e) {
            System.out.println("# Error loading options file. Using system defaults.");
            // Store writes the values still held in the static fields, which the try block has not
            // touched, so the damaged file is replaced with those values.
            Store();
        }
        // Assigning only here keeps the update all or nothing.
        if (loadedOk) {
            TestParams.xhtmlFileExtension = xhtmlFileExt;
            TestParams.xmlFileExtension = xttFileExt;
            QuestionParams.xmlQuestionFileExtension = xtqFileExt;
            QuestionParams.defaultQuestionLanguage = defaultLanguage;
            CategoryParams.newCategoryDefaultName = newCatName;
            GeneralParams.showConfirmDialogs = showConfirmations;
            GeneralParams.showIllegalStates = showIllegalStates;
            CategoryParams.showIncludingLinks = showQuestionLinks;
            CategoryParams.showAllSubQuestions = showSubcatQuestions;
            System.out.println("# Loaded options file. ");
        }
    }

    /**
     * Builds a fresh options root with one child per option, each holding its static value as
     * text, with booleans written as true or false.
     */
    public static void Store() {
        // The elements are written in this order, but load looks each one up by name, so the order
        // has no effect on reading back.
        Element options = new Element("options");

        Element newCatName = new Element("defaultNameForNewCategory").setText(CategoryParams.newCategoryDefaultName);
        options.addContent(newCatName);

        Element defaultLanguage = new Element("defaultLanguage").setText(QuestionParams.defaultQuestionLanguage);
        options.addContent(defaultLanguage);

        Element xtqFileExt = new Element("questionExportFileExtension").setText(
                QuestionParams.xmlQuestionFileExtension);
        options.addContent(xtqFileExt);

        Element xttFileExt = new Element("testExportFileExtension").setText(TestParams.xmlFileExtension);
        options.addContent(xttFileExt);

        Element xhtmlFileExt = new Element("xhtmlFileExtension").setText(TestParams.xhtmlFileExtension);
        options.addContent(xhtmlFileExt);

        Element showConfirms = new Element("showConfirmations").setText(String
                .valueOf(GeneralParams.showConfirmDialogs));
        options.addContent(showConfirms);

        Element showIllegalStates = new Element("showIllegalStates").setText(String
                .valueOf(GeneralParams.showIllegalStates));
        options.addContent(showIllegalStates);

        Element showQuestionLinks = new Element("showQuestionLinks").setText(String
                .valueOf(CategoryParams.showIncludingLinks));
        options.addContent(showQuestionLinks);

        Element showSubcatQuestions = new Element("showSubcatQuestions").setText(String
                .valueOf(CategoryParams.showAllSubQuestions));
        options.addContent(showSubcatQuestions);

        Document doc = new Document(options);
        Format format = Format.getPrettyFormat();
        // Written to a byte stream, the file is encoded as it declares.
        XMLOutputter out = new XMLOutputter(format.setEncoding("WINDOWS-1255"));
        try {
            // The stream truncates any existing file before the document is written.
            FileOutputStream fWriter = new FileOutputStream(GeneralParams.OPTIONS_FILE);
            out.output(doc, fWriter);
            fWriter.close();
            System.out.println("# Options saved in the options file");
        } catch (IOException e) {
            // Write failures are only printed, and the static values stay in effect for this run.
            System.out.println("# Error saving options to file: " + e.getMessage());
        }

    }
}
