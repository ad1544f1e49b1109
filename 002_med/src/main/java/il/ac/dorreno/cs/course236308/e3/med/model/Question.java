/*
 * Models one exam question with its id, main and secondary category ids, versions, active version
 * id, cancelled flag and difficulty statistics. Legality is cached: recalculateLegality first
 * refreshes every version, then runs the question's own checks. It stores the first own failure in
 * isSelfLegal and any version failure in isDescendantsLegal, which isLegal and getIcon later read
 * without recomputing. The question also adds itself to, or removes itself from, the dispatcher's
 * illegal objects. Equality, hashing and ordering all use the id, and toElement exports the
 * question with its versions as an XML element.
 */
package il.ac.dorreno.cs.course236308.e3.med.model;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.db.DBConnect;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ImageIcon;

import org.jdom.Element;

public class Question implements Comparable, LegalObject {

	private int numStudentsDI = 0;

	public Double getAvgDI() {
		return avgDI;
	}

	public void setAvgDI(Double avgDI) {
		this.avgDI = avgDI;
	}

	public Double getAvgDifficulty() {
		return avgDifficulty;
	}

	public void setAvgDifficulty(Double avgDifficulty) {
		this.avgDifficulty = avgDifficulty;
	}

	public int getNumStudentsDifficulty() {
		return numStudentsDifficulty;
	}

	public int getNumStudentsDI() {
		return numStudentsDI;
	}

	private int numStudentsDifficulty = 0;

	private Double avgDifficulty = null;

	private Double avgDI = null;

	protected Integer activeVersionId;

	public Integer getActiveVersionId() {
		return this.activeVersionId;
	}

	public void setActiveVersionId(Integer value) {
		this.activeVersionId = value;
	}

	protected List versions = new LinkedList();

	public List getVersions() {
		return this.versions;
	}

	protected int ordinal;

	public int getOrdinal() {
		return this.ordinal;
	}

	public void setOrdinal(int value) {
		this.ordinal = value;
	}

	protected int mainCategoryId;

	public int getMainCategoryId() {
		return this.mainCategoryId;
	}

	public void setMainCategoryId(int value) {
		this.mainCategoryId = value;
	}

	public void setNumStudentsDifficulty(int num) {
		numStudentsDifficulty = num;
	}

	public void setNumStudentsDI(int num) {
		numStudentsDI = num;
	}

	protected List secondaryCategoryIds = new LinkedList();

	public List getSecondaryCategoryIds() {
		return this.secondaryCategoryIds;
	}

	protected int id;

	public int getId() {
		return this.id;
	}

	public void setId(int value) {
		this.id = value;
	}

	protected boolean cancelled;

	public boolean isCancelled() {
		return this.cancelled;
	}

	public void setCancelled(boolean value) {
		this.cancelled = value;
	}

	/**
	 * Cached result of the last self check: null means the question passed, otherwise it holds the
	 * failure to rethrow.
	 */
	private RetriableException isSelfLegal;

	/**
	 * Cached failure of the first version found illegal during the last recalculation, or null.
	 */
	private RetriableException isDescendantsLegal = null;

	/**
	 * Database update
	 * 
	 * @return the int
	 * @throws CriticalException
	 *             the core exception
	 */
	public int updateDB() throws CriticalException {
		return DBConnect.updateQuestion(this);
	}

	/**
	 * Equal questions by id
	 */
	public boolean equals(Object obj) {
		// Only the id decides equality, matching hashCode, so list lookups such as contains and
		// remove in the factories match any question object with the same id.
		if (!(obj instanceof Question))
			return false;
		if (((Question) obj).getId() == this.getId())
			return true;
		return false;

	}

	/**
	 * HashCode by question ID
	 */
	public int hashCode() {
		return this.getId();
	}

	/**
	 * true if this Question has some versions associated
	 * with exams
	 * @return boolean
	 */
	public boolean hasVersionsInExams() {
		for (Iterator it = this.getVersions().iterator(); it.hasNext();) {
			Version ver = (Version) it.next();
			if (ver.isAppearInTests())
				return true;
		}
		return false;
	}

	/**
	 * Get activeVersion of the question, or the most recently updated version
	 * if no active one is set
	 * 
	 * @return the updated version
	 * @throws RetriableException
	 *             exception
	 * @throws CriticalException
	 */
	public Version getUpdatedVersion() throws RetriableException,
			CriticalException {
		// An explicit active version wins; otherwise the newest version by update time is chosen.
		if (this.getActiveVersionId() != null)
			return VersionsFactory.getInstance().getVersion(
					this.getActiveVersionId());
		Version updatedVersion;
		Iterator it = this.getVersions().iterator();

		// Seeds the search with the first version, so at least one version must exist when no
		// active version id is set.
		updatedVersion = (Version) it.next();
		/**
		 * Iterate over all versions to extract the newest
		 */
		while (it.hasNext()) {
			Version ver = (Version) it.next();
			// Only a strictly later update replaces the candidate, so on ties the earlier version
			// in list order is kept.
			if (ver.getUpdated().after(updatedVersion.getUpdated()))
				updatedVersion = ver;
		}
		return updatedVersion;
	}

	public ImageIcon getIcon() {
		try {
			this.isLegal();
			return GeneralParams.ICON_QUESTION;
		} catch (RetriableException e) {
			return GeneralParams.ICON_QUESTION_ILLEGAL;
		}
	}

	public boolean isSelfLegal() throws RetriableException {
		if (this.isSelfLegal != null)
			throw this.isSelfLegal;
		return true;
	}

	public boolean isLegal() throws RetriableException {
		// The question's own failure is reported before any version failure.
		if (this.isSelfLegal != null)
			throw this.isSelfLegal;
		if (this.isDescendantsLegal != null)
			throw this.isDescendantsLegal;
		return true;
	}

	public void recalculateLegality() throws CriticalException {
		// Versions are refreshed first because the self recalculation below reads their cached
		// legality; reversing the order would leave isDescendantsLegal based on stale version
		// state.
		this.recalculateDescendandsLegality();
		this.recalculateSelfLegality();
	}

	public void recalculateSelfLegality() throws CriticalException {
		this.isSelfLegal = null;
		// Checks run in order and only the first failing one is recorded; break search leaves the
		// block once the failure is stored.
		search: {
			try {
				if (this.getVersions().size() < 1) {
					throw new RetriableException(
							"Question " + this.getId() + " contains no version");
				}
				if (this.getActiveVersionId() == null) {
					throw new RetriableException("Question " + this.getId()
							+ " does not contain Active Version");
				}
				Category mainCat = CategoriesFactory.getInstance().getCategory(
						this.getMainCategoryId());
				for (Iterator it = this.getSecondaryCategoryIds().iterator(); it
						.hasNext();) {
					Category secCat = CategoriesFactory.getInstance()
							.getCategory(((Integer) it.next()).intValue());
					// isDescendant also returns true when both categories have the same id, so a
					// secondary category equal to the main one is rejected as well, e.g. main 5
					// with secondary 5.
					if (mainCat.isDescendant(secCat))
						throw new RetriableException("Question " + this.getId()
								+ "  contains secondary category "
								+ secCat.getFullName()
								+ " which is ancestor" + " of its main category "
								+ mainCat.getFullName());
				}
			} catch (RetriableException e) {
				CommandDispatcher.getIllegalObjects().add(this);
				this.isSelfLegal = e;
				break search;
			}
		}
		if (this.isSelfLegal == null)
			CommandDispatcher.getInstance().removeIllegalObject(this);
		// Keeps only the first version whose isLegal throws; later versions are not checked once
		// one fails.
		this.isDescendantsLegal = null;
		try {
			for (Iterator it = this.getVersions().iterator(); it.hasNext();) {
				((Version) it.next()).isLegal();
			}
		} catch (RetriableException e) {
			this.isDescendantsLegal = e;
		}
	}

	private void recalculateDescendandsLegality()
			throws CriticalException {
		for (Iterator it = this.getVersions().iterator(); it.hasNext();) {
			Version version = (Version) it.next();
			/**
			 * involves recalculation of all tree legalities
			 */
			version.recalculateLegality();
		}
	}

	public Element toElement(boolean exportDirection)
			throws RetriableException, CriticalException {

		Element quest = new Element("question");

		Element mainCatElement = new Element("mainCategory");
		Category mainCategory = CategoriesFactory.getInstance().getCategory(
				this.getMainCategoryId());
		// Stores the main category's slash path, e.g. a category Loops under Basics under the root
		// becomes /Basics/Loops.
		quest.addContent(mainCatElement.setText(mainCategory.getFullName()));

		// Written as the text true or false.
		quest.setAttribute("canceled", String.valueOf(this.isCancelled()));

		for (Iterator it = this.getVersions().iterator(); it.hasNext();) {
			Version ver = (Version) it.next();
			quest.addContent(ver.toElement(exportDirection));
		}

		return quest;
	}

	/**
	 * Comparable implementation Comparing by IDs
	 */
	public int compareTo(Object obj) {
		Question quest = (Question) obj;
		// Ascending by id, e.g. question 3 sorts before question 10 because the comparison is
		// numeric, not textual.
		return new Integer(this.getId()).compareTo(new Integer(quest.getId()));
	}

	public String toString() {
		return new StringBuffer("Question ").append(this.getId()).toString();
	}

}
