/*
 * Imports exam questions from an XML file into the question store as one batch. execute loads the
 * document, and buildQuestion turns each question element into a Question. buildQuestion calls
 * buildVersion for each version element, and buildVersion calls buildAnswer for each answer
 * element. Ids come from document position, counting from 1 at each level, and not from the XML.
 * Some values flow back up the tree: a version marked active sets the question's active version
 * id, and an answer marked correct sets its version's correct answer id. Nothing is handed to
 * QuestionsFactory until every question has been built.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.QuestionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.parameters.QuestionParams;
import il.ac.dorreno.cs.course236308.e3.med.xmlTools.XMLImporter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * this class implements the questions import functionality
 */
public class QuestionsImport extends Command {
    /**
     * The name may lack an extension; execute rewrites this field in place when the name has no
     * dot.
     */
    String xmlFileName;

    public QuestionsImport(String filename) {
        this.xmlFileName = filename;
    }

    @Override
    protected void execute() throws RetriableException, CriticalException {
        // if xmlFileName doesn't contain a dot, append the question file extension to it
        if (xmlFileName.indexOf(".") < 0) {
            // Any dot in the name blocks this step, including a dot in a directory part of the
            // path. For example, "bank" becomes "bank." followed by the question file extension.
            xmlFileName = new StringBuffer(xmlFileName).append(".").append(QuestionParams.xmlQuestionFileExtension)
                    .toString();
        }

        // load the xml document
        XMLImporter importer = new XMLImporter(xmlFileName,
                "il/ac/dorreno/cs/course236308/e3/med/xmlTools/Question.xsd");
        Document doc = importer.build();

        // create the questions list
        Element questionsElem = doc.getRootElement();
        List<Question> questions = new ArrayList<>();

        // Question ids are positional, so the third question element gets id 3 whatever the file
        // contains.
        int i = 1;
        for (Iterator<Element> iter = (questionsElem.getChildren("question")).iterator(); iter.hasNext();) {
            Question question = buildQuestion(iter.next(), i);
            questions.add(question);
            i++;
        }

        // import the questions
        QuestionsFactory qf = QuestionsFactory.getInstance();

        // Every question is built before this call. A parse error in any question therefore throws
        // before anything is imported.
        qf.importQuestions(questions);

        MedReporter.report("# Question import command completed");
    }

    
    
    
    /**
     * Creates a Question object from a question XML element.
     */
    public Question buildQuestion(Element questionElem, int questionId) throws RetriableException, CriticalException {
        // get main category
        String mainCat = questionElem.getChildTextTrim("mainCategory");

        // get canceled status
        String canceledText = questionElem.getAttributeValue("canceled");
        boolean isCanceled = false;
        // Only the exact strings "true" and "1" mark a question canceled; "TRUE", "yes" or an
        // absent attribute leave it active.
        if (canceledText != null && (canceledText.equals("true") || canceledText.equals("1"))) isCanceled = true;

        // fill the basic question data
        Question question = new Question();
        question.setActiveVersionId(null); // set later by the active version, if any
        question.setCancelled(isCanceled);
        question.setId(questionId);
        CategoriesFactory cf = CategoriesFactory.getInstance();
        // The category id comes from the main category's full name text, and the question stores
        // only that id.
        int categoryId = cf.createCategoriesFromFullName(mainCat);
        question.setMainCategoryId(categoryId);

        // build the version elements
        int i = 1;
        List<Version> versions = question.getVersions();
        // Versions are numbered from 1 within each question, in document order.
        for (Iterator<Element> iter = (questionElem.getChildren("version")).iterator(); iter.hasNext();) {
            Version version = buildVersion(iter.next(), i, question);
            versions.add(version);
            i++;
        }

        return question;
    }

    /**
     * extract date from string formatted according to xsddatetime anf return Calendar object or null if null String was
     * passed
     */
    public Calendar extractDate(String xsdDateTimeString) throws RetriableException {
        // A missing attribute yields null rather than an error, so callers must allow for an
        // absent date.
        if (xsdDateTimeString == null) return null;

        GregorianCalendar gc = new GregorianCalendar();
        // A leading minus sign, which the xsd dateTime form allows, is dropped before parsing.
        if (xsdDateTimeString.startsWith("-")) xsdDateTimeString = xsdDateTimeString.substring(1);

        final int datelength = 19;
        // Only the first 19 characters are kept, so fractional seconds and any zone offset are
        // ignored. For example, "2008-05-01T10:20:30+02:00" becomes "2008-05-01 10:20:30" and is
        // read in the default time zone.
        String simpleDateText = xsdDateTimeString.substring(0, datelength);
        simpleDateText = simpleDateText.replace('T', ' ');
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date simpleDate;

        try {
            simpleDate = sdf.parse(simpleDateText);
        } catch (ParseException e) {
            // A malformed date surfaces as a RetriableException carrying the parser's message.
            throw new RetriableException(e.getMessage());
        }
        gc.setTimeInMillis(simpleDate.getTime());
        return gc;
    }

    public Version buildVersion(Element versionElem, int versionId, Question question) throws RetriableException {

        // get note
        String note = versionElem.getChildTextTrim("note");
        // A missing note becomes an empty string, so the note is never null.
        if (note == null) note = new String("");

        // get active status
        String activeText = versionElem.getAttributeValue("active");
        boolean isActive = false;
        if (activeText != null && (activeText.equals("true") || activeText.equals("1"))) isActive = true;

        // get creation date
        String createdText = versionElem.getAttributeValue("created");
        // created is null when the attribute is absent.
        Calendar created = this.extractDate(createdText); // TODO: don't necessarily have to be present.

        // get update date
        String updatedText = versionElem.getAttributeValue("updated");
        Calendar updated = this.extractDate(updatedText);
        // A version without an update date takes its creation date, which may itself be null.
        if (updated == null) updated = created;

        // get body
        Element bodyElem = versionElem.getChild("body");
        // get lang
        String langText = bodyElem.getAttributeValue("lang");
        // The body language defaults to "en" when the lang attribute is absent.
        if (langText == null) langText = new String("en");
        // get inner xml content of body element
        XMLOutputter xo = new XMLOutputter(Format.getRawFormat());
        // The inner markup of body is serialized unchanged, tags included, into WINDOWS-1255
        // bytes.
        xo.setFormat(xo.getFormat().setEncoding("WINDOWS-1255"));
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            xo.outputElementContent(bodyElem, bos);
        } catch (IOException e) {
            throw new RetriableException(e.getMessage());
        }
        // Decoding with the same charset that encoded the bytes turns them back into the original
        // text.
        String body = bos.toString(Charset.forName("WINDOWS-1255"));

        // fill the version data
        Version version = new Version();
        // The correct answer id starts at 0 and stays there unless buildAnswer finds an answer
        // marked correct.
        version.setCorrectAnswerId(0);
        version.setId(versionId);
        // If several versions are marked active, the last one processed becomes the question's
        // active version.
        if (isActive) question.setActiveVersionId(new Integer(versionId));
        version.setBody(body);
        version.setCreated(created);
        version.setUpdated(updated);
        version.setLanguage(langText);
        version.setNotes(note);
        version.setQuestionId(question.getId());

        // include answers in version object
        List<Answer> answers = version.getAnswers();
        // Answer ids are bytes counting from 1 in document order within the version.
        byte i = 1;
        for (Iterator<Element> iter = (versionElem.getChildren("answer")).iterator(); iter.hasNext();) {
            Answer answer = buildAnswer(iter.next(), i, version);
            answers.add(answer);
            i++;
        }

        return version;
    }

    /**
     * Creates an Answer object from an answer XML element.
     */
    public Answer buildAnswer(Element answerElem, byte answerId, Version version) throws RetriableException {
        // get mixable status
        String mixableText = answerElem.getAttributeValue("mixable");
        boolean isMixable = true;
        // Answers are mixable by default; only "false" or "0" turns mixing off.
        if (mixableText != null && (mixableText.equals("false") || mixableText.equals("0"))) isMixable = false;

        // get is correct status
        String correctText = answerElem.getAttributeValue("correct");
        boolean isCorrect = false;
        if (correctText != null && (correctText.equals("true") || correctText.equals("1"))) isCorrect = true;

        // get ordinal
        String ordinalText = answerElem.getAttributeValue("ordinal");
        Byte ordinal = null;
        try {
            // A missing ordinal, or one outside -128..127 such as "200", throws
            // NumberFormatException, which is rethrown as RetriableException.
            ordinal = new Byte(ordinalText);
        } catch (NumberFormatException e) {
            throw new RetriableException(e.getMessage());
        }

        // get text
        Element textElem = answerElem.getChild("text");
        // get lang
        String langText = textElem.getAttributeValue("lang");
        if (langText == null) langText = new String("en");
        // get inner xml content of text element
        XMLOutputter xo = new XMLOutputter(Format.getRawFormat());
        xo.setFormat(xo.getFormat().setEncoding("WINDOWS-1255"));
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            xo.outputElementContent(textElem, bos);
        } catch (IOException e) {
            throw new RetriableException(e.getMessage());
        }
        String text = bos.toString(Charset.forName("WINDOWS-1255"));

        Answer answer = new Answer();
        answer.setLanguage(langText);
        answer.setMixable(isMixable);
        // When more than one answer is marked correct, the last one's id is the one that stays on
        // the version.
        if (isCorrect) version.setCorrectAnswerId(answerId);
        answer.setOrdinal(ordinal);
        answer.setId(answerId);
        answer.setText(text);
        answer.setVersionId(version.getId());

        return answer;
    }

    @Override
    public String toString() {
        return "Import Questions";
    }
}
