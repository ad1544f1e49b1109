package il.ac.dorreno.cs.course236308.e3.med.command.database;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.db.DBConnect;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.AnswersFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.QuestionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestAnswersFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestRepliesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTakersFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.VersionsFactory;

public class DatabaseDelete extends Command {
	@Override
	public void execute() throws CriticalException, RetriableException {
		DBConnect.deleteDatabase();
		AnswersFactory.getInstance().resetMaxId();
		VersionsFactory.getInstance().resetMaxId();
		QuestionsFactory.getInstance().resetMaxId();
		CategoriesFactory.getInstance().resetMaxId();
		TestsFactory.getInstance().resetMaxId();
		TestVersionsFactory.getInstance().clear();
		TestAnswersFactory.getInstance().clear();
		TestTakersFactory.getInstance().clear();
		TestRepliesFactory.getInstance().clear();
		CommandDispatcher.getInstance().init();
		MedReporter.report("# DB was successfully cleared");
	}
}
