package il.ac.dorreno.cs.course236308.e3.med.model;

import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.db.DBConnect;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.parameters.CategoryParams;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * Category node of a tree linked by parentID; equality, hashing and ordering rules below mean two
 * instances with the same id are the same category even if names differ.
 */
public class Category implements Comparable, LegalObject {

	/**
	 * Statistics fields start as null and zero until something sets them; a null average means no
	 * value is known, not a value of zero.
	 */
	private Double avgDifficultyCatOnly = null;

	private Double avgDICatOnly = null;

	private Double avgDifficultyCatAndBellow = null;

	private Double AvgDICatAndBellow = null;

	private int numStudentsDifficultyCatOnly = 0;

	private int numStudentsDICatOnly = 0;

	private int numStudentsDifficultyCatAndBellow = 0;

	private int numStudentsDICatAndBellow = 0;

	public Double getAvgDICatAndBellow() {
		return AvgDICatAndBellow;
	}

	public void setAvgDICatAndBellow(Double avgDICatAndBellow) {
		AvgDICatAndBellow = avgDICatAndBellow;
	}

	public Double getAvgDICatOnly() {
		return avgDICatOnly;
	}

	public void setAvgDICatOnly(Double avgDICatOnly) {
		this.avgDICatOnly = avgDICatOnly;
	}

	public Double getAvgDifficultyCatAndBellow() {
		return avgDifficultyCatAndBellow;
	}

	public void setAvgDifficultyCatAndBellow(Double avgDifficultyCatAndBellow) {
		this.avgDifficultyCatAndBellow = avgDifficultyCatAndBellow;
	}

	public Double getAvgDifficultyCatOnly() {
		return avgDifficultyCatOnly;
	}

	public void setAvgDifficultyCatOnly(Double avgDifficultyCatOnly) {
		this.avgDifficultyCatOnly = avgDifficultyCatOnly;
	}

	public int getNumStudentsDICatAndBellow() {
		return numStudentsDICatAndBellow;
	}

	public void setNumStudentsDICatAndBellow(int numStudentsDICatAndBellow) {
		this.numStudentsDICatAndBellow = numStudentsDICatAndBellow;
	}

	public int getNumStudentsDICatOnly() {
		return numStudentsDICatOnly;
	}

	public void setNumStudentsDICatOnly(int numStudentsDICatOnly) {
		this.numStudentsDICatOnly = numStudentsDICatOnly;
	}

	public int getNumStudentsDifficultyCatAndBellow() {
		return numStudentsDifficultyCatAndBellow;
	}

	public void setNumStudentsDifficultyCatAndBellow(
			int numStudentsDifficultyCatAndBellow) {
		this.numStudentsDifficultyCatAndBellow = numStudentsDifficultyCatAndBellow;
	}

	public int getNumStudentsDifficultyCatOnly() {
		return numStudentsDifficultyCatOnly;
	}

	public void setNumStudentsDifficultyCatOnly(int numStudentsDifficultyCatOnly) {
		this.numStudentsDifficultyCatOnly = numStudentsDifficultyCatOnly;
	}

	/**
	 * Holds the first legality failure found by recalculateSelfLegality, or null when the last
	 * recalculation found none.
	 */
	private RetriableException isSelfLegal = null;

	/**
	 * Question ids linked as secondary members; kept in step with each question's
	 * secondaryCategoryIds by addLinkToQuestion and removeLinkToQuestion.
	 */
	protected List linksToQuestionIds = new LinkedList();

	public List getLinksToQuestionIds() {
		return linksToQuestionIds;
	}

	protected String comment;

	public String getComment() {
		return this.comment;
	}

	public void setComment(String value) {
		this.comment = value;
	}

	protected Integer parentID;

	public Integer getParentID() {
		return this.parentID;
	}

	public void setParentID(Integer value) {
		this.parentID = value;
	}

	protected List categories = new LinkedList();

	public List getCategories() {
		return this.categories;
	}

	protected int ordinal;

	public int getOrdinal() {
		return this.ordinal;
	}

	public void setOrdinal(int value) {
		this.ordinal = value;
	}

	protected List questions = new LinkedList();

	public List getQuestions() {
		return this.questions;
	}

	protected String name;

	public String getName() {
		return this.name;
	}

	public void setName(String value) {
		this.name = value;
	}

	protected int id;

	public int getId() {
		return this.id;
	}

	public void setId(int value) {
		this.id = value;
	}

	/**
	 * stores Category in the data base
	 * 
	 * @throws CriticalException
	 *             in case of Database Exception
	 */
	public int updateDB() throws CriticalException {
		return DBConnect.updateCategory(this);
	}

	/**
	 * adds question to list of questions-links also updates this category to
	 * quest's links-list
	 * 
	 * @param quest
	 * @throws CriticalException
	 *             in case of Database Exception
	 */
	public synchronized int addLinkToQuestion(Question quest)
			throws CriticalException {
		// Both in-memory sides are updated before the database call, so if it throws, memory
		// already shows the link while the database may not.
		this.getLinksToQuestionIds().add(new Integer(quest.getId()));
		quest.getSecondaryCategoryIds().add(new Integer(this.getId()));

		return DBConnect.addLinkToQuestion(this, quest);
	}

	/**
	 * removes link to some question
	 * 
	 * @param quest
	 * @return affected rows number to DB
	 * @throws CriticalException
	 *             in case of Database Exception
	 */
	public synchronized int removeLinkToQuestion(Question quest)
			throws CriticalException {
		// Removal goes by Integer value, not by index, because a new Integer is passed; a missing
		// id leaves the list unchanged.
		this.getLinksToQuestionIds().remove(new Integer(quest.getId()));
		quest.getSecondaryCategoryIds().remove(new Integer(this.getId()));

		return DBConnect.removeLinkToQuestion(this, quest);
	}

	/**
	 * Full categories name.
	 * 
	 * @return the string
	 * @throws CriticalException
	 * @throws RetriableException
	 */
	public String getFullName() throws RetriableException, CriticalException {
		/**
		 * Test for zero level
		 */
		if (this.parentID == null)
			return this.getName();
		// Each level asks the factory for its parent, so a chain three deep takes three lookups
		// and a cycle in parent ids would never end.
		Category parent = CategoriesFactory.getInstance().getCategory(
				parentID);
		// Children of the root get a leading slash with no root name, e.g. child "A" gives "/A"
		// and its child "B" gives "/A/B".
		if (parent.equals(CategoriesFactory.getInstance().getRootCategory())) {
			return new StringBuffer("/").append(this.getName()).toString();
		}
		return new StringBuffer(String.valueOf(parent.getFullName())).append("/").append(
				this.getName()).toString();
	}

	/**
	 * Test if category is descendant of given category.
	 * 
	 * @param potentialAncestor
	 *            the category
	 * @return true, if  category is descendant of given category (or equals to given 
	 * one), false otherwise
	 * @throws CriticalException
	 * @throws RetriableException
	 */
	public boolean isDescendant(Category potentialAncestor)
			throws RetriableException, CriticalException {
		CategoriesFactory cf = CategoriesFactory.getInstance();
		Category meOrParent = this;
		/**
		 * The category is equal to itself; walking past the root ends in a
		 * null parent id
		 */
		try {
		// Equality is by id, so a category counts as its own descendant. Each step replaces
		// meOrParent with its parent; once the root's null parent id is passed to the factory, the
		// resulting NullPointerException means no match was found.
		while (!meOrParent.equals(potentialAncestor)) {
			meOrParent = cf.getCategory(meOrParent.getParentID());
		}
		return true;
		} catch (NullPointerException e) {
			return false;
		}
	}

	/**
	 * returns name to be assigned to new subcategory
	 * 
	 * @param myname
	 * @return String new unique name if subcategory of the name
	 *         already exists
	 */
	public String newSubCatUniqueName(String myname) {
		// -1 means no clash; 0 means the bare name is taken; a higher value is the largest numeric
		// suffix already in use.
		int lastPostfix = -1;
		for (Iterator it = this.getCategories().iterator(); it.hasNext();) {
			String subCatName = ((Category) it.next()).getName();
			if (subCatName.equals(myname))
				lastPostfix = 0;
			else if (subCatName.startsWith(myname)) {
				// Only the name followed by digits alone counts; "Math2" counts for "Math", but
				// "Math2b" and "Mathx" do not.
				if (subCatName.matches(new StringBuffer(myname).append(
						"((\\d)+)").toString())) {
					// parseInt can throw for a digit run too long for an int.
					int curPostfix = Integer.parseInt(subCatName
							.substring(myname.length()));
					if (curPostfix > lastPostfix)
						lastPostfix = curPostfix;
				}
			}
		}
		if (lastPostfix == -1)
			return myname;
		MedReporter.report(new StringBuffer(
				"# Category with name ").append(myname).append(
				" exists, suffix ").append(lastPostfix+1).append(" was added")
				.toString());
		// Example: children "Math", "Math1" and "Math4" with myname "Math" give "Math5"; with only
		// "Math", the result is "Math1".
		return new StringBuffer(myname).append(lastPostfix + 1)
				.toString();
	}

	/**
	 * checks if the Category has a child with the name
	 *
	 * @param name
	 * @return boolean
	 */
	public boolean hasChildWithName(String name) {
		for (Iterator it = this.getCategories().iterator(); it.hasNext();) {
			Category child = (Category) it.next();
			if (child.getName().equals(name))
				return true;
		}
		return false;
	}

	/**
	 * true if this category or any of its descendants holds questions
	 * 
	 * @return boolean
	 */
	public boolean hasQuestInDescendant() {
		// Walks the whole subtree depth first and stops at the first category holding questions;
		// links are not counted.
		if (this.getQuestions().size() > 0)
			return true;
		for (Iterator it = this.getCategories().iterator(); it.hasNext();) {
			if (((Category)(it.next())).hasQuestInDescendant()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Get the child of the category with given name
	 * 
	 * @param childName
	 * @return
	 */
	public Category getChild(String childName) {
		for (Iterator it = this.getCategories().iterator(); it.hasNext();) {
			Category subCat;
			if ((subCat = (Category) it.next()).getName().equals(
					childName))
				return subCat;
		}
		return null;
	}

	/**
	 * Identity is the id alone, matching hashCode, so categories can be found in hash sets and
	 * lists by id.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof Category))
			return false;
		if (((Category) obj).getId() == this.id)
			return true;
		return false;
	}

	public int hashCode() {
		return this.getId();
	}

	/**
	 * Comparable interface implementation. Compares names of the categories.
	 */
	public int compareTo(Object obj) {
		// Sorts by name, so two categories with different ids and the same name compare as 0 while
		// equals is false.
		Category cat = (Category) obj;
		return this.getName().compareTo(cat.getName());
	}

	public ImageIcon getIcon() {
		// Four icons: empty or not by the current display settings, crossed with legal or not.
		if (!this.hasQuestionsOrLinks()) {
			try {
				this.isLegal();
				return GeneralParams.ICON_EMPTY_CATEGORY;
			} catch (Throwable e) {
				return GeneralParams.ICON_EMPTY_CATEGORY_ILLEGAL;
			}
		} else {
			try {
				this.isLegal();
				return GeneralParams.ICON_FULL_CATEGORY;
			} catch (Throwable e) {
				return GeneralParams.ICON_FULL_CATEGORY_ILLEGAL;
			}
		}
	}

	/**
	 * Returns the cached result of the last recalculateSelfLegality without checking again; it
	 * throws the stored exception rather than returning false.
	 */
	public boolean isSelfLegal() throws RetriableException {
		if (this.isSelfLegal != null)
			throw this.isSelfLegal;
		return true;
	}

	public boolean isLegal() throws RetriableException {
		return this.isSelfLegal();
	}

	/**
	 * Reads the cached legality of direct questions and subcategories only, so they must be
	 * recalculated first; recalculateLegality does this by working bottom-up.
	 */
	public void recalculateSelfLegality() {
		this.isSelfLegal = null;
		try {
			for (Iterator itq = this.getQuestions().iterator(); itq.hasNext();) {
				Question quest = (Question) itq.next();
				quest.isLegal();
			}
			for (Iterator itc = this.getCategories().iterator(); itc.hasNext();) {
				Category cat = (Category) itc.next();
				cat.isLegal();
			}
		} catch (RetriableException e) {
			// Only the first failing child is kept; later children are not checked.
			this.isSelfLegal = e;
		}
	}

	public void recalculateLegality()
			throws CriticalException {
		// Children first, so that the self check below sees their fresh results.
		for (Iterator it = this.getCategories().iterator(); it.hasNext();) {
			Category subCat = (Category) it.next();
			subCat.recalculateLegality();
		}
		for (Iterator it = this.getQuestions().iterator(); it.hasNext();) {
			Question quest = (Question) it.next();
			quest.recalculateLegality();
		}
		this.recalculateSelfLegality();
	}

	public String toString() {
		return this.getName();
	}

	/**
	 * Indicate if Category contains questions (or links to questions) related
	 * to chosen settings
	 * 
	 * @return
	 */
	public boolean hasQuestionsOrLinks() {
		if (this.getQuestions().size() > 0)
			return true;
		// Which contents count depends on the global CategoryParams flags, so the result can
		// change without any change to this category.
		if (CategoryParams.showIncludingLinks
				&& this.getLinksToQuestionIds().size() > 0)
			return true;
		if (CategoryParams.showAllSubQuestions) {
			for (Iterator it = this.getCategories().iterator(); it
					.hasNext();) {
				if (((Category) it.next()).hasQuestionsOrLinks())
					return true;
			}
		}

		return false;
	}

	/**
	 * Get the links given in IncludingLinks panel settings and questions given
	 * in AllSubQuestions panel setting
	 * 
	 * @return
	 */
	public List getAllLinkedQuestions() {
		List list = new LinkedList();
		/*
		 * Add all Questions referred by including links in current category
		 */
		if (CategoryParams.showIncludingLinks) {
			// One failed lookup throws away all questions collected so far and returns an empty
			// list.
			for (Iterator it = this.getLinksToQuestionIds().iterator(); it.hasNext();) {
				int questId = ((Integer) it.next()).intValue();
				Question quest;
				try {
					quest = QuestionsFactory.getInstance().getQuestion(
							questId);
				} catch (Throwable e) {
					e.printStackTrace();
					return new LinkedList();
				}
				list.add(quest);
			}
		}

		/*
		 * Add questions from AllSubCategories setting
		 */
		if (CategoryParams.showAllSubQuestions) {
			// Adds questions from the whole subtree, including this category's own, then takes its
			// own out again so that only descendants' questions stay; questions from links that
			// also sit here are removed too.
			list.addAll(this.getSubCatQuestions());
			/**
			 * Remove the category's own questions
			 */
			list.removeAll(this.getQuestions());
		}

		return list;
	}

	/**
	 * Get all questions of the category and of all its descendants
	 * 
	 * @return
	 */
	private List getSubCatQuestions() {
		List list = new LinkedList();
		list.addAll(this.getQuestions());
		for (Iterator it = this.getCategories().iterator(); it.hasNext();) {
			Category subCat = (Category) it.next();
			list.addAll(subCat.getSubCatQuestions());
		}
		return list;
	}

}
