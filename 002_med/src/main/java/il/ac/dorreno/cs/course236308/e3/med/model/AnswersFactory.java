package il.ac.dorreno.cs.course236308.e3.med.model;

import il.ac.dorreno.cs.course236308.e3.med.db.DBConnect;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;

import java.util.HashMap;

public class AnswersFactory
{
    private static AnswersFactory instance = new AnswersFactory();
    private HashMap answers_ = new HashMap();
    private int maxAnsId = 0;

    private AnswersFactory()
    {
    }

    /**
     * Return the single instance of this class
     */
    public static synchronized AnswersFactory getInstance()
    {
        return instance;
    }

    /**
     * Add or get an answer from/to the model. A single answer must
     * be added/obtained via this method ONLY!
     * Answers corresponding to the same ID will be exactly the same
     * L-object.
     * Note that all access will be synchronized.
     */
    public synchronized Answer getAnswer(int id)
        throws RetriableException, CriticalException
    {
        Answer ans = null;

        // A cached answer is returned before any DB access, which keeps one object per ID;
        // replacing an entry would leave other holders with a stale copy.
        if((ans = (Answer)answers_.get(new Integer(id))) != null)
        {
            return ans;
        }

        ans = DBConnect.getAnswer(id);

        answers_.put(new Integer(id), ans);

        // Loaded IDs raise the maximum, so createEmptyAnswer hands out IDs above every answer seen
        // so far.
        if(ans.getId() > maxAnsId)
        {
            maxAnsId = ans.getId();
        }

        return ans;
    }

    /**
     * Return the current biggest answer index - for sequential addition.
     * No need to make this synchronized.
     */
    public int getMaxAnsId()
    {
        return this.maxAnsId;
    }

    /**
     * Reset the maximum ID and empty the answers kept in memory - legal only on
     * occasions when the program managed to "forget" all questions, categories and answers
     */
    public void resetMaxId()
    {
        this.maxAnsId = 0;
        answers_.clear();
    }

    /**
     * Initialize an empty answer - a helper function for
     * createAnswer/cloneAnswer
     */
    private Answer createEmptyAnswer(Version ver)
    {
        // New IDs are the maximum plus one, which is unique only among answers this factory has
        // loaded or stored since the last reset.
        this.maxAnsId++;
        Answer ans = new Answer();
        ans.setId(this.maxAnsId);
        ans.setVersionId(ver.getId());
        ans.setText("text was not set yet");
        ans.setLanguage(ver.getLanguage());
        // The ordinal is placed after the version's existing answers; the byte cast wraps past
        // 127, so a 128th answer gets a negative ordinal.
        ans.setOrdinal((byte)(ver.getAnswers().size() + 1));

        ans.setMixable(true);

        return ans;
    }

    /**
     * Create a new answer in a specific version and store it.
     */
    public synchronized Answer createAnswer(Version ver)
        throws CriticalException
    {
        Answer ans = this.createEmptyAnswer(ver);
        this.storeAnswer(ver, ans);
        return ans;
    }

    /**
     * Create a copy of an answer in a specific version.
     */
    public synchronized Answer cloneAnswer(Version ver, Answer ans)
        throws CriticalException
    {
        Answer newAns = this.createEmptyAnswer(ver);
        newAns.setLanguage(ans.getLanguage());
        newAns.setMixable(ans.isMixable());
        newAns.setNotes(ans.getNotes());
        newAns.setText(ans.getText());
        // A copy into another version keeps its source's ordinal, which its ref texts use.
        if (ans.getVersionId() != ver.getId())
            newAns.setOrdinal(ans.getOrdinal());
        this.storeAnswer(ver, newAns);

        return newAns;
    }

    /**
     * Store an answer to the DB and keep the model consistent
     * @throws CriticalException if anything bad happens in DB
     */
    public synchronized int storeAnswer(Version ver, Answer ans)
        throws CriticalException
    {
        int affectedRows = DBConnect.storeAnswer(ver, ans);

        if(ans.getId() > maxAnsId)
        {
            maxAnsId = ans.getId();
        }

        this.answers_.put(new Integer(ans.getId()), ans);

        // The version list is checked first so that storing an already-listed answer again does
        // not add it twice; the check matches on ID.
        if(!(ver.getAnswers().contains(ans)))
        {
            ver.getAnswers().add(ans);
        }

        return affectedRows;
    }

    /**
     * Delete an Answer from the DB and remove it from the model.
     */
    public synchronized int deleteAnswer(Answer answer)
        throws RetriableException, CriticalException
    {
        // The maximum drops by one only when the highest ID is deleted, so IDs freed below the top
        // are never reused.
        if(answer.getId() == this.maxAnsId)
        {
            this.maxAnsId--;
        }

        VersionsFactory.getInstance().getVersion(answer.getVersionId()).
            getAnswers().remove(answer);
        this.answers_.remove(new Integer(answer.getId()));
        return DBConnect.deleteAnswer(answer.getId());
    }

    /**
     * Check whether or not an Answer exists
     */
    public synchronized boolean exists(Answer ans)
    {
        return exists(ans.getId());
    }

    /**
     * Check whether or not an Answer exists
     */
    public synchronized boolean exists(int ansId)
    {
        try
        {
            // Checking existence loads the answer into the cache as a side effect when it is found
            // in the DB.
            getAnswer(ansId);
            return true;
        }
        catch(MedException e)
        {
            return false;
        }
    }
}
