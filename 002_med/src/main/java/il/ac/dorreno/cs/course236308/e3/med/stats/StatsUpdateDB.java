/*
 * Writes a test's computed question statistics back into the model objects and rolls them up into
 * averages across tests. For each test version it copies difficulty and validity onto the
 * TestVersion and per-answer figures onto each TestAnswer. It then re-averages the matching
 * Version, Question, Category chain and Answer over every test they appear in, passing along each
 * test's student count. Finally a ComputeTestStatisticsDFS walk over the test's category tree
 * computes test-level statistics.
 */
package il.ac.dorreno.cs.course236308.e3.med.stats;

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
import il.ac.dorreno.cs.course236308.e3.med.model.TestCategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class StatsUpdateDB {

	public static StatsUpdateDB instance = new StatsUpdateDB();
	
	private StatsUpdateDB(){}
	
	public static StatsUpdateDB getInstance(){
		return instance;
	}

	/**
	 * Needs the test's QuestionsStats already stored in StatisticData;
	 * StatisticData.updateQuestionsStatistics stores it right before calling here.
	 */
	public void update( int testId ) throws RetriableException, CriticalException{

		Test test = TestsFactory.getInstance().getTest(testId);
		QuestionsStats qStats = StatisticData.getInstance().getQuestionsStats(testId);
	
		// Update fields in TestVersion
		for ( Iterator it = test.getTestVersions().iterator(); it.hasNext();){
			TestVersion tv = (TestVersion) it.next();
			int verId = tv.getVersion().getId();

			// These are set on the TestVersion before the Version roll-up below, which reads DI
			// and difficulty back from the version's TestVersion records.
			tv.setDifficulty(qStats.getNormDifficulty(verId));
			tv.setDI(qStats.getValidity(verId));
			
			// Update fields in Versions
			Version ver = tv.getVersion();

			updateVersionStatistics(ver);
			
			// Question is updated after its Version, and Category after its Question, because each
			// level averages the figures the level below has just stored.
			Question question = QuestionsFactory.getInstance().getQuestion(ver.getQuestionId());

			// Update fields in Question
			updateQuestionStatistics(question);
			
			Category category = CategoriesFactory.getInstance().getCategory(question.getMainCategoryId());

			// Update fields in Category
			updateCategoryStatistics(category);

			// Update fields in TestAnswer
			HashMap answersMap = qStats.getAnswersInfo( tv.getVersion().getId() );
			for ( Iterator it2 = tv.getTestAnswers().iterator(); it2.hasNext();){
				TestAnswer ta = (TestAnswer)it2.next();

				// answersMap is keyed by answer id, so each TestAnswer must have a matching
				// AnswerInfo for its answer id.
				AnswerInfo aInfo = (AnswerInfo)answersMap.get(new Integer(ta.getAnswerId()));

				ta.setAvgGrade(aInfo.getNormGradeAvg());
				ta.setCorrelation(aInfo.getCorelation());
				ta.setPercentage(aInfo.getPercentAnsweringStudents());


				// Update fields in Answer 
				Answer answer = AnswersFactory.getInstance().getAnswer(ta.getAnswerId());

				// The Answer is re-averaged only after this TestAnswer has its new figures set.
				updateAnswerStatistics(answer);
			}
		}

		// Compute statistics related to test:
		ComputeTestStatisticsDFS cdfs = new ComputeTestStatisticsDFS(qStats.getSumQuestinsWeights());
		
		// Walks the test's category tree from its root node "/", with the DFS given the sum of
		// question weights from the grading table.
		cdfs.dfs(TestCategoriesFactory.getInstance().getTestCategoryNode("/",test));
	
	}

	private void updateAnswerStatistics(Answer answer) {

		// Averages over every TestAnswer of this answer across all tests, passing each test's
		// student count with its value; each such test needs a stored QuestionsStats.
		List tasList = TestAnswersFactory.getInstance().getTestAnswers(answer.getId());
		Counter gradeCounter = new Counter();
		Counter correlationCounter = new Counter();
		Counter percentageCouner = new Counter();
		
		for ( Iterator it = tasList.iterator(); it.hasNext();){
			TestAnswer ta = (TestAnswer)it.next();
			QuestionsStats qs = StatisticData.getInstance().getQuestionsStats(ta.getTestId());
			
			int numStudents = qs.getStudentStats().getNumStudents();
			gradeCounter.count(ta.getAvgGrade(), numStudents);
			correlationCounter.count(ta.getCorrelation(), numStudents);
			percentageCouner.count(ta.getPercentage(), numStudents);
		}

		answer.setAvgGrade(gradeCounter.getAvg());
		answer.setAvgCorrelation(correlationCounter.getAvg());
		answer.setAvgPercentage(percentageCouner.getAvg());
	}

	private void updateVersionStatistics(Version ver) {

		// Averages DI and difficulty over each test that used this version, passing each test's
		// student count along. getNumSpeciments is saved as the student count so higher levels can
		// weight this version's average.
		List tvsList = TestVersionsFactory.getInstance().getTestVersions(ver.getId());
		Counter diCounter = new Counter();
		Counter difficultyCounter = new Counter();

		for ( Iterator it = tvsList.iterator(); it.hasNext();){
			TestVersion tv = (TestVersion)it.next();
			QuestionsStats qs = StatisticData.getInstance().getQuestionsStats(tv.getTestId());
			
			int numStudents = qs.getStudentStats().getNumStudents();
			diCounter.count(tv.getDI(), numStudents);
			difficultyCounter.count(tv.getDifficulty(), numStudents);
		}

		ver.setAvgDI(diCounter.getAvg());
		ver.setNumStudentsDI(diCounter.getNumSpeciments());
		
		ver.setAvgDifficulty(difficultyCounter.getAvg());
		ver.setNumStudentsDifficulty(difficultyCounter.getNumSpeciments());
	
	}

	private void updateQuestionStatistics(Question question) {

		// Combines the stored per-version averages, each with its saved student count, so a
		// question's figures are built from its versions rather than from raw test data.
		List versList = question.getVersions();
		Counter diCounter = new Counter();
		Counter difficultyCounter = new Counter();

		for ( Iterator it = versList.iterator(); it.hasNext();){
			Version ver = (Version)it.next();

			diCounter.count(ver.getAvgDI(), ver.getNumStudentsDI());
			difficultyCounter.count(ver.getAvgDifficulty(), ver.getNumStudentsDifficulty());
		}
		question.setAvgDI(diCounter.getAvg());
		question.setNumStudentsDI(diCounter.getNumSpeciments());
		
		question.setAvgDifficulty(difficultyCounter.getAvg());
		question.setNumStudentsDifficulty(difficultyCounter.getNumSpeciments());
	}

	public void updateCategoryStatistics(Category cat) throws RetriableException, CriticalException{
		
		// First the category's own questions give the CatOnly figures.
		List questionsList = cat.getQuestions();
		Counter diCounter = new Counter();
		Counter difficultyCounter = new Counter();

		for ( Iterator it = questionsList.iterator(); it.hasNext();){
			Question question = (Question)it.next();
			
			diCounter.count(question.getAvgDI(), question.getNumStudentsDI());
			difficultyCounter.count(question.getAvgDifficulty(), question.getNumStudentsDifficulty());
		}
		cat.setAvgDICatOnly(diCounter.getAvg());
		cat.setNumStudentsDICatOnly(diCounter.getNumSpeciments());
		
		cat.setAvgDifficultyCatOnly(difficultyCounter.getAvg());
		cat.setNumStudentsDifficultyCatOnly(difficultyCounter.getNumSpeciments());
		
		// go all the way up
		
		Integer curId = new Integer(cat.getId());
		
		// Then climbs from this category to the root, stopping when getParentID returns null. At
		// each level the CatAndBellow figures combine the category's CatOnly figures with every
		// direct subcategory's CatAndBellow figures, so the change reaches each ancestor. Example:
		// for a leaf under a root, the leaf's CatAndBellow is rebuilt first, then the root's is
		// rebuilt from its own CatOnly plus that leaf's new value.
		while(curId != null){
			
			cat = CategoriesFactory.getInstance().getCategory(curId);

			Counter diCounterCatAndBellow = new Counter();
			Counter difficultyCounterCatAndBellow = new Counter();
			
			diCounterCatAndBellow.count(cat.getAvgDICatOnly(), cat.getNumStudentsDICatOnly());
			difficultyCounterCatAndBellow.count(cat.getAvgDifficultyCatOnly(), cat.getNumStudentsDifficultyCatOnly());
			
			for ( Iterator it1 = cat.getCategories().iterator(); it1.hasNext();){
				Category subCat = (Category)it1.next();

				diCounterCatAndBellow.count(subCat.getAvgDICatAndBellow(), subCat.getNumStudentsDICatAndBellow());
				difficultyCounterCatAndBellow.count(subCat.getAvgDifficultyCatAndBellow(), subCat.getNumStudentsDifficultyCatAndBellow());
			}

			cat.setAvgDICatAndBellow(diCounterCatAndBellow.getAvg());
			cat.setNumStudentsDICatAndBellow(diCounterCatAndBellow.getNumSpeciments());
			
			cat.setAvgDifficultyCatAndBellow(difficultyCounterCatAndBellow.getAvg());
			cat.setNumStudentsDifficultyCatAndBellow(difficultyCounterCatAndBellow.getNumSpeciments());
			
			curId = cat.getParentID();
		}	
	}	


}
