package il.ac.dorreno.cs.course236308.e3.med.model;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.db.DBConnect;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;
import il.ac.dorreno.cs.course236308.e3.med.xmlTools.FindAnsRefs;

import java.io.IOException;
import java.io.StringReader;

import javax.swing.ImageIcon;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

/**
 * A class representing a single answer in the model.
 * Note: Please don't use the constructor directly!!
 * Use AnswersFactory instead.
 */
public class Answer implements Comparable, LegalObject
{
    private RetriableException isSelfLegal = null;
    protected int id;
    protected Double avgPercentage;
    protected Double avgGrade;
    protected Double avgCorrelation;
    protected String notes;
    protected int versionId;
    protected boolean mixable = true;
    protected byte ordinal;
    protected String text;
    protected String language;

    /**
     * Create a copy of the answer - a clone.
     * @return a clone.
     */
    public Object clone()
    {
        // Copies every field, including the ID, so the clone equals the original;
        // AnswersFactory.cloneAnswer is the path that yields a new ID.
        Answer newAns = new Answer();
        newAns.id = this.getId();
        newAns.avgPercentage = (this.avgPercentage == null ? null :
                                new Double( this.avgPercentage.doubleValue()));
        newAns.avgGrade = (this.avgGrade == null ? null :
                           new Double( this.avgGrade.doubleValue()));
        newAns.avgCorrelation = (this.avgCorrelation == null ? null :
                                 new Double( this.avgCorrelation.doubleValue()));
        newAns.notes = (this.notes == null ? null : new String(this.notes));
        newAns.versionId = this.versionId;
        newAns.mixable = this.mixable;
        newAns.ordinal = this.ordinal;
        newAns.text = (this.text == null ? null : new String(this.text));
        newAns.language = (this.language == null ? null :
                           new String(this.language));
        return newAns;
    }

    public Double getAvgPercentage()
    {
        return this.avgPercentage;
    }
    public void setAvgPercentage(Double value)
    {
        this.avgPercentage = value;
    }

    public Double getAvgGrade()
    {
        return this.avgGrade;
    }
    public void setAvgGrade(Double value)
    {
        this.avgGrade = value;
    }

    public Double getAvgCorrelation()
    {
        return this.avgCorrelation;
    }
    public void setAvgCorrelation(Double value)
    {
        this.avgCorrelation = value;
    }

    public String getNotes()
    {
        return this.notes;
    }
    public void setNotes(String value)
    {
        this.notes = value;
    }

    public int getVersionId()
    {
        return this.versionId;
    }
    public void setVersionId(int value)
    {
        this.versionId = value;
    }

    public boolean isMixable()
    {
        return this.mixable;
    }
    public void setMixable(boolean value)
    {
        this.mixable = value;
    }

    public byte getOrdinal()
    {
        return this.ordinal;
    }
    public void setOrdinal(byte value)
    {
        this.ordinal = value;
    }

    public String getText()
    {
        return this.text;
    }
    public void setText(String value)
    {
        this.text = value;
    }

    public String getLanguage()
    {
        return this.language;
    }
    public void setLanguage(String value)
    {
        this.language = value;
    }

    public int getId()
    {
        return this.id;
    }
    public void setId(int value)
    {
        this.id = value;
    }

    /**
     * Update/insert an answer into the DB
     * @return the number of DB rows affected
     * @throws CriticalException In extreme cases
     */
    public int updateDB() throws CriticalException
    {
        return DBConnect.updateAnswer(this);
    }

    /**
     * Hash and equality both rest on the ID alone, so two Answer objects with the same ID count as
     * one in hash sets and in the version's answer list.
     */
    public int hashCode()
    {
        return getId();
    }

    public boolean equals(Object obj)
    {
        if(!(obj instanceof Answer))
        {
            return false;
        }

        if(((Answer)obj).getId() == getId())
        {
            return true;
        }

        return false;
    }

    public int compareTo(Object obj)
    {
        Answer ans = (Answer)obj;
        // Orders answers by ordinal only, so this ordering can disagree with equals, which
        // compares IDs; sorting is by display position, not identity.
        return (new Integer(getOrdinal())).compareTo
            (new Integer(ans.getOrdinal()));
    }

    /**
     * Return the appropriate element in the currently developed XML file
     */
    public Element toElement()
        throws RetriableException, CriticalException
    {
        Element answer = new Element("answer");
        answer.setAttribute("mixable", String.valueOf(isMixable()));

        // The version tells which answer is the correct one
        Version ver = VersionsFactory.getInstance().getVersion(getVersionId());
        answer.setAttribute("correct", String.valueOf
                            (ver.getCorrectAnswerId() == getId()));
        answer.setAttribute("ordinal", String.valueOf(getOrdinal()));

        // Wrap the answer text in a <text> element and parse it
        InputSource source = new InputSource(new StringReader
            (new StringBuffer("<text>").append(getText()).
             append("</text>").toString()));

        Document doc;
        try {
            SAXBuilder builder =  GeneralParams.saxBuilder;
            doc = builder.build(source);
        }
        catch(JDOMException e)
        {
            throw new RetriableException("Converting text to XML " +
                                           "element failed");
        }
        catch (IOException e)
        {
            throw new RetriableException("Converting text to XML " +
                                           "element failed");
        }
        // The root is detached from its parsed document first, because an element still attached
        // to one cannot be added under another parent.
        Element mytext = (Element) (doc.getRootElement().detach());
        // The language is set on the parsed text element, not on the answer element.
        mytext.setAttribute("lang", getLanguage());
        answer.addContent(mytext);

        return answer;
    }

    public ImageIcon getIcon()
    {
        try
        {
            // isLegal only rethrows the result cached by recalculateSelfLegality, so the icon
            // shows the last recalculated state.
            isLegal();
            return GeneralParams.ICON_ANSWER;
        }
        catch (RetriableException e)
        {
            return GeneralParams.ICON_ANSWER_ILLEGAL;
        }
    }

    /**
     * Return whether or not this answer is legal.
     * Will throw an exception if it isn't legal.
     * Answers do not have children, so this is the same as isSelfLegal.
     * @throws RetriableException for the first problem it can spot, if illegal.
     */
    public boolean isLegal()
        throws RetriableException
    {
        return isSelfLegal();
    }

    /**
     * Return whether or not this answer itself is legal.
     * Will throw an exception if it isn't legal.
     * This is identical to isLegal since Answers do not have children.
     * @throws RetriableException for the first problem it can spot, if illegal.
     */
    public boolean isSelfLegal()
        throws RetriableException
    {
        if(isSelfLegal != null)
        {
            throw isSelfLegal;
        }
        return true;
    }

    /**
     * Recalculate the legality of this object and its children
     * and update the illegal objects data structure accordingly
     * @throws CriticalException if something REALLY bad happens
     */
    public void recalculateLegality()
        throws CriticalException
    {
        recalculateSelfLegality(); // Answers do not have children
    }

    /**
     * Recalculate the legality of this object's own status
     * and update the illegal objects data structure accordingly
     * @throws CriticalException if something REALLY bad happens
     */
    public void recalculateSelfLegality()
        throws CriticalException
    {
        // The old result is cleared first, so if the references or the version cannot be read
        // below, the method returns early and leaves the answer counted as legal.
        isSelfLegal = null; // Eliminate old result

        String ansRefs[];
        try {
            ansRefs = FindAnsRefs.findAnsRefs(getText());
        }
        catch (Throwable e) // references could not be extracted
        {
            return;
        }

        int ansCount;
        try {
            Version ver = VersionsFactory.getInstance().
                getVersion(getVersionId());
            ansCount = ver.getAnswers().size();
        }
        catch (Throwable e) // version could not be obtained
        {
            return;
        }

        try {
            for(int i=0; i<ansRefs.length; i++)
            {
                // References are numbered from 1 up to the version's answer count; for example,
                // with 4 answers, a reference to 0 or 5 marks this answer illegal.
                if((Integer.parseInt(ansRefs[i]) < 1) ||
                   (Integer.parseInt(ansRefs[i]) > ansCount))
                {
                    // Every bad reference adds this answer to the illegal set again and replaces
                    // the stored exception, so the last bad reference in the text is the one
                    // reported.
                    CommandDispatcher.getIllegalObjects().add(this);
                    isSelfLegal = new RetriableException
                        ("Reference to non-existent answer");
                }
            }
        }
        catch (NumberFormatException nfe) // Reference to an illegal number
        {
            CommandDispatcher.getIllegalObjects().add(this);
            isSelfLegal = new RetriableException("Illegal reference to answer");
        }

        // Clear the 'self illegal' flag
        if(isSelfLegal == null)
        {
            CommandDispatcher.getInstance().removeIllegalObject(this);
        }
    }

    public String toString()
    {
        return new StringBuffer("Answer ").append(getOrdinal()).
            append(" of Version ").append(getVersionId()).toString();
    }
}
