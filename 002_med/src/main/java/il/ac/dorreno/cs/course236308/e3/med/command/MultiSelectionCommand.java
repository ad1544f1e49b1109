/*
 * Groups several commands into one undoable step. execute() runs each list entry in order through
 * runAndPush, so a failure undoes the entries already run, and undo() reverses all of them newest
 * first.
 */
package il.ac.dorreno.cs.course236308.e3.med.command;

import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;

import java.util.Iterator;
import java.util.List;

public class MultiSelectionCommand extends Command {
	
	private List commandsList;
	
	public MultiSelectionCommand(final List commandsList) {
		this.commandsList = commandsList;
	}
	
	@Override
	public void execute() throws RetriableException, CriticalException {

		if (commandsList == null) {
			return;
		}

		for (final Iterator it = commandsList.iterator(); it.hasNext();) {
			final Command command = (Command) it.next();
			runAndPush(command);
		}

	}

	@Override
	public String toString() {

		if (commandsList == null) {
			return "Empty commands List";
		}

		// A single command is shown by its own text. Otherwise the texts are joined as HTML lines,
		// and an empty list gives only the heading.
		if (commandsList.size() == 1) {
			return commandsList.iterator().next().toString();
		}

		String result = "<html>Performed commands:";

		for (final Iterator it = commandsList.iterator(); it.hasNext();) {
			final Command command = (Command) it.next();
			result += "<br>" + command.toString();
		}
		result += "</html>";

		return result;
	}

}
