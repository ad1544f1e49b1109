/*
 * Script front end for questionSetMainCategory: it accepts no arguments and passes a parameterless
 * command of the same simple name to the dispatcher singleton.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command.question;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

public class QuestionSetMainCategory extends ScriptCommand {
	public QuestionSetMainCategory() {
		usage = "Should be: questionSetMainCategory";
	}

	@Override
	public void execute() throws MedException {
		assertMaxParams(0);
		
		// The name is fully qualified because this script class has the same simple name as the
		// command class.
		Command c = new il.ac.dorreno.cs.course236308.e3.med.command.question.QuestionSetMainCategory();
		CommandDispatcher.getInstance().run(c);
	}
}
