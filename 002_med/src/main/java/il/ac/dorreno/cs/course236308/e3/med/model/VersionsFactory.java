/*
 * Keeps one in-memory Version object per id. On the first request it loads the version from
 * DBConnect together with its answers, fetched through AnswersFactory, and hands the same object
 * back on later calls. It also tracks the highest version id it has loaded or stored and gives the
 * next id to newly created or cloned versions. Store and delete go to the database first, then
 * update the cache and the owning question's version list.
 */
package il.ac.dorreno.cs.course236308.e3.med.model;

import il.ac.dorreno.cs.course236308.e3.med.db.DBConnect;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;

import java.util.HashMap;
import java.util.Iterator;

/**
 * This class is responsible for the only instance of each version.
 * It's a singleton using synchronized getInstance() method.
 */
public class VersionsFactory {

  private static VersionsFactory instance = new VersionsFactory();

  /** Holds all versions in memory. */
  private HashMap versions_ = new HashMap(); // Integer,Version
  /**
   * Highest id that has passed through this factory by load or store; it counts only versions seen
   * here, and new ids are this value plus one.
   */
  int maxVerId = 0;

  private VersionsFactory() {
  }

  public synchronized static VersionsFactory getInstance() {
    return instance;
  }

  public int getMaxVersionId() {
    return maxVerId;
  }

  /**
   * Resets the max version id and empties the versions kept in memory.
   */
  public void resetMaxId() {
    maxVerId = 0;
    versions_.clear();
  }

  public synchronized Version getVersion(int id) throws RetriableException, CriticalException {
    Version ver = null;
    // A cache hit returns the shared object without touching the database.
    if ((ver = (Version)versions_.get(new Integer(id))) != null) {
      return ver;
    }
    ver = DBConnect.getVersion(id);
    if (ver.getId() > maxVerId) {
      maxVerId = ver.getId();
    }
    // The version is cached before its answers load; the finally block drops it again if loading
    // throws, so a partly filled version is not left in the map.
    versions_.put(new Integer(id), ver);

    // Add answers for this version:
    boolean loaded = false;
    try {
      Iterator it = DBConnect.getAnswerIdsOfVersion(ver).iterator();
      while (it.hasNext()) {
        int ansId = ((Integer)it.next()).intValue();
        ver.getAnswers().add(AnswersFactory.getInstance().getAnswer(ansId));
      }
      loaded = true;
    }
    finally {
      if (!loaded) {
        versions_.remove(new Integer(id));
      }
    }
    return ver;
  }

  private Version createEmptyVersion(Question quest) {
    // Ids come from the counter: with maxVerId at 7 the new version gets id 8.
    maxVerId++;
    Version ver = new Version();
    ver.setId(maxVerId);
    ver.setQuestionId(quest.getId());
    return ver;
  }

  public synchronized Version createVersion(Question quest) throws CriticalException {
    Version ver = createEmptyVersion(quest);
    storeVersion(quest, ver);
    return ver;
  }

  public synchronized Version cloneVersion(Question quest, Version ver) throws CriticalException {
    Version newVer = createEmptyVersion(quest);
    newVer.setBody(ver.getBody());
    newVer.setCorrectAnswerId(ver.getCorrectAnswerId());
    newVer.setLanguage(ver.getLanguage());
    newVer.setNotes(ver.getNotes());
    storeVersion(quest, newVer);
    return newVer;
  }

  /**
   *
   * @param quest - Database-version of the question.
   * @param ver - Version to store in database.
   * @return Number of rows affected in database.
   * @throws CriticalException
   */
  public synchronized int storeVersion(Question quest, Version ver) throws CriticalException {
    int affectedRows = DBConnect.storeVersion(quest, ver);
    if (ver.getId() > maxVerId) {
      maxVerId = ver.getId();
    }
    versions_.put(new Integer(ver.getId()), ver);
    // The contains check keeps a version that is stored again from appearing twice in the
    // question's list.
    if (!quest.getVersions().contains(ver)) {
      quest.getVersions().add(ver);
    }
    return affectedRows;
  }

  public synchronized int deleteVersion(Version ver) throws RetriableException, CriticalException {
    Question quest = QuestionsFactory.getInstance().getQuestion(ver.getQuestionId());
    int affectedRows = DBConnect.deleteVersion(ver.getId());
    // Only deleting the current highest id lowers the counter: with max 8, deleting 8 leaves 7,
    // while deleting 5 leaves 8.
    if (ver.getId() == maxVerId) {
      maxVerId--;
    }
    quest.getVersions().remove(ver);
    versions_.remove(new Integer(ver.getId()));
    return affectedRows;
  }

  public synchronized boolean exists(Version ver) {
    return exists(ver.getId());
  }

  public synchronized boolean exists(int verId) {
    // Any MedException from the lookup, including a failed database load, is reported as false; a
    // hit loads and caches the version as a side effect.
    try {
      getVersion(verId);
      return true;
    }
    catch (MedException e) {
      return false;
    }
  }
}
