/*
 * Sets a version's updated date and keeps the previous one for undo; the body, comment and
 * language commands run it as a nested step when they change a field.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.version;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class VersionSetUpdatedDate extends Command {
	private Version version;
	private Calendar updatedDate;
	private Calendar oldUpdatedDate;

	public VersionSetUpdatedDate(Version version) {
		this.version = version;
		// The timestamp is taken when the command is built, not when execute runs.
		this.updatedDate = new GregorianCalendar(); // get now Date
	}

	protected void execute() throws RetriableException, CriticalException {

		if (version == null)
			throw new RetriableException(
					"Can't execute no current version defined");

		if (version.isLocked())
			throw new RetriableException(
					"Can't update version updated Date - locked version");

		oldUpdatedDate = version.getUpdated();
		version.setUpdated(updatedDate);
	}

	/**
	 * Restores the saved date on the object only; unlike the field commands, this undo calls
	 * neither updateDB nor super.undo.
	 */
	public void undo() throws CriticalException {
		version.setUpdated(oldUpdatedDate);
	}

	public String toString() {
		return "Set version updated date ";
	}
}
