/*
 * Holds one exam's settings and its ordered list of TestVersion entries, and connects them to the
 * rest of the program through singleton factories, the database helper and the command dispatcher.
 * setScrambledOrdinals renumbers each version's answers by list position and rewrites references
 * in the answer texts to match. toCanonical sorts versions and answers into a fixed order before
 * renumbering, and toScrambled starts from that order before shuffling. recalculateSelfLegality
 * stores the first problem it finds in cached exceptions, which isLegal, isSelfLegal and getIcon
 * later read. toElement and toTreeNode build the XML and the tree views of the same data.
 */
package il.ac.dorreno.cs.course236308.e3.med.model;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.db.DBConnect;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestGradingNode;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestNode;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestQuestionsListNode;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestRepliesNode;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestStatisticsNode;
import il.ac.dorreno.cs.course236308.e3.med.model.testscrambler.TestScrambler;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;
import il.ac.dorreno.cs.course236308.e3.med.xmlTools.ChangeAnsRefs;
import il.ac.dorreno.cs.course236308.e3.med.xmlTools.FindAnsRefs;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

public class Test implements Comparable, LegalObject
{
    /**
     * Cached results of the last legality recalculation: null means no problem was found,
     * otherwise the exception describing the first failed check is kept and rethrown by the
     * legality getters.
     */
    private RetriableException isSelfLegal = null;
    private RetriableException isDescendantsLegal = null;

    protected String status = "U";
    protected int minGrade = 55;
    protected int maxGrade = 100;
    protected String courseName = "course name was not set";
    protected String description2;
    protected String instructions;
    protected Calendar date;
    protected double factorConstA = 1;
    protected String description1;
    protected int passingGrade = 55;
    protected double factorConstB = 0;
    protected Calendar updated = new GregorianCalendar();
    protected List testVersions = new LinkedList();
    protected Calendar created = new GregorianCalendar();
    protected int id;

    /**
     * Makes a deep copy: strings and calendars are duplicated and each TestVersion is cloned into
     * a new list, so reordering or scrambling the copy leaves this test untouched. The cached
     * legality exceptions are not copied, so the clone starts with none.
     */
    public Object clone()
    {
        Test test = new Test();
        test.status = (status == null) ? null : new String(status);
        test.minGrade = minGrade;
        test.maxGrade = maxGrade;
        test.courseName = (courseName == null) ? null : new String(courseName);
        test.description2 = (description2 == null) ? null : new String(description2);
        test.instructions = (instructions == null) ? null : new String(instructions);
        test.date = (date == null) ? null : (Calendar)date.clone();
        test.factorConstA = factorConstA;
        test.description1 = (description1 == null) ? null : new String(description1);
        test.passingGrade = passingGrade;
        test.factorConstB = factorConstB;
        test.updated = (updated == null) ? null : (Calendar)updated.clone();
        test.testVersions = new LinkedList();
        Iterator it = testVersions.iterator();
        while (it.hasNext())
        {
            test.testVersions.add(((TestVersion)it.next()).clone());
        }
        test.created = (created == null) ? null : (Calendar)created.clone();
        test.id = id;
        return test;
    }

    /**
     * The function receives a TestReply and returns
     * the ordinal of the version which was answered,
     * within the test versions list.
     */
    public int getTestVersionOrdinal(TestReply tr) throws RetriableException, CriticalException
    {
        // Looks up the chosen answer and its version through the factories, then finds that
        // version's position in this test's list by id. The result is one-based, so a match at
        // index 0 returns 1.
        int place = 0;
        Answer ans = AnswersFactory.getInstance().getAnswer(tr.getAnswerId());
        Version ver = VersionsFactory.getInstance().getVersion(ans.getVersionId());

        TestVersion[] tVersions = new TestVersion[getTestVersions().size()];
        // toArray gets an array already sized to the list, so the same array is filled and
        // returned.
        TestVersion[] testVersions = (TestVersion[]) getTestVersions().toArray(tVersions);
        for(place = 0; place < testVersions.length; place++)
        {
            TestVersion t_ver = testVersions[place];
            if (t_ver.getVersion().getId() == ver.getId())
            {
                return place+1;
            }
        }
        return place;
    }

    /**
     * The function retrives a TestRepliesList object
     * from the DB and fills all of it's details.
     * The function goes through all test replies for this test
     * and finds out which tets takers answered.
     * In addition, the function asks the DB about all test takers
     * who took this test, in order to find the ones who did not reply
     * and present them in the list too.
     * @return a filled object of TestRepliesList
     */
    public TestRepliesList getTestRepliesList()
    {
        // Replies are grouped by test taker id in srHash, so each student gets exactly one
        // StudentReply however many answers they gave.
        TestRepliesList trList = new TestRepliesList(this);
        TestRepliesFactory trf = TestRepliesFactory.getInstance();
        TestTakersFactory ttf = TestTakersFactory.getInstance();
        try
        {
            //Add all student replies.
            List testReplies = trf.getTestRepliesList(getId());
            Iterator iter = testReplies.iterator();
            Hashtable srHash = new Hashtable();
            while(iter.hasNext())
            {
                TestReply tr = (TestReply)iter.next();
                // The TestTaker is looked up once, on that student's first reply, to fill in the
                // name and notebook number.
                if (!srHash.containsKey(tr.getTestTakerId()))
                {
                    TestTaker tTaker = ttf.getTestTaker(tr.getTestTakerId(), getId());
                    StudentReply sr = new StudentReply(tr.getTestTakerId(), tTaker.getNotebookNumber());
                    sr.setStudentName(tTaker.getName());
                    srHash.put(tr.getTestTakerId(), sr);
                }
                Answer ans = AnswersFactory.getInstance().getAnswer(tr.getAnswerId());
                StudentReply cur_sr = (StudentReply)srHash.get(tr.getTestTakerId());
                // Stores the answer ordinal under the one-based version ordinal. For example,
                // answer 3 of the second version in the list becomes the entry 2 -> 3.
                cur_sr.addAnswer(new Integer(getTestVersionOrdinal(tr)), new Integer(ans.getOrdinal()));
                srHash.put(tr.getTestTakerId(), cur_sr);
            }
            for (Enumeration replies = srHash.elements(); replies.hasMoreElements();)
                trList.addStudentReply((StudentReply)replies.nextElement());
            
            //Add all test takers.
            List tTakers = ttf.getTestTakersOfTest(this);
            Iterator it = tTakers.iterator();
            while(it.hasNext())
            {
                TestTaker tt = (TestTaker)it.next();
                String tTakerId = tt.getId();
                if (!srHash.containsKey(tTakerId))
                {
                    StudentReply srNew = new StudentReply(tTakerId);
                    srNew.setStudentName(tt.getName());
                    srNew.setRID(tt.getNotebookNumber());
                    trList.addStudentReply(srNew);
                }
            }
        }
        catch (Throwable e) {
            // Any failure while loading is only printed, and the list built up to that point is
            // returned.
            e.printStackTrace();
        }
        return trList;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String value)
    {
        this.status = value;
    }

    public int getMinGrade()
    {
        return minGrade;
    }

    public void setMinGrade(int value)
    {
        this.minGrade = value;
    }

    public int getMaxGrade()
    {
        return maxGrade;
    }

    public void setMaxGrade(int value)
    {
        this.maxGrade = value;
    }

    public String getCourseName()
    {
        return courseName;
    }

    public void setCourseName(String value)
    {
        this.courseName = value;
    }

    public String getDescription2()
    {
        return description2;
    }

    public void setDescription2(String value)
    {
        this.description2 = value;
    }

    public String getInstructions()
    {
        return instructions;
    }

    public void setInstructions(String value)
    {
        this.instructions = value;
    }

    public Calendar getDate()
    {
        return date;
    }

    public void setDate(Calendar value)
    {
        this.date = value;
    }

    public double getFactorConstA()
    {
        return factorConstA;
    }

    public void setFactorConstA(double value)
    {
        this.factorConstA = value;
    }

    public String getDescription1()
    {
        return description1;
    }

    public void setDescription1(String value)
    {
        this.description1 = value;
    }

    public int getPassingGrade()
    {
        return passingGrade;
    }

    public void setPassingGrade(int value)
    {
        this.passingGrade = value;
    }

    public double getFactorConstB()
    {
        return factorConstB;
    }

    public void setFactorConstB(double value)
    {
        this.factorConstB = value;
    }

    public Calendar getUpdated()
    {
        return updated;
    }

    public void setUpdated(Calendar value)
    {
        this.updated = value;
    }

    public List getTestVersions()
    {
        return testVersions; // List of TestVersion
    }

    public Calendar getCreated()
    {
        return created;
    }

    public void setCreated(Calendar value)
    {
        this.created = value;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int value)
    {
        this.id = value;
    }

    public int updateDB() throws CriticalException
    {
        return DBConnect.updateTest(this);
    }

    /**
     * Orders tests by course name followed by " - " and the date in yyyy-MM-dd form, or by the
     * course name alone when there is no date. String.valueOf turns a null course name into "null"
     * instead of throwing. toString builds the same key.
     */
    public int compareTo(Object obj)
    {
        Test test = (Test)obj;
        String myDate =
            (getDate() == null) ? "":
                new StringBuffer(" - ").append(
                    new SimpleDateFormat("yyyy-MM-dd").format(getDate().getTime())).toString();
        String objDate =
            (test.getDate() == null) ? "":
                new StringBuffer(" - ").append(
                    new SimpleDateFormat("yyyy-MM-dd").format(test.getDate().getTime())).toString();
        return (new String(
            new StringBuffer(String.valueOf(getCourseName())).append(myDate).toString())).compareTo(
                new StringBuffer(String.valueOf(test.getCourseName())).append(objDate).toString());
    }

    /**
     * Equality and hashCode both use only the id, so two Test objects with the same id count as
     * the same test in hashed collections, whatever their other fields hold.
     */
    public boolean equals(Object obj)
    {
        if (!(obj instanceof Test))
            return false;
        if (((Test)obj).getId() == this.getId())
            return true;
        else
            return false;
    }

    public int hashCode()
    {
        return this.getId();
    }

    /**
     * Counts the test takers through the factory instead of any field of this object, so each call
     * queries again.
     */
    public int getNumGraded()
     {
         return TestTakersFactory.getInstance().countTestTakers(this);
     }

    /**
     * True when any version in this test belongs to the given question, comparing by question id.
     */
    public boolean containsQuestion(Question quest)
    {
        Iterator it = getTestVersions().iterator();
        while (it.hasNext())
        {
            TestVersion tv = (TestVersion)it.next();
            int qId = tv.getVersion().getQuestionId();
            if (qId == quest.getId())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the ordinal of answers and answer references
     * in texts of answers.
     * In order to get unity, use toCanonical or toScrambled
     * before refering here.
     */
    public void setScrambledOrdinals() throws RetriableException
    {
        // Runs in two passes for each version. The first pass maps each answer's old ordinal to
        // its new position (1, 2, 3...) and renumbers it. The second pass rewrites the references
        // inside each answer text through that map. Example: answers with ordinals 3, 1, 2 in list
        // order become 1, 2, 3, so a reference to "3" in any text becomes "1".
        Iterator it = getTestVersions().iterator();
        while (it.hasNext())
        {
            TestVersion tv = (TestVersion)it.next();
            // A fresh map for each version, because ordinals are only unique within one version.
            HashMap ansRefs = new HashMap();
            byte ordinal = 1;
            Version ver = tv.getVersion();
            Iterator verAnswersIt = ver.getAnswers().iterator();
            while (verAnswersIt.hasNext())
            {
                Answer ans = (Answer)verAnswersIt.next();
                ansRefs.put(String.valueOf(ans.getOrdinal()), String.valueOf(ordinal));
                ans.setOrdinal(ordinal);
                ordinal++;
            }
            // The rewriting waits until every answer of the version has been renumbered, because a
            // text may refer to an answer that comes later in the list.
            verAnswersIt = ver.getAnswers().iterator();
            while (verAnswersIt.hasNext())
            {
                Answer ans = (Answer)verAnswersIt.next();
                String[] refsArr = FindAnsRefs.findAnsRefs(ans.getText());
                String[] newArr = new String[refsArr.length];
                for (int i = 0; i < refsArr.length; i++)
                {
                    String newRef = (String)ansRefs.get(refsArr[i]);
                    // A reference with no entry in the map, meaning no answer of this version had
                    // that ordinal, is left unchanged.
                    newArr[i] = (newRef==null)?refsArr[i]:newRef;
                }
                ans.setText(ChangeAnsRefs.changeAnsRefs(ans.getText(), newArr));
            }
        }
    }

    /**
     * Makes the test canonical: sorts all versions and the answers of each version,
     * then sets each answer's ordinal to its position in the answers list.
     */
    public void toCanonical() throws RetriableException
    {
        // With no versions there is nothing to sort, and the early return also skips renumbering.
        if (getTestVersions() == null || getTestVersions().size() == 0) return;

        // Sorting relies on the Comparable order that TestVersion defines. Answers are then sorted
        // inside each version before setScrambledOrdinals numbers them by position.
        Collections.sort(getTestVersions());

        Iterator it = getTestVersions().iterator();
        while (it.hasNext())
        {
            TestVersion tv = (TestVersion)it.next();
            Version ver = tv.getVersion();
            Collections.sort(ver.getAnswers());
            // The test answers follow the answers' order too (they are kept in load order), so
            // the k-th test answer is the one of the k-th answer.
            Collections.sort(tv.getTestAnswers());
        }
        setScrambledOrdinals();
    }
    /**
     * Makes the test scrambled for the given copy number.
     * @param copyNum int
     */
    public void toScrambled(int copyNum) throws RetriableException
    {
        // Brings the test back to canonical order first, so the scrambler always starts from the
        // same order whatever state the test was in. Ordinals and text references are then
        // renumbered to match the shuffled order.
        toCanonical();
        TestScrambler ts = new TestScrambler(this);
        ts.scramble(copyNum);
        setScrambledOrdinals();
    }

    /**
     * isLegal throws when either cached exception is set, and the catch turns that into the
     * illegal exam icon.
     */
    public ImageIcon getIcon()
    {
        try {
            isLegal();
            return GeneralParams.ICON_EXAM;
        } catch (Throwable e) {
            return GeneralParams.ICON_EXAM_ILLEGAL;
        }
    }

    /**
     * Only the test's own problem is returned here. A problem found in a version is reported only
     * through isLegal.
     */
    public RetriableException getIllegalityDescription()
    {
        return isSelfLegal;
    }

    public boolean isSelfLegal() throws RetriableException
    {
        if (isSelfLegal != null) {
            throw isSelfLegal;
        }
        return true;
    }

    /**
     * The test's own problem is checked before any version problem, so when both exist the own
     * problem is the one thrown.
     */
    public boolean isLegal() throws RetriableException
    {
        if (this.isSelfLegal != null)
        {
            throw isSelfLegal;
        }
         if (this.isDescendantsLegal != null)
        {
            throw this.isDescendantsLegal;
        }
        return true;
    }

    /**
     * Only the self check is run, and that check also refreshes the version check at its end.
     */
    public void recalculateLegality() throws CriticalException
    {
        recalculateSelfLegality();
    }

    /**
     * Registers this test with the dispatcher's list of illegal objects as well as caching the
     * exception, so the test stays listed until a later recalculation passes every check and
     * removes it.
     */
    private void setIllegalDescription(RetriableException e)
    {
        CommandDispatcher.getIllegalObjects().add(this);
        isSelfLegal = e;
    }
    /**
     * Checks run in order and stop at the first failure: there must be at least one version;
     * status "U" may not have a past date; status "G" or "P" may not have a future date; then, for
     * each version, the question may not be cancelled under "U", the version must be the
     * question's active one under "U", and at least one answer must have weight 100.
     */
    public void recalculateSelfLegality() throws CriticalException {
        // Cleared first so a test that now passes loses its old problem. When a check fails,
        // isDescendantsLegal keeps its previous value, because the version check below is reached
        // only after every self check has passed.
        isSelfLegal = null;
        if (this.getTestVersions().size() == 0)
        {
            setIllegalDescription(new RetriableException("Test contains no versions"));
            return;
        }
        if (this.getDate() != null && this.getStatus().equals("U") && this.getDate().before(new GregorianCalendar()))
        {
            setIllegalDescription(new RetriableException("Exam is UnderConstraction with Date < Today"));
            return;
        }
        if (this.getDate() != null && (this.getStatus().equals("G") || this.getStatus().equals("P")) && this.getDate().after(new GregorianCalendar())) {
            setIllegalDescription(new RetriableException("Exam with status P or G must have Date < Today"));
            return;
        }
        Iterator it = this.getTestVersions().iterator();
            while (it.hasNext())
        {
            TestVersion tv = (TestVersion) it.next();
            Version ver = tv.getVersion();
            Question quest;
            try {
                // If the question cannot be loaded, the method returns without recording a
                // problem, removing the test from the illegal list or refreshing the version
                // results.
                quest = QuestionsFactory.getInstance().getQuestion(ver.getQuestionId());
            } catch (Throwable e) {
                return;
            }

            if (this.getStatus().equals("U") && quest.isCancelled())
            {
                setIllegalDescription(new RetriableException("Test contains version " + ver.getId() + " which belongs to cancelled question"));
                return;
            }

            if (this.getStatus().equals("U") && (quest.getActiveVersionId() == null || ver.getId() != quest.getActiveVersionId().intValue())) {
                setIllegalDescription(new RetriableException("Test contains Not Active version " + ver.getId() + " of question " + quest.getId()));
                return;
            }
            // A version passes when any one of its test answers has weight exactly 100. For
            // example, weights 50 and 50 fail, while 100 and 0 pass.
            boolean have100Perc = false;
            Iterator itAns = tv.getTestAnswers().iterator();
            while (itAns.hasNext()) {
                if (((TestAnswer) itAns.next()).weight == 100) {
                    have100Perc = true;
                    break;
                }
            }
            if (!have100Perc) {
                setIllegalDescription(new RetriableException("Version " + ver.getId() + " does not have answer with 100% weight"));
                return;
            }
        }

        // Reached only when every check passed, so the test is removed from the dispatcher's
        // illegal list and the version result is recomputed.
        CommandDispatcher.getInstance().removeIllegalObject(this);
        this.isDescendantsLegal = null;

        try
        {
            Iterator descendantsIt = this.getTestVersions().iterator();
                while (descendantsIt.hasNext())
            {
                ((TestVersion)descendantsIt.next()).getVersion().isLegal();
            }
        }
        catch (RetriableException e)
        {
            // Holds the first version whose isLegal throws. The versions after it are not checked.
            this.isDescendantsLegal = e;
        }
    }

    /**
     * Generates the "test" element for a XML printable file.
     * The instructions text is parsed as XML content.
     * @return Element: the constructed test element.
     */
    public Element toElement() throws RetriableException, CriticalException
    {
        // Optional parts (the descriptions, date and instructions) are added only when set, then
        // one child element per version follows in list order.
        Element test = new Element("test");

        Element mycourseName = new Element("courseName").setText(getCourseName());
        test.addContent(mycourseName);

        if (getDescription1() != null)
        {
            Element desc1 = new Element("description1").setText(getDescription1());
            test.addContent(desc1);
        }

        if (getDescription2() != null)
        {
            Element desc2 = new Element("description2").setText(getDescription2());
            test.addContent(desc2);
        }

        if (getDate() != null)
        {
            // The date is written as "yyyy-MM-dd HH:mm:ss" and the single space is then replaced
            // with "T", giving the yyyy-MM-ddTHH:mm:ss form.
            Element mydate = new Element("date").
                setText((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).
                           format(getDate().getTime()).replaceFirst(" ", "T"));

            test.addContent(mydate);
        }

        if (getInstructions() != null)
        {
            Document doc;
            try
            {
                // The instructions text may hold markup, so it is wrapped in one root tag to make
                // it a well-formed document before parsing. Text that is not valid XML fails here.
                String mybody = "<instructions>" + getInstructions() +"</instructions>";
                InputSource source = new InputSource(new StringReader(mybody));
                SAXBuilder sb = GeneralParams.saxBuilder;
                doc = sb.build(source);
            }
            catch (JDOMException e)
            {
                // Both parse and read errors become the same RetriableException, so callers can
                // treat bad instructions as a problem they can recover from.
                throw new RetriableException("Converting text to XML element failed");
            }
            catch (IOException e1)
            {
                throw new RetriableException("Converting text to XML element failed");
            }

            // The parsed root is detached from its temporary document, because JDOM does not allow
            // adding an element that still has a parent.
            Element elementbody =(Element)doc.getRootElement().detach();
            test.addContent(elementbody);
        }

        Iterator it = getTestVersions().iterator();
        while (it.hasNext())
        {
            TestVersion tv = (TestVersion)it.next();
            test.addContent(tv.toElement());
        }
        return test;
    }

    /**
     * Produces the same course-and-date key that compareTo compares, such as the course name
     * followed by " - yyyy-MM-dd".
     */
    public String toString()
    {
        return new StringBuffer(String.valueOf(getCourseName())).append(
            (getDate() == null) ? "" : new StringBuffer(" - ").append(
                new SimpleDateFormat("yyyy-MM-dd").format(getDate().getTime())).toString()).toString();
    }

     /**
      * Builds the tree branch for this test with four children in a fixed order: questions,
      * grading policy, replies and statistics. The statistics node is given null instead of the
      * test.
      */
     public DefaultMutableTreeNode toTreeNode()
    {
        TestNode testNode = new TestNode(this);

        TestQuestionsListNode questionsNode = new TestQuestionsListNode("Questions",testNode.getTest());
        TestGradingNode gradingNode = new TestGradingNode("Grading Policy");
        TestRepliesNode repliesNode = new TestRepliesNode(testNode.getTest());
        TestStatisticsNode statisticsNode = new TestStatisticsNode(null);

        testNode.add(questionsNode);
        testNode.add(gradingNode);
        testNode.add(repliesNode);
        testNode.add(statisticsNode);

        return testNode;
    }
}
