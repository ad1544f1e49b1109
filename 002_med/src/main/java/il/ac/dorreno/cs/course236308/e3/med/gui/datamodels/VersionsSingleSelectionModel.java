package il.ac.dorreno.cs.course236308.e3.med.gui.datamodels;

import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;

import java.util.List;

import javax.swing.DefaultSingleSelectionModel;

/**
 * Selection model of the version tabs in the category panel; tab i shows version i of the
 * question's version list
 */
public class VersionsSingleSelectionModel extends DefaultSingleSelectionModel {
	/**
	 * the question whose versions are shown in the tabs
	 */
	private Question question = new Question();

	/**
	 * sets the question whose versions are shown; no change is fired
	 */
	public void setQuestion(Question question) {
		this.question = question;
	}

	/**
	 * @return the question's versions, in the question's own order
	 */
	public List getVersions() {
		// Read from the question on every call, so tab indexes follow its current list.
		return question.getVersions();
	}

	/**
	 * @return the id of the question's active version, or null if none
	 */
	public Integer getActiveVersionId() {
		return question.getActiveVersionId();
	}

	/**
	 * @return the version in the given tab; throws when the index is out of range
	 */
	public Version getVersionByIndex(int index) {
		return (Version)getVersions().get(index);
	}

	/**
	 * @return the version in the selected tab; throws when no tab is selected
	 */
	public Version getSelectedVersion() {
		// With no selection the index is -1, and get(-1) throws IndexOutOfBoundsException.
		return getVersionByIndex(getSelectedIndex());
	}

	/**
	 * Selects a tab (-1 for none). An index past the last version throws
	 * IndexOutOfBoundsException before any listener is told.
	 */
	public void setSelectedIndex(int index) {
		// Only the upper bound is checked; -1 clears the selection. Example: with 3 versions, 2
		// selects the last tab and 3 throws.
		if (index >= getVersions().size())
			throw new IndexOutOfBoundsException("No version at index " + index);
		// Listeners are told only when the index actually changes.
		super.setSelectedIndex(index);
	}
}
