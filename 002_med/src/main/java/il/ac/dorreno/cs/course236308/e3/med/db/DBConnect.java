package il.ac.dorreno.cs.course236308.e3.med.db;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.answer.DeleteAnswer;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.answer.GetAnswer;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.answer.GetAnswersOfVersion;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.answer.StoreAnswer;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.answer.UpdateAnswer;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.category.AddLinkToQuestion;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.category.CreateRootCategory;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.category.DeleteCategory;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.category.GetCategoriesOfCategory;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.category.GetCategoriesOfQuestion;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.category.GetCategory;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.category.GetRootCategoryId;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.category.RemoveLinkToQuestion;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.category.StoreCategory;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.category.UpdateCategory;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.database.ClearTable;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.grading.CountFailedTestTakers;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.grading.PercentTestAnswerOfTakers;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.grading.PercentTestAnswerOfVersionReplies;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.grading.TestTakerGrade;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.question.DeleteQuestion;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.question.GetLinksToQuestionsOfCategory;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.question.GetQuestion;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.question.GetQuestionsOfCategory;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.question.StoreQuestion;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.question.UpdateQuestion;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.test.DeleteTest;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.test.GetAllTestsIds;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.test.GetTest;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.test.StoreTest;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.test.UpdateTest;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.test.answer.DeleteTestAnswer;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.test.answer.GetTestAnswer;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.test.answer.GetTestAnswersOfVersion;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.test.answer.StoreTestAnswer;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.test.answer.UpdateTestAnswer;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.test.reply.DeleteTestReply;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.test.reply.GetAllTestReplies;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.test.reply.GetTestReply;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.test.reply.StoreTestReply;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.test.reply.UpdateTestReply;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.test.taker.DeleteTestTaker;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.test.taker.GetAllTestTakers;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.test.taker.GetTestTaker;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.test.taker.StoreTestTaker;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.test.taker.UpdateTestTaker;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.test.version.DeleteTestVersion;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.test.version.GetTestVersion;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.test.version.GetTestVersionsOfTest;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.test.version.StoreTestVersion;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.test.version.UpdateTestVersion;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.version.DeleteVersion;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.version.GetVersion;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.version.GetVersionsOfQuestion;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.version.StoreVersion;
import il.ac.dorreno.cs.course236308.e3.med.db.queries.version.UpdateVersion;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.AnswersFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.QuestionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestAnswer;
import il.ac.dorreno.cs.course236308.e3.med.model.TestAnswersFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestRepliesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestReply;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTaker;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTakersFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.model.VersionsFactory;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This class is responsible for connection to the Data Base and to load it's records into memory.
 *
 */
public class DBConnect {
	/**
	 * These are set by databaseOpen and stay null until then. Every query and command needs that
	 * call to have succeeded first.
	 */
	private static String dsn = null;
	private static String user = null;
	private static String password = null;
    /**
     * This is the single connection shared by executeQuery and executeCommand.
     */
    private static Connection connection = null;

	/**
	 * Only static members exist, so no instances are created.
	 */
	private DBConnect(){}
	
	 
	/**
	 * A command who executes the action of connecting to the database
	 * @param dsn
	 * @param user
	 * @param password
	 * @throws RetriableException
	 * @throws CriticalException
	 */
    public static synchronized void databaseOpen(String dsn,String user,String password) throws RetriableException,CriticalException{
        try {
    		// Loading the ODBC bridge driver class registers it with DriverManager, which must
    		// happen before getConnection is called.
    		Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");   
    		// The credentials are kept because invariantCheckerOK and deleteDatabase open their
    		// own connections with them. They are stored before connecting, so a failed connection
    		// still leaves them set.
    		DBConnect.dsn = dsn;
        	DBConnect.user = user;
        	DBConnect.password = password;
			connection = DriverManager.getConnection("jdbc:odbc:" + dsn, user, password);
			initDB();
		} catch (ClassNotFoundException e) {
			throw new CriticalException("Loading JDBC Driver Failed, error message: " + e.getMessage());
		}
		 catch (SQLException e1) {
			throw new CriticalException("Connection to DB Failed, error message: " + e1.getMessage());
		}
    }
    
    /**
     * Loads the database records into memory and initializes the command dispatcher
     * @throws RetriableException
     * @throws CriticalException
     */
    private static void initDB() throws RetriableException,CriticalException{
    	// Clears ids and cached items from any earlier database before loading, so that records
    	// from two databases are never mixed.
    	emptyMemory();
    	// Forcing initizizations
    	CategoriesFactory.getInstance().getRootCategory();
    	// Tests, takers and replies are loaded eagerly here. The categories are loaded by the
    	// getRootCategory call above.
    	TestsFactory.getInstance().loadAllTests();
    	TestTakersFactory.getInstance().loadAllTestTakers();
    	TestRepliesFactory.getInstance().loadAllTestReplies();
    	
		// Recalculating legality of loaded items
    	CategoriesFactory.getInstance().getRootCategory().recalculateLegality();
    	Iterator it = TestsFactory.getInstance().getAllTestIds().iterator();
    	while (it.hasNext()){
    		TestsFactory.getInstance().getTest((Integer) it.next()).recalculateLegality();
    	}
    	
		// The dispatcher is initialised last, once all records are already in memory.
		CommandDispatcher.getInstance().init();
    }
   

    /**
     * Empties the records and ids that an earlier database, or the one just cleared, left in memory
     */
    public static void emptyMemory() {
    	// The first five factories only have their maximum id reset. The remaining four have their
    	// contents cleared.
    	AnswersFactory.getInstance().resetMaxId();
    	VersionsFactory.getInstance().resetMaxId();
    	QuestionsFactory.getInstance().resetMaxId();
    	CategoriesFactory.getInstance().resetMaxId();
    	TestsFactory.getInstance().resetMaxId();
    	TestVersionsFactory.getInstance().clear();
    	TestAnswersFactory.getInstance().clear();
    	TestTakersFactory.getInstance().clear();
    	TestRepliesFactory.getInstance().clear();
    }

    /**
     * Handling the queries of commands
     * @param query
     * @return number of affected rows
     * @throws CriticalException
     */
    private static synchronized int executeCommand(Query query) throws CriticalException {
    	try {
    		// Every public method is synchronized on the class, so only one statement at a time
    		// uses this single shared connection.
    		Statement stmt = connection.createStatement();
			int effectedRows = stmt.executeUpdate(query.getText());
			stmt.close();
			return effectedRows;
		}
		catch (SQLException e) {
			throw new CriticalException("Connection to DB Failed, errorr message: " + e.getMessage());
		}
    }

    /**
     * Handling  the queries of the queries
     * @param query
     * @return the result set of the query
     * @throws CriticalException
     */
    private static synchronized ResultSet executeQuery(Query query) throws CriticalException {
    	try{
	        Statement stmt = connection.createStatement();
	        return stmt.executeQuery(query.getText());
    	}catch(SQLException e){
    		throw new CriticalException("Connection to DB FAILED, error message: " + e.getMessage());
    	}
    }

    /**
     * Fetches the owning Statement before closing the set, since the set cannot be asked for it
     * afterwards. Closing that Statement releases the one opened in executeQuery.
     */
    private static void closeResultSet(ResultSet rs) {
    	try {
    		Statement stmt = rs.getStatement();
    		rs.close();
    		if (stmt != null) {
    			stmt.close();
    		}
    	} catch (SQLException e) {
    		// the data was already read, nothing more to do
    	}
    }
   
    /**
     * Reads the first column of the next row. It deliberately does not close rs, because
     * resultSetToIntList calls it repeatedly on the same set. Single-value callers such as
     * getRootCategoryId and countFailedTestTakers close it themselves in a finally block.
     */
    private static synchronized int resultSetToInt(ResultSet rs) throws RetriableException {
        try {
        	// The boolean from next() is ignored. With no row, getInt throws, and that surfaces as
        	// RetriableException.
        	rs.next();
        	return rs.getInt(1);
		} catch (SQLException e) {
			throw new RetriableException("Could not retrieve Int from DB");
		}
    }
    
    /**
     * Unlike resultSetToInt, this always closes rs, so callers such as getTestTakerGrade must not
     * close it again.
     */
    private static synchronized double resultSetToDouble(ResultSet rs) throws RetriableException{
    	try{
    		rs.next();
    		return rs.getDouble(1);
    	}catch(SQLException e){
    		throw new RetriableException("Could not retrieve Double from DB");
    	}finally{
    		closeResultSet(rs);
    	}
    }
    
    private static synchronized Answer resultSetToAnswer(ResultSet rs) throws RetriableException {
		Answer ans = new Answer();
        try {
        	// The result of next() is not checked. If the id matches no row, the first getter
        	// throws and the caller gets RetriableException rather than null. The other single-row
        	// mappers behave the same way.
        	rs.next();
        	ans.setId(rs.getInt("ID"));
        	ans.setVersionId(rs.getInt("VersionID"));
        	ans.setText(rs.getString("Text"));
        	ans.setLanguage(rs.getString("Language"));
        	ans.setNotes(rs.getString("Notes"));
        	// getByte limits the ordinal to the range -128 to 127.
        	ans.setOrdinal(rs.getByte("Ordinal"));
        	
        	ans.setMixable(rs.getBoolean("Mixable"));
        	
        	// getObject is used so that a SQL NULL stays null; getDouble would turn it into 0.0.
        	// The cast assumes the driver returns Double for these columns.
        	ans.setAvgGrade((Double)rs.getObject("AvgGrade"));
        	ans.setAvgPercentage((Double)rs.getObject("AvgPercentage"));
        	ans.setAvgCorrelation((Double)rs.getObject("AvgCorrelation"));
        	
        	return ans;
        	
		} catch (SQLException e) {
			throw new RetriableException("Could not retrieve Answer from DB");
		} finally {
			closeResultSet(rs);
		}
    }
    
    private static synchronized Version resultSetToVersion(ResultSet rs) throws RetriableException {
		Version ver = new Version();
        try {
        	rs.next();
        	ver.setId(rs.getInt("ID"));
        	ver.setQuestionId(rs.getInt("QuestionID"));
        	
        	// Read with getInt, so a NULL here is stored as 0.
        	ver.setCorrectAnswerId(rs.getInt("CorrectAnswerId"));
        	
        	ver.setBody(rs.getString("Body"));
        	ver.setLanguage(rs.getString("Language"));
        	ver.setNotes(rs.getString("Notes"));
        	// GregorianCalendar counts months from 0, so the stored month is shifted down by one.
        	// For example, a stored 1 becomes 0, which is January.
        	GregorianCalendar updated = new GregorianCalendar(rs.getInt("yu"), rs.getInt("mthu")-1, rs.getInt("du"), rs.getInt("hu"), rs.getInt("minu"), rs.getInt("su"));
        	ver.setUpdated(updated);
        	GregorianCalendar created = new GregorianCalendar(rs.getInt("yc"), rs.getInt("mthc")-1, rs.getInt("dc"), rs.getInt("hc"), rs.getInt("minc"), rs.getInt("sc"));
        	ver.setCreated(created);
        	
        	ver.setAvgDifficulty((Double)rs.getObject("AvgDifficulty"));
        	ver.setAvgDI((Double)rs.getObject("AvgDI"));
        	
        	return ver;
        	
		} catch (SQLException e) {
			throw new RetriableException("Could not retrieve Version from DB");
		} finally {
			closeResultSet(rs);
		}
    }
    
    /**
     * Collects the first column of every row. The loop has no explicit end: resultSetToInt throws
     * RetriableException once reading past the last row fails, and that exception is the normal
     * exit. An empty result gives an empty list. Any other read error also just ends the list
     * early instead of propagating.
     */
    private static synchronized List resultSetToIntList(ResultSet rs){
    	List list = new LinkedList();
    	
        try {
        	// Each pass advances one row. The exception caught below is what terminates the loop.
        	while (true){
        		list.add(new Integer(resultSetToInt(rs)));
        	}
		} catch (RetriableException e) {
			return list;
		} finally {
			closeResultSet(rs);
		}
    }
    
    private static synchronized Question resultSetToQuestion(ResultSet rs) throws RetriableException{
    	Question quest = new Question();
    	
    	try {
    		rs.next();
    		quest.setId(rs.getInt("Id"));
    		quest.setMainCategoryId(rs.getInt("MainCategoryID"));
    		// The cast keeps a NULL active version as null rather than 0.
    		quest.setActiveVersionId((Integer)rs.getObject("ActiveVersionId"));
    		quest.setCancelled(rs.getBoolean("Cancelled"));
    		quest.setOrdinal(rs.getInt("Ordinal"));
    		
    		return quest;
		} catch (SQLException e) {
			throw new RetriableException("Could not retrieve Question from DB");
		} finally {
			closeResultSet(rs);
		}
    }
    
    private static synchronized Category resultSetToCategory(ResultSet rs) throws RetriableException{
    	Category category = new Category();
    	try {
    		rs.next();
    		category.setId(rs.getInt("Id"));
    		// The cast keeps a NULL parent as null rather than 0.
    		category.setParentID((Integer)rs.getObject("ParentID"));
    		category.setName(rs.getString("Name"));
    		category.setComment(rs.getString("Comment"));
    		category.setOrdinal(rs.getInt("Ordinal"));
    		
    		return category;

		} catch (SQLException e) {
			throw new RetriableException("Could not retrieve category from DB");
		} finally {
			closeResultSet(rs);
		}
    }
    
    private static synchronized Test resultSetToTest(ResultSet rs) throws RetriableException {
		Test test = new Test();
        try {
        	rs.next();
        	test.setId(rs.getInt("ID"));
        	test.setCourseName(rs.getString("CourseName"));
        	// The same shift applies here: month values are shifted down by one for
        	// GregorianCalendar's 0-based months.
        	GregorianCalendar updated = new GregorianCalendar(rs.getInt("yu"), rs.getInt("mthu")-1, rs.getInt("du"), rs.getInt("hu"), rs.getInt("minu"), rs.getInt("su"));
        	test.setUpdated(updated);
        	GregorianCalendar created = new GregorianCalendar(rs.getInt("yc"), rs.getInt("mthc")-1, rs.getInt("dc"), rs.getInt("hc"), rs.getInt("minc"), rs.getInt("sc"));
        	test.setCreated(created);
        	
        	test.setDescription1(rs.getString("Description1"));
        	test.setDescription2(rs.getString("Description2"));
        	GregorianCalendar date = null;
        	// Checked through getObject because getInt returns 0 for NULL. A test with no date
        	// keeps date as null instead of getting a calendar built from zeros.
        	if (rs.getObject("Date") != null){
        		date = new GregorianCalendar(rs.getInt("yd"), rs.getInt("mthd")-1, rs.getInt("dd"), rs.getInt("hd"), rs.getInt("mind"), rs.getInt("sd"));
        	}
        	test.setDate(date);
        	test.setInstructions(rs.getString("Instructions"));
        	
        	test.setStatus(rs.getString("Status"));
        	
        	test.setMinGrade(rs.getInt("MinGrade"));
        	test.setMaxGrade(rs.getInt("MaxGrade"));
        	test.setPassingGrade(rs.getInt("PassingGrade"));
        	
        	test.setFactorConstA(rs.getDouble("FactorConstA"));
        	test.setFactorConstB(rs.getDouble("FactorConstB"));

        	return test;
        	
		} catch (SQLException e) {
			throw new RetriableException("Could not retrieve test from DB");
		}
    }
    
    private static synchronized TestVersion resultSetToTestVersion(ResultSet rs) throws RetriableException, CriticalException {
		TestVersion testVersion = new TestVersion();
        try {
        	rs.next();
        	// The row holds only the version id. The full Version is loaded through
        	// VersionsFactory while rs is still open, which is why this mapper also declares
        	// CriticalException.
        	testVersion.setTestId(rs.getInt("ExamID"));
        	int versionId = rs.getInt("VersionID");       	
        	testVersion.setVersion(VersionsFactory.getInstance().getVersion(versionId));
        	
        	testVersion.setFullCategoryName(rs.getString("FullCategoryName"));
        	
        	// getObject keeps a NULL weight, difficulty or DI as null rather than 0.0.
        	testVersion.setWeight((Double)rs.getObject("Weight"));

        	testVersion.setDifficulty((Double)rs.getObject("Difficulty"));
        	testVersion.setDI((Double)rs.getObject("DI"));
        	
        	return testVersion;
        	
		} catch (SQLException e) {
			throw new RetriableException("Could not retrieve test version from DB");
		} finally {
			closeResultSet(rs);
		}
    }
    
    private static synchronized TestAnswer resultSetToTestAnswer(ResultSet rs) throws RetriableException {
		TestAnswer testAnswer = new TestAnswer();
        try {
        	rs.next();
        	testAnswer.setAnswerId(rs.getInt("AnswerID"));
        	testAnswer.setTestId(rs.getInt("ExamID"));
        	// getByte limits the weight to the range -128 to 127.
        	testAnswer.setWeight(rs.getByte("Weight"));
        	
        	return testAnswer;
        	
		} catch (SQLException e) {
			throw new RetriableException("Could not retrieve test from DB");
		}
    }
    
    /**
     * Like resultSetToTest and resultSetToTestReply, this leaves rs open.
     * resultSetToTestTakersList reads several rows through it, and getTestTaker closes the set
     * itself.
     */
    private static synchronized TestTaker resultSetToTestTaker(ResultSet rs) throws RetriableException{
    	TestTaker tt = new TestTaker();
    	try {
    		rs.next();
        	tt.setId(rs.getString("ID"));
        	tt.setTestId(rs.getInt("ExamID"));
        	tt.setName(rs.getString("Name"));
        	tt.setNotebookNumber(rs.getInt("NotebookNumber"));
        	
        	return tt;
    	}catch (SQLException e) {
			throw new RetriableException("Could not retrieve Test Taker from DB");
		}
    }
    
    private static synchronized List resultSetToTestTakersList(ResultSet rs){
    	List list = new LinkedList();
    	
    	try {
			// Ends when resultSetToTestTaker throws after the last row. With no rows the list is
			// empty.
			while (true){
				list.add(resultSetToTestTaker(rs));
			}
		} catch (RetriableException e) {
			return list;
		} finally {
			closeResultSet(rs);
		}
    }
    
    private static synchronized TestReply resultSetToTestReply(ResultSet rs) throws RetriableException{
    	TestReply tr = new TestReply();
    	
    	try{
    		rs.next();
    		tr.setTestTakerId(rs.getString("ExamTakerID"));
    		tr.setTestId(rs.getInt("ExamID"));
    		tr.setAnswerId(rs.getInt("AnswerId"));
    		tr.setAnswerText(rs.getString("AnswerText"));
    		
    		return tr;
    	}catch (SQLException e){
    		throw new RetriableException("Could not retrieve Test Reply from DB");
    	}
    }
    
    private static synchronized List resultSetToTestReplyList(ResultSet rs){
    	List list = new LinkedList();
    	try{
    		// Ends when resultSetToTestReply throws after the last row. With no rows the list is
    		// empty.
    		while (true){
    			list.add(resultSetToTestReply(rs));
    		}
    	}catch (RetriableException e){
    		return list;
    	}finally{
    		closeResultSet(rs);
    	}
    }
    
    /**
	 * Ensures that data base has no invariance violations.
	 * Goes through all predefined stored procedures that begin with "Illegal" and executing them.
	 * If a query returns a result it means a violation have occurred and an appropriate exception is thrown.
	 * @throws RetriableException
	 */
    public static synchronized boolean invariantCheckerOK() throws RetriableException{
    	try{
    		Connection myconnection = DriverManager.getConnection("jdbc:odbc:" + dsn, user, password);

    		// Uses its own connection, built from the credentials saved by databaseOpen. Column 3
    		// of the procedure metadata is the procedure name.
    		ResultSet procedures = myconnection.getMetaData().getProcedures(null, null, "%");
    		
    		while (procedures.next()){
    			String procName = procedures.getString(3);
    			// if current procedure is an illegal check, execute it
    			if (procName.startsWith("Illegal")) {
    				String sql = "{call " + procName + "('') }";
    				ResultSet data = myconnection.prepareCall(sql).executeQuery();
    				
    				// A single returned row is enough to report a violation. The check stops at
    				// the first failing procedure.
    				if (data.next()){
    					throw new RetriableException("DB invarinat violation in query:"+procName);
    				}
    			}
    		}
    		myconnection.close();
    		
    	}
    	catch (SQLException e){
    		throw new RetriableException("DB invariant failed, error:" + e.getMessage());
    	} 
    	
    	// Returns true only when every check passed. Any violation or SQL error throws instead, so
    	// false is never returned.
    	return true;
    }
    
    /**
     * Clears all the tables of the database, getting their names
     * from the database metadata.
     * After clearing the tables we return the database to initial state using createRootCategory command.
     * @throws CriticalException
     * @throws RetriableException
     */
	public static synchronized void deleteDatabase() throws CriticalException, RetriableException {
    	try {
    		Connection myconnection = DriverManager.getConnection("jdbc:odbc:" + dsn, user, password);

    		// Restricting to type "TABLE" skips views and system tables. Column 3 of the table
    		// metadata is the table name.
    		ResultSet rs = myconnection.getMetaData().getTables(null, null, "%", new String[] { "TABLE" });
    		
    		while (rs.next()){
    			// The clearing itself runs on the shared connection through executeCommand. The
    			// separate connection is used only for the metadata listing.
    			executeCommand(new ClearTable(rs.getString(3)));
    		}
    		
    		// Insert Root category into newly cleared database
    		executeCommand(new CreateRootCategory());
    		myconnection.close();
    	} 
		catch (SQLException e) {
			throw new RetriableException("DatabaseDelete command failed with the following message:" + e.getMessage());
		}
    }

	

	/**
	 * @param id
	 * @return an answer by a certain id
	 * @throws RetriableException
	 * @throws CriticalException
	 */
	public static synchronized Answer getAnswer(int id) throws RetriableException, CriticalException {
		// resultSetToAnswer closes the set, so nothing is closed here.
		return resultSetToAnswer(executeQuery(new GetAnswer(id)));
	}

	/**
	 * @param ver
	 * @return a list of answers' Ids of a defined version
	 * @throws CriticalException
	 */
	public static synchronized List getAnswerIdsOfVersion(Version ver) throws CriticalException {
		return resultSetToIntList(executeQuery(new GetAnswersOfVersion(ver)));
	}

	/**
	 * @param ans
	 * @return '0' if the ans doesn't exist
	 * @throws CriticalException
	 */
	public static synchronized int updateAnswer(Answer ans) throws CriticalException {
		return executeCommand(new UpdateAnswer(ans));
	}

	/**
	 * @param ver
	 * @param ans
	 * @return'0' if the ans already exists
	 * @throws CriticalException
	 */
	public static synchronized int storeAnswer(Version ver, Answer ans) throws CriticalException {
		return executeCommand(new StoreAnswer(ver, ans));
	}

	/**
	 * @param id
	 * @return'0' if the answer does not exist
	 * @throws CriticalException
	 */
	public static synchronized int deleteAnswer(int id) throws CriticalException {
		return executeCommand(new DeleteAnswer(id));
	}
	
	/**
	 * @param id
	 * @return version by id
	 * @throws RetriableException
	 * @throws CriticalException
	 */
	public static synchronized Version getVersion(int id) throws RetriableException, CriticalException {
		// resultSetToVersion closes the set itself.
		return resultSetToVersion(executeQuery(new GetVersion(id)));
	}

	/**
	 * @param quest
	 * @return return a list of versions' Ids of question
	 * @throws CriticalException
	 */
	public static synchronized List getVersionIdsOfQuestion(Question quest) throws CriticalException {
		return resultSetToIntList(executeQuery(new GetVersionsOfQuestion(quest)));
	}

	/**
	 * @param ver
	 * @return '0' if the version doesn't exist
	 * @throws CriticalException 
	 */
	public static synchronized int updateVersion(Version ver) throws CriticalException {
		return executeCommand(new UpdateVersion(ver));
	}

	/**
	 * @param quest
	 * @param ver
	 * @return'0' if the version already exists
	 * @throws CriticalException
	 */
	public static synchronized int storeVersion(Question quest, Version ver) throws CriticalException {
		return executeCommand(new StoreVersion(quest, ver));
	}
	
	/**
	 * @param id
	 * @return'0' if the version does not exist
	 * @throws CriticalException
	 */
	public static synchronized int deleteVersion(int id) throws CriticalException {
		return executeCommand(new DeleteVersion(id));
	}
	
	
	/**
	 * @param id
	 * @return question by id
	 * @throws RetriableException
	 * @throws CriticalException
	 */
	public static synchronized Question getQuestion(int id) throws RetriableException, CriticalException {
		return resultSetToQuestion(executeQuery(new GetQuestion(id)));
	}

	/**
	 * @param cat
	 * @return list of question ids of category
	 * @throws CriticalException
	 */
	public static synchronized List getQuestionIdsOfCategory(Category cat) throws CriticalException {
		return resultSetToIntList(executeQuery(new GetQuestionsOfCategory(cat)));
	}
	
	/**
	 * @param cat
	 * @return return a list of questions in the keyWord category of cat
	 * @throws CriticalException
	 */
	public static synchronized List getLinksToQuestionsOfCategory(Category cat) throws CriticalException {
		return resultSetToIntList(executeQuery(new GetLinksToQuestionsOfCategory(cat)));
	}

	/**
	 * @param quest
	 * @return '0' if the question doesn't exist
	 * @throws CriticalException
	 */
	public static synchronized int updateQuestion(Question quest) throws CriticalException {
		return executeCommand(new UpdateQuestion(quest));
	}

	/**
	 * @param mainCategory
	 * @param quest
	 * @return returns '0' if the question already exists
	 * @throws CriticalException
	 */
	public static synchronized int storeQuestion(Category mainCategory, Question quest) throws CriticalException {
		return executeCommand(new StoreQuestion(mainCategory, quest));
	}
	
	/**
	 * @param id
	 * @return '0' if the question does not exist
	 * @throws CriticalException
	 */
	public static synchronized int deleteQuestion(int id) throws CriticalException {
		return executeCommand(new DeleteQuestion(id));
	}

	
	/**
	 * @param id
	 * @return Category by id
	 * @throws RetriableException
	 * @throws CriticalException
	 */
	public static synchronized Category getCategory(int id) throws RetriableException, CriticalException {
		return resultSetToCategory(executeQuery(new GetCategory(id)));
	}

	/**
	 * @param quest
	 * @return list of category ids of quest
	 * @throws CriticalException
	 */
	public static synchronized List getCategoryIdsOfQuestion(Question quest) throws CriticalException {
		return resultSetToIntList(executeQuery(new GetCategoriesOfQuestion(quest)));
	}

	/**
	 * @param parent
	 * @return list of Categories of parent
	 * @throws CriticalException
	 */
	public static synchronized List getCategoryIdsOfCategory(Category parent) throws CriticalException {
		return resultSetToIntList(executeQuery(new GetCategoriesOfCategory(parent)));
	}
	
	/**
	 * @return id of root category
	 * @throws RetriableException
	 * @throws CriticalException
	 */
	public static synchronized int getRootCategoryId() throws RetriableException, CriticalException {
		ResultSet rs = executeQuery(new GetRootCategoryId());
		try {
			// resultSetToInt leaves rs open, hence the finally block.
			return resultSetToInt(rs);
		} finally {
			closeResultSet(rs);
		}
	}

	/**
	 * @param cat
	 * @return '0' if the category doesn't exist
	 * @throws CriticalException
	 */
	public static synchronized int updateCategory(Category cat) throws CriticalException {
		return executeCommand(new UpdateCategory(cat));
	}

	/**
	 * @param parentCategory
	 * @param category
	 * @return '0' if already exist
	 * @throws CriticalException
	 */
	public static synchronized int storeCategory(Category parentCategory,Category category) throws CriticalException {
		return executeCommand(new StoreCategory(parentCategory, category));
	}
	
	/**
	 * Add a keyWord category link to the question
	 * @param secondaryCategory
	 * @param quest
	 * @return number of affected rows
	 * @throws CriticalException
	 */
	public static synchronized int addLinkToQuestion(Category secondaryCategory, Question quest) throws CriticalException {
		return executeCommand(new AddLinkToQuestion(secondaryCategory, quest));
	}
	
	/**
	 * @param secondaryCategory
	 * @param quest
	 * @return '0' if the secondaryCategory is doesn't exist in quest's keyWords
	 * @throws CriticalException
	 */
	public static synchronized int removeLinkToQuestion(Category secondaryCategory, Question quest) throws CriticalException {
		return executeCommand(new RemoveLinkToQuestion(secondaryCategory, quest));
	}
	
	/**
	 * @param id
	 * @return '0' if the category does not exist
	 * @throws CriticalException
	 */
	public static synchronized int deleteCategory(int id) throws CriticalException {
		return executeCommand(new DeleteCategory(id));
	}
	

	/**
	 * @param testId
	 * @param answerId
	 * @return a certain TestAnswer of a Certain TestId and AnswerId
	 * @throws RetriableException
	 * @throws CriticalException
	 */
	public static synchronized TestAnswer getTestAnswer(int testId, int answerId) throws RetriableException, CriticalException {
		ResultSet rs = executeQuery(new GetTestAnswer(testId, answerId));
		try {
			// resultSetToTestAnswer does not close rs, so it is closed here.
			return resultSetToTestAnswer(rs);
		} finally {
			closeResultSet(rs);
		}
	}

	/**
	 * @param testVer
	 * @return a list of testAnswer's Ids of a certain testVersion
	 * @throws CriticalException
	 */
	public static synchronized List getTestAnswerIdsOfVersion(TestVersion testVer) throws CriticalException {
		return resultSetToIntList(executeQuery(new GetTestAnswersOfVersion(testVer)));
	}
	

	/**
	 * @param testAnswer
	 * @return '0' if already exists
	 * @throws CriticalException
	 */
	public static synchronized int storeTestAnswer(TestAnswer testAnswer) throws CriticalException {
		return executeCommand(new StoreTestAnswer(testAnswer));
	}

	
	/**
	 * @param testAnswer
	 * @return '0' if the TestAnswer doesn't exist
	 * @throws CriticalException
	 */
	public static synchronized int updateTestAnswer(TestAnswer testAnswer) throws CriticalException {
		return executeCommand(new UpdateTestAnswer(testAnswer));
	}
	
	
	/**
	 * @param testAnswer
	 * @return '0' if the TestAnswer doesn't exist
	 * @throws CriticalException
	 */
	public static synchronized int deleteTestAnswer(TestAnswer testAnswer) throws CriticalException {
		return executeCommand(new DeleteTestAnswer(testAnswer));
	}
	
	
	/**
	 * @param testId
	 * @param versionId
	 * @return Test Version by Test id and Version
	 * @throws RetriableException
	 * @throws CriticalException
	 */
	public static synchronized TestVersion getTestVersion(int testId, int versionId) throws RetriableException, CriticalException {
		// resultSetToTestVersion closes the set itself.
		return resultSetToTestVersion(executeQuery(new GetTestVersion(testId, versionId)));
	}

	/**
	 * @param test
	 * @return List of TestVersion ids of certain exam
	 * @throws CriticalException
	 */
	public static synchronized List getTestVersionIdsOfTest(Test test) throws CriticalException {
		return resultSetToIntList(executeQuery(new GetTestVersionsOfTest(test)));
	}

	/**
	 * @param testVersion
	 * @return '0' if already exists
	 * @throws CriticalException
	 */
	public static synchronized int storeTestVersion(TestVersion testVersion) throws CriticalException {
		return executeCommand(new StoreTestVersion(testVersion));
	}
	
	/**
	 * @param testVersion
	 * @return '0' if the TestVersion doesn't exist
	 * @throws CriticalException
	 */
	public static synchronized int updateTestVersion(TestVersion testVersion) throws CriticalException {
		return executeCommand(new UpdateTestVersion(testVersion));
	}

	/**
	 * @param testVersion
	 * @return '0' if the Test Version does not exist
	 * @throws CriticalException
	 */
	public static synchronized int deleteTestVersion(TestVersion testVersion) throws CriticalException {
		return executeCommand(new DeleteTestVersion(testVersion));
	}
	

	/**
	 * @param id
	 * @return Test by id
	 * @throws RetriableException
	 * @throws CriticalException
	 */
	public static synchronized Test getTest(int id) throws RetriableException, CriticalException {
		ResultSet rs = executeQuery(new GetTest(id));
		try {
			// resultSetToTest does not close rs, so it is closed here.
			return resultSetToTest(rs);
		} finally {
			closeResultSet(rs);
		}
	}
	
	/**
	 * @return List of all tests ids
	 * @throws CriticalException
	 */
	public static synchronized List getAllTestIds() throws CriticalException {
		// An empty result gives an empty list, and a read error partway through shortens the list
		// rather than throwing.
		return resultSetToIntList(executeQuery(new GetAllTestsIds()));
	}

	/**
	 * @param test
	 * @return '0' if the Test doesn't exist
	 * @throws CriticalException
	 */
	public static synchronized int updateTest(Test test) throws CriticalException {
		return executeCommand(new UpdateTest(test));
	}
	
	/**
	 * @param id
	 * @return '0' if the test doesn't exist
	 * @throws CriticalException
	 */
	public static synchronized int deleteTest(int id) throws CriticalException {
		return executeCommand(new DeleteTest(id));
	}
	

	/**
	 * @param test
	 * @return '0' if already exists
	 * @throws CriticalException
	 */
	public static synchronized int storeTest(Test test) throws CriticalException {
		return executeCommand(new StoreTest(test));
	}

	
	
	/**
	 * @param id
	 * @param testId
	 * @return TestTaker by test taker id and testId
	 * @throws RetriableException
	 * @throws CriticalException
	 */
	public static synchronized TestTaker getTestTaker(String id, int testId) throws RetriableException, CriticalException {
		ResultSet rs = executeQuery(new GetTestTaker(id, testId));
		try {
			// resultSetToTestTaker does not close rs, so it is closed here.
			return resultSetToTestTaker(rs);
		} finally {
			closeResultSet(rs);
		}
	}
	
	/**
	 * @return List of all TestTakers
	 * @throws CriticalException
	 */
	public static synchronized List getAllTestTakers() throws CriticalException {
		// An empty table gives an empty list, not an exception.
		return resultSetToTestTakersList(executeQuery(new GetAllTestTakers()));
	}

	/**
	 * @param tt
	 * @return '0' if testtaker already exists
	 * @throws CriticalException
	 */
	public static synchronized int storeTestTaker(TestTaker tt) throws CriticalException {
		return executeCommand(new StoreTestTaker(tt));
	}
	
	/**
	 * @param tt
	 * @return '0' if the testtaker doesn't exist
	 * @throws CriticalException
	 */
	public static synchronized int updateTestTaker(TestTaker tt) throws CriticalException {
		return executeCommand(new UpdateTestTaker(tt));
	}

	/**
	 * @param tt
	 * @return '0' if testTaker doesn't exist
	 * @throws CriticalException
	 */
	public static synchronized int deleteTestTaker(TestTaker tt) throws CriticalException {
		return executeCommand(new DeleteTestTaker(tt));
	}

	
	/**
	 * @param testTakerId
	 * @param testId
	 * @param answerId
	 * @return a TestReply by testTakerId, testId and answerId
	 * @throws RetriableException
	 * @throws CriticalException
	 */
	public static synchronized TestReply getTestReply(String testTakerId, int testId, int answerId) throws RetriableException, CriticalException {
		ResultSet rs = executeQuery(new GetTestReply(testTakerId, testId, answerId));
		try {
			// resultSetToTestReply does not close rs, so it is closed here.
			return resultSetToTestReply(rs);
		} finally {
			closeResultSet(rs);
		}
	}
	
	/**
	 * @return List of all TestReplies
	 * @throws CriticalException
	 */
	public static synchronized List getAllTestReplies() throws CriticalException {
		// An empty table gives an empty list, not an exception.
		return resultSetToTestReplyList(executeQuery(new GetAllTestReplies()));
	}

	/**
	 * @param tr
	 * @return '0' if testreply already exists
	 * @throws CriticalException
	 */
	public static synchronized int storeTestReply(TestReply tr) throws CriticalException {
		return executeCommand(new StoreTestReply(tr));
	}
	
	/**
	 * @param tr
	 * @return '0' if the testreply doesn't exist
	 * @throws CriticalException
	 */
	public static synchronized int updateTestReply(TestReply tr) throws CriticalException {
		return executeCommand(new UpdateTestReply(tr));
	}
	

	/**
	 * @param tr
	 * @return '0' if the testReply does not exist
	 * @throws CriticalException
	 */
	public static synchronized int deleteTestReply(TestReply tr) throws CriticalException {
		return executeCommand(new DeleteTestReply(tr));
	}
	
	/**
	 * @param test
	 * @param ans
	 * @return percent of answers ans for test's question and versions
	 * @throws RetriableException
	 * @throws CriticalException
	 */
	public static synchronized double percentTestAnswerOfAllTestTakers(Test test, Answer ans) throws RetriableException , CriticalException {
		// resultSetToDouble closes the set, so no finally block is needed here.
		return resultSetToDouble(executeQuery(new PercentTestAnswerOfTakers(test, ans)));
	}
	
	/**
	 * @param test
	 * @param ans
	 * @return percent of answers ans for test's chosen versions
	 * @throws RetriableException
	 * @throws CriticalException
	 */
	public static synchronized double percentTestAnswerOfVersionReplies(Test test, Answer ans) throws RetriableException , CriticalException {
		return resultSetToDouble(executeQuery(new PercentTestAnswerOfVersionReplies(test, ans)));
	}
	
	/**
	 * @param test
	 * @return number of testTakers who failed the test
	 * @throws RetriableException
	 * @throws CriticalException
	 */
	public static synchronized int countFailedTestTakers(Test test) throws RetriableException , CriticalException {
		ResultSet rs = executeQuery(new CountFailedTestTakers(test));
		try {
			// resultSetToInt leaves rs open, hence the finally block.
			return resultSetToInt(rs);
		} finally {
			closeResultSet(rs);
		}
	}
	
	/**
	 * @param tt
	 * @return returned test grade for a testTaker tt
	 * @throws RetriableException
	 * @throws CriticalException
	 */
	public static synchronized double getTestTakerGrade(TestTaker tt) throws RetriableException , CriticalException {
		// resultSetToDouble closes the set itself.
		return resultSetToDouble(executeQuery(new TestTakerGrade(tt)));
	}
	
}
