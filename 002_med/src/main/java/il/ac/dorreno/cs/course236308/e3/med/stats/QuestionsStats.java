package il.ac.dorreno.cs.course236308.e3.med.stats;

import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * Per-test question statistics built from a StudentsStats snapshot; all values are computed once
 * in collectData, and the getters only read them.
 */
public class QuestionsStats {

	private StudentsStats studentStats;
	private HashMap questions;
	private int testId;
	
	// Data for statistics
	private int numQuestions;
	private int correctAnswersSum, correctAnswersSum2 ;
	private TreeSet sortedQinfo;
	private int totalNumRemarks;
	private int numQuestionsWithoutRemarks;
	
	// Constructor
	
	public QuestionsStats(int testId, StudentsStats studStats) throws RetriableException, CriticalException{
		this.testId = testId;
		this.studentStats = studStats;
		collectData();
	}
	
	public int getTestId(){
		return testId;
	}
	
	public StudentsStats getStudentStats(){
		return studentStats;
	}
	
	/**
	 * Three passes in fixed order: the correct-answer sums come first because difficulty uses
	 * their mean and std, and remarks come last because they read both difficulty and validity.
	 */
	public void collectData() throws RetriableException, CriticalException{

		GradingTable gt = studentStats.getGradingTable();
		HashMap qHash = gt.getQuestionHash();
		
		numQuestions = qHash.size();
		
		//  Data for Statistics:
		correctAnswersSum = 0;
		correctAnswersSum2 = 0;
		double difficultySum = 0;
		double difficultySum2 = 0;

		// Loop and compute data:
		HashMap correctAnswersHash = studentStats.getCorrectAnswersPerQuestion();
		questions = new HashMap();
		for ( Iterator it = qHash.keySet().iterator(); it.hasNext();){
			Integer versionId = (Integer)it.next();
			GradingTableItem gti = (GradingTableItem)qHash.get(versionId);

			// Every version in the grading table needs an entry in the correct-answers hash; if
			// one is missing, intValue throws NullPointerException.
			int numCorrectAnswers = ((Integer)correctAnswersHash.get(versionId)).intValue();
			
			questions.put(versionId , new QuestionInfo(gti , numCorrectAnswers , studentStats.getAnswersHash()));
			correctAnswersSum += numCorrectAnswers;
			correctAnswersSum2 += numCorrectAnswers * numCorrectAnswers;
		}
		// The TreeSet orders questions by QuestionInfo's own comparison; two questions that
		// compare equal keep only one entry, so numQuestions can exceed the set size.
		sortedQinfo = new TreeSet(questions.values());
		
		// Loop again and compute normalized difficulty:

		Double avgRightReplies = getAvgNumCorrectRepliesPerQuestion();
		Double stdRightReplies = getStdNumCorrectRepliesPerQuestion();
		for ( Iterator it = sortedQinfo.iterator(); it.hasNext();){
			QuestionInfo qInfo = (QuestionInfo)it.next();
			
			Double difficulty = null;	// If there is null in the process, difficulty will be unknown
			// With a single question, or with every question having the same count, std is null or
			// 0, and every difficulty stays null.
			if ((avgRightReplies != null) && (stdRightReplies != null) && (stdRightReplies.doubleValue() != 0)){
				// Difficulty is a z-score taken with the sign flipped, so fewer correct answers
				// gives a higher value. For example, with avg 20, std 5 and 10 correct, the
				// difficulty is (20-10)/5 = 2.0.
				difficulty = new Double( (avgRightReplies.doubleValue() - qInfo.getNumCorrectAnswers()) / stdRightReplies.doubleValue() );
				
			}

			if(difficulty != null){
				difficultySum += difficulty; 
				difficultySum2 += (difficulty * difficulty); 
			}
			
			qInfo.setDifficulty(difficulty);
			qInfo.setValidity(calcValidity(qInfo));
		}
		
		// Loop again and compute Remarks about the question
		totalNumRemarks = 0;
		numQuestionsWithoutRemarks = 0;
		for ( Iterator it = sortedQinfo.iterator(); it.hasNext();){
			QuestionInfo qInfo = (QuestionInfo)it.next();
			qInfo.setRemarks(calcRemarks(qInfo));
			
			int numRemarks = qInfo.getNumRemarks();
			totalNumRemarks += numRemarks;
			if(numRemarks == 0){
				numQuestionsWithoutRemarks++;
			}
		}
	}
	
	// Number of questions in the test that have no remarks to them
	public int getNumQuestionsWithoutRemarks(){
		return numQuestionsWithoutRemarks;
	}
	
	// Sum of total number of remarks for this test
	public int getTotalNumRemarks(){
		return totalNumRemarks;
	}
	
	// Public method for computing normal difficulty
	public Double getNormDifficulty( int verId ){
		QuestionInfo qInfo = (QuestionInfo)questions.get(new Integer(verId));
		return calcNormDifficulty(qInfo);
	}
	
	// Calculate normal difficulty
	private Double calcNormDifficulty( QuestionInfo qInfo){
		return qInfo.getDifficulty();
	}

	public String getRemarks(int verId){
		QuestionInfo qInfo = (QuestionInfo)questions.get(new Integer(verId));
		return qInfo.getRemarks();
	}
	
	public double getSumQuestinsWeights(){
		GradingTable gt = studentStats.getGradingTable();
		return gt.getSumQuestionsWeight();
	}

	/**
	 * Rating remarks need at least 10 students; the per-answer remarks after that block are added
	 * whatever the number of students.
	 */
	private String calcRemarks(QuestionInfo qInfo){
		String remark = new String();
		
		// If there are not enough students for the analysis - do not give remarks
		if(studentStats.getNumStudents() >= 10){
	
			// Compute difficulty for this question
			Double normDifficulty = calcNormDifficulty(qInfo);
			
			// Check difficulty levels
			if((qInfo.getNumCorrectAnswers() == 0)){
				remark = "Unfair Question. ";
			}else if((normDifficulty != null) && (normDifficulty > 2.0)){
				remark = "Very difficult question. ";
			}else if((normDifficulty != null) && (normDifficulty > 1.0)){
				remark = "Difficult question. ";
			}else if(qInfo.getNumCorrectAnswers() == studentStats.getNumStudents()){
				remark = "Trivial question. ";
			}else if((normDifficulty != null) && (normDifficulty < -2.0)){
				remark = "Very easy question. ";
			}else if((normDifficulty != null) && (normDifficulty < -1.0)){
				remark = "Easy question. ";
			}
			
			// Check validity level for this question
			if ((qInfo.getValidity() != null) && (qInfo.getValidity().doubleValue() < 0.0)){
				remark = remark.concat("Very low validity to this question. ");
			}else if((qInfo.getValidity() != null) && (qInfo.getValidity().doubleValue() < 0.1)){
				remark = remark.concat("Low validity to this question. ");
			}
		}
		
		// Compute remarks for each question answer
		HashMap answerHash = getAnswersInfo(qInfo.getTestVersionId());
		
		int numNotCorrectAnswersNotChosen = 0;
		for ( Iterator it = answerHash.keySet().iterator(); it.hasNext();){
			Integer ansId = (Integer)it.next();
			AnswerInfo aInfo = (AnswerInfo)answerHash.get(ansId);
			
			//  Check for events regarding specific answers
			if (!aInfo.getIsCorrect()){
				if(aInfo.getNumAnsweringStudents() == 0){
					numNotCorrectAnswersNotChosen++;
				}else if(aInfo.getNumAnsweringStudents() > qInfo.getNumCorrectAnswers()){
					remark = remark.concat(new StringBuffer().append("The incorrect answer ").append(aInfo.getOrdinal()).append(" was chosen more times than the correct answer. ").toString());
				}	
				if((aInfo.getNumAnsweringStudents() >= 5) && 
				   (aInfo.getCorelation() != null) &&
				   (aInfo.getCorelation().doubleValue() > 0.1)){
					remark = remark.concat(new StringBuffer().append("High correlation to choosing wrong answer ").append(aInfo.getOrdinal()).append(" and succeess in the test. ").toString());
				}
			}else{
				if((aInfo.getNumAnsweringStudents() >= 5) && 
				   (aInfo.getCorelation() != null) &&
				   (aInfo.getCorelation().doubleValue() < -0.1)){
					remark = remark.concat("Low correlation to choosing right answer and succeess in the test. ");
				}
			}
		}
		if(numNotCorrectAnswersNotChosen > 1){
			remark = remark.concat(new StringBuffer().append(numNotCorrectAnswersNotChosen).append(" incorrect answers weren't chosen at all. ").toString());
		}else if(numNotCorrectAnswersNotChosen > 0){
			remark = remark.concat(new StringBuffer().append(numNotCorrectAnswersNotChosen).append(" incorrect answer wasn't chosen at all. ").toString());
		}
		return remark;
	}

	/**
	 * Students whose grade equals the third's border mark count as half.
	 */
	private double calcNumCorrectReplies( List studentList, QuestionInfo qInfo, double borderMark){
		double numCorrect = 0;
		int verId = qInfo.getTestVersionId();
		for ( Iterator it = studentList.iterator(); it.hasNext();){
			StudentAnswers sa = (StudentAnswers)it.next();
			if(sa.getCorrectlyAnsweredVersions().contains(new Integer(verId))){
				numCorrect++;
				if(sa.getGrade() == borderMark){
					numCorrect -= 0.5;
				}
			}
		}
		return numCorrect;
	}
	
	// Validity: difference of correct replies between the high and low thirds, relative to the number of students
	private Double calcValidity( QuestionInfo qInfo){
		
		// Returns null rather than dividing by zero when there are no students.
		if(studentStats.getNumStudents() == 0){
			return null;
		}
		
		List lowThirdList = studentStats.getStudentsInLowThirdGrades();
		List highThirdList = studentStats.getStudentsInHighThirdGrades();
		
		double lowThirdMark = studentStats.Med(1.0/3.0);
		double highThirdMark = studentStats.Med(2.0/3.0);
		
		double t1 = calcNumCorrectReplies(lowThirdList, qInfo, lowThirdMark);
		double t2 = calcNumCorrectReplies(highThirdList, qInfo, highThirdMark);
		
		// The difference between the high and low thirds is scaled by the size of one third. For
		// example, with 30 students, 8 correct in the high third and 2 in the low third, the
		// result is 3*6/30 = 0.6.
		double validity = (3.0 * (t2 - t1)) / studentStats.getNumStudents();
		
		return new Double(validity);
	}

	// Statistics methods:

	// Average of right answers per student
	public Double getAvgRightAnswersPerStudent(){
		return studentStats.getAvgRightAnswersPerStudent();
	}

	// Standard deviation of right answers per student
	public Double getStdRightAnswersPerStudent(){
		return studentStats.getStdRightAnswersPerStudent();
	} 	 
	

	// Low third of students by #right-answers (Low = lowest amount of right answers)
	public double getLowThirdRightAnswersPerStudent(){
		return studentStats.getLowThirdRightAnswersPerStudent();
	}
	
    // High third of students by #right-answers (High = highest amount of right answers)
	public double getHighThirdRightAnswersPerStudent(){
		return studentStats.getHighThirdRightAnswersPerStudent();
	}
	
	public Integer getNumAnswersToQuestion( int verId ){
		return studentStats.getNumAnswersToQuestion(verId);
	}

	// Average number of correct replies per question
	public Double getAvgNumCorrectRepliesPerQuestion(){
		if (numQuestions < 1){
			return null;
		}
		return new Double( (double)correctAnswersSum / numQuestions);
	}
	
	// Standard deviation of correct replies per question
	public Double getStdNumCorrectRepliesPerQuestion(){
		// Sample standard deviation from raw sums: n=power sums m0, m1, m2. For example, counts 2
		// and 4 give sqrt((2*20-36)/(2*1)) = sqrt(2).
		double m0 = numQuestions;
		double m1 = correctAnswersSum;
		double m2 = correctAnswersSum2;
		
		if(m0 < 2){
			return null;
		}
		
		double stdCorrectAnswers = Math.sqrt( (m0 * m2 - m1*m1) / (m0 * (m0 - 1)) );
		
		return new Double(stdCorrectAnswers);
	}
	
	// Low third of Questions by #correct-answers (Low = lowest amount of correct answers)
	public double getLowThirdNumCorrectRepliesPerQuestion(){
		return MedCorrectRepliesPerQuestion(1.0/3.0);
	}
	
    // High third of Questions by #correct-answers (High = highest amount of correct answers)
	public double getHighThirdNumCorrectRepliesPerQuestion(){
		return MedCorrectRepliesPerQuestion(2.0/3.0);
	}	
	
	// Helps to compute the Low and High thirds
	private double MedCorrectRepliesPerQuestion(double fract){
		
		// low is the floor and high the rounded index, so high is either low or low+1.
		int low = (int)Math.floor( fract * (numQuestions - 1) );
		int high = (int)Math.round( fract * (numQuestions - 1) );
		
		QuestionInfo[] arr = new QuestionInfo[sortedQinfo.size()];
		sortedQinfo.toArray(arr);
		
		return fract * arr[low].getNumCorrectAnswers() + (1 - fract) * arr[high].getNumCorrectAnswers();
	}

	// Number of correct replies according to index of test version
	public int getNumCorrectReplies( int verId ){
		return ((QuestionInfo)questions.get(new Integer(verId))).getNumCorrectAnswers();
	} 
	
	// Get question difficulty according to index
	public Double getDifficulty( int verId ){
		return ((QuestionInfo)questions.get(new Integer(verId))).getDifficulty();
	}

	// Get question validity according to index
	public Double getValidity( int verId ){
		return ((QuestionInfo)questions.get(new Integer(verId))).getValidity();
	}
	
	// Getter for the answers info, updated with the overall test totals
	public HashMap getAnswersInfo( int verId ){
		
		QuestionInfo qInfo = ((QuestionInfo)questions.get(new Integer(verId)));
		HashMap answersHash = qInfo.getAnswersHash();
		
		for ( Iterator it = answersHash.keySet().iterator(); it.hasNext();){
			Integer ansId = (Integer)it.next();
			AnswerInfo aInfo = (AnswerInfo)answersHash.get(ansId);
			
			aInfo.setTotalNumStudents(studentStats.getNumStudents());
			aInfo.setTotalGradesAverage(studentStats.getAverage());
			aInfo.setTotalGradesStd(studentStats.getStd());
		}
		return answersHash;
	}
	
	/**
	 * Percentage of all test takers who chose the answer with the given ordinal; an ordinal that
	 * is not found counts as 0.
	 */
	public String calcP1( int verId, int answerOrdinal ){

		HashMap ansMap = getAnswersInfo(verId);
		
		AnswerInfo aInfo = null;
		for( Iterator it = ansMap.keySet().iterator(); it.hasNext(); ){
			Integer ansId = (Integer)it.next();

			AnswerInfo ansInfo  =(AnswerInfo)ansMap.get(ansId); 
			if(ansInfo.getOrdinal() == answerOrdinal){
				aInfo = ansInfo;
				break;
			}
		}

		int numStudentsThatChoseThisAnswer = (aInfo == null)?0:aInfo.getNumAnsweringStudents();
		int numStudentsThatTookTheTest = studentStats.getNumStudents();
		
		if(numStudentsThatTookTheTest == 0){
			return "N/A";
		}
		
		Double percent = new Double( (double)(100 * numStudentsThatChoseThisAnswer) / numStudentsThatTookTheTest );
	    String percentStr = percent.toString();
	    // The percentage is truncated, not rounded, by cutting at the decimal point: 66.67 becomes
	    // "66%".
	    if(percentStr.indexOf(".") >= 0){
	        percentStr = percentStr.substring(0,percentStr.indexOf(".")); 
        }
		return  percentStr.concat("%");
	}
	
	/**
	 * Like calcP1, but divides by the number of students who answered this question rather than by
	 * all test takers.
	 */
	public String calcP2( int verId, int answerOrdinal ){

		HashMap ansMap = getAnswersInfo(verId);
		
		AnswerInfo aInfo = null;
		for( Iterator it = ansMap.keySet().iterator(); it.hasNext(); ){
			Integer ansId = (Integer)it.next();

			AnswerInfo ansInfo  =(AnswerInfo)ansMap.get(ansId); 
			if(ansInfo.getOrdinal() == answerOrdinal){
				aInfo = ansInfo;
				break;
			}
		}

		int numStudentsThatChoseThisAnswer = (aInfo == null)?0:aInfo.getNumAnsweringStudents();
		int numStudentsThatAnsweredThisQuestion = getNumAnswersToQuestion(verId).intValue();
		
		if(numStudentsThatAnsweredThisQuestion == 0){
			return "N/A";
		}
		
		Double percent = new Double( (double)(100 * numStudentsThatChoseThisAnswer) / numStudentsThatAnsweredThisQuestion );
	    String percentStr = percent.toString();
	    if(percentStr.indexOf(".") >= 0){
	        percentStr = percentStr.substring(0,percentStr.indexOf(".")); 
	    }
		return  percentStr.concat("%");
	}

}
