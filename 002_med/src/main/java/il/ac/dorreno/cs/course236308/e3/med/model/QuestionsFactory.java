package il.ac.dorreno.cs.course236308.e3.med.model;

import il.ac.dorreno.cs.course236308.e3.med.db.DBConnect;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton cache of questions by id, also tracking the highest id in use for making new ids.
 */
public class QuestionsFactory {

	/**
	 * QuestionsFactory follows Singleton pattern, this is the only one instance
	 * in program
	 */
	private static QuestionsFactory instance = new QuestionsFactory();

	private HashMap questions_ = new HashMap();

	private int maxQuestionId = 0;

	/**
	 * Instantiates a new questions factory.
	 */
	private QuestionsFactory() {
	}

	/**
	 * Static method to return the unique instance of the class
	 *
	 * @return the instance
	 */
	public synchronized static QuestionsFactory getInstance() {
		return QuestionsFactory.instance;
	}

	/**
	 * Gets the max question id.
	 *
	 * @return the max question id
	 */
	public int getMaxQuestionId() {
		return maxQuestionId;
	}

	/**
	 * Sets the max id to zero and empties the questions kept in memory
	 */
	public void resetMaxId() {
		maxQuestionId = 0;
		questions_.clear();
	}

	/**
	 * Method searchs for the question by ID in AUX memory, then in DB and fills
	 * all the fields, returns question object
	 *
	 * @param id
	 *            the id
	 * @return the question
	 * @throws RetriableException
	 * @throws CriticalException
	 *             the app exception
	 */
	public synchronized Question getQuestion(int id)
			throws RetriableException, CriticalException {
		Question quest = null;
		/**
		 * firstly checking dictionary of question, if already loaded
		 */
		if ((quest = (Question) questions_.get(new Integer(id))) != null)
			return quest;
		quest = DBConnect.getQuestion(id);
		// Questions loaded from the database raise maxQuestionId so that later new ids do not
		// clash with them.
		if (quest.getId() > this.maxQuestionId)
			this.maxQuestionId = quest.getId();
		/**
		 * inserting new question to dictionary
		 */
		questions_.put(new Integer(id), quest);
		for (Iterator it = DBConnect.getVersionIdsOfQuestion(quest)
				.iterator(); it.hasNext();) {

			int verId = ((Integer) it.next()).intValue();
			quest.getVersions().add(
					VersionsFactory.getInstance().getVersion(verId));
		}

		for (Iterator it = DBConnect.getCategoryIdsOfQuestion(quest)
				.iterator(); it.hasNext();) {
			Integer catId = ((Integer) it.next());
			quest.getSecondaryCategoryIds().add(catId);
		}
		return quest;
	}

	/**
	 * creates new empty question for Category with the next free ID, without
	 * storing it
	 *
	 * @param cat
	 *            the Category
	 * @return Question
	 */
	public Question createEmptyQuestion(Category cat) {
		// Ids come from an in-memory counter, not from the database; ordinal is the position after
		// the last question of the category, e.g. 3 existing questions give ordinal 4.
		this.maxQuestionId++;
		Question quest = new Question();
		quest.setId(this.maxQuestionId);
		quest.setMainCategoryId(cat.getId());
		quest.setOrdinal(cat.getQuestions().size() + 1);
		return quest;
	}

	public synchronized Question createQuestion(Category cat)
			 throws CriticalException {
		Question quest = this.createEmptyQuestion(cat);
		this.storeQuestion(cat, quest);
		return quest;
	}

	/**
	 * Store question in DB, in our HashMap using the ID and in the category
	 *
	 * @param cat
	 *            the cat
	 * @param quest
	 *            the quest
	 * @return the int
	 * @throws CriticalException
	 *             the core exception
	 */
	public synchronized int storeQuestion(Category cat, Question quest)
			 throws CriticalException {
		int affectedRows = DBConnect.storeQuestion(cat, quest);
		if (quest.getId() > maxQuestionId)
			maxQuestionId = quest.getId();
		questions_.put(new Integer(quest.getId()), quest);
		// Guards against adding the same question to the category twice when it is stored again.
		if (!cat.getQuestions().contains(quest)) {
			cat.getQuestions().add(quest);
		}
		return affectedRows;
	}

	/**
	 * clones question to new empty question in DB, copying old's active
	 * version ID and cancelled flag
	 *
	 * @param destCategory
	 *            Category in which the new Question is created
	 * @param quest
	 *            the quest
	 * @return Question new question
	 * @throws CriticalException
	 *             the core exception
	 */
	public synchronized Question cloneQuestion(Category destCategory,
			Question quest) throws CriticalException {
		Question newQuestion = this.createEmptyQuestion(destCategory);
		// Only the active version id and the cancelled flag are copied; versions and secondary
		// links are not, so the clone points at the source's version.
		newQuestion.setActiveVersionId(quest.getActiveVersionId());
		newQuestion.setCancelled(quest.isCancelled());
		this.storeQuestion(destCategory, newQuestion);
		return newQuestion;
	}

	/**
	 * Deleting question by ID from DB and cache, also from category
	 *
	 * @param quest
	 *            the quest
	 * @return int affected rows
	 * @throws RetriableException the retriable exception
	 * @throws CriticalException
	 *             the app exception
	 */
	public synchronized int deleteQuestion(Question quest)
			throws RetriableException, CriticalException {
		/** getting max ID change */
		if (quest.getId() == this.maxQuestionId)
			this.maxQuestionId--;

		// The question is taken only from its main category; secondary link lists keep its id.
		CategoriesFactory.getInstance().getCategory(quest.getMainCategoryId())
				.getQuestions().remove(quest);
		questions_.remove(new Integer(quest.getId()));
		return DBConnect.deleteQuestion(quest.getId());
	}

	/**
	 * This method is used during importing of questions
	 *
	 * @param questions
	 *            the questions
	 * @throws RetriableException the retriable exception
	 * @throws CriticalException
	 *             the app exception
	 */
	public void importQuestions(List questions)
			throws RetriableException, CriticalException {

		// Imported ids are shifted by the current maxima, so imported files must number from 1
		// upward. Example: maxQuestId 10 and imported id 3 give id 13.
		int maxQuestId = QuestionsFactory.getInstance().getMaxQuestionId();
		int maxVerId = VersionsFactory.getInstance().getMaxVersionId();
		int maxAnsId = AnswersFactory.getInstance().getMaxAnsId();

		for (Iterator it = questions.iterator(); it.hasNext();) {
			Question quest = (Question) it.next();

			quest.setId(maxQuestId + quest.getId());
			Category cat = CategoriesFactory.getInstance().getCategory(
					quest.getMainCategoryId());
			quest.setOrdinal(cat.getQuestions().size() + 1);
			if (quest.getActiveVersionId() != null)
				quest.setActiveVersionId(new Integer(maxVerId
						+ quest.getActiveVersionId().intValue()));
			for (Iterator versionIt = quest.getVersions().iterator(); versionIt
					.hasNext();) {
				Version ver = (Version) versionIt.next();

				ver.setId(maxVerId + ver.getId());
				ver.setQuestionId(quest.getId());
				ver.setCreated(new GregorianCalendar());
				ver.setUpdated(new GregorianCalendar());
				if (ver.getBody().equals(""))
					ver.setBody(null);
				// 0 means no correct answer and is left unshifted.
				if (ver.getCorrectAnswerId() != 0)
					ver.setCorrectAnswerId(maxAnsId + ver.getCorrectAnswerId());

				for (Iterator answerIt = ver.getAnswers().iterator(); answerIt
						.hasNext();) {
					Answer ans = (Answer) answerIt.next();
					ans.setId(maxAnsId + ans.getId());
					ans.setVersionId(ver.getId());

					AnswersFactory.getInstance().storeAnswer(ver, ans);
				}

				// The answer offset grows by the count, not by the largest id, so imported answer
				// ids must be dense from 1 upward within each version; otherwise ids can clash.
				maxAnsId += ver.getAnswers().size();
				VersionsFactory.getInstance().storeVersion(quest, ver);
			}

			maxVerId += quest.getVersions().size();
			// getInstance is static; this call still reaches the singleton.
			this.getInstance().storeQuestion(cat, quest);
		}
	}

	public synchronized boolean exists(Question quest) {
		return exists(quest.getId());
	}

	public synchronized boolean exists(int questId) {
		try {
			// Asking the factory loads the question and caches it when found; any MedException,
			// not only "not found", is reported as false.
			this.getQuestion(questId);
		} catch (MedException e) {
			return false;
		}
		return true;
	}
}
