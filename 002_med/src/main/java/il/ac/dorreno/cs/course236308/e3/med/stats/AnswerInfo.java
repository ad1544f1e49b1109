/*
 * Collects statistics for one answer: how many students chose it, the sum of their grades, and the
 * sum and count of their non-null normalized grades. Test-wide totals (number of students, grade
 * average and grade standard deviation) are set from outside. They are combined with these sums to
 * give the percentage of students choosing the answer and a correlation between choosing it and
 * the overall grade. Instances sort by the answer's ordinal, which each constructor looks up
 * through AnswersFactory.
 */
package il.ac.dorreno.cs.course236308.e3.med.stats;

import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.AnswersFactory;

public class AnswerInfo implements Comparable{
	private int answerId;
	private byte answerOrdinal;
	private int numStudentsAnswered = 0;
	private double gradeSumAnswered = 0;
	private double normGradeSumAnswered = 0;
	private int normGradeNum = 0;
	private boolean isCorrect;
	private int totalNumStudents;
	private Double totalGradesSum;
	private Double totalGradesStd;

	public AnswerInfo(Integer answerId) throws CriticalException, RetriableException{
		this.answerId = answerId.intValue();
		answerOrdinal = AnswersFactory.getInstance().getAnswer(answerId.intValue()).getOrdinal();
	}
	
	public byte getOrdinal(){
		return answerOrdinal;
	}
	
	public AnswerInfo(Integer answerId, boolean isCorrect) throws RetriableException, CriticalException {
		this.answerId = answerId.intValue();
		this.isCorrect = isCorrect;
		answerOrdinal = AnswersFactory.getInstance().getAnswer(answerId.intValue()).getOrdinal();
	}

	public void setIsCorrect(boolean isCorrect) {
		this.isCorrect = isCorrect;
	}
	
	public int getNumAnsweringStudents() {
		return numStudentsAnswered;
	}
	
	public Double getPercentAnsweringStudents() {
		if (totalNumStudents == 0){
			return null;
		}
		//must convert int's to double's 
		return new Double( 100 * (double)numStudentsAnswered / totalNumStudents );
	}
	
	public void setTotalNumStudents(int tot) { 
		totalNumStudents = tot; 
	}
	
	/**
	 * The average is stored as a sum (average times totalNumStudents), so setTotalNumStudents must
	 * be called first; otherwise the sum is built from the old count, which is 0 by default.
	 */
	public void setTotalGradesAverage(Double totAvg) {
		if (totAvg == null) {
			totalGradesSum = null;
		}
		else {
			totalGradesSum =  new Double( totAvg.doubleValue() * totalNumStudents );
		}
	}
	
	public void setTotalGradesStd(Double totStd) { 
		totalGradesStd = totStd; 
	}
	
	public Double getNormGradeAvg() {
		if ( normGradeNum == 0 ) {
			return null;
		}
		return new Double(normGradeSumAnswered / normGradeNum);
	}

	//return ((Mp - Mq) / Std) * sqrt(p*q)
	public Double getCorelation() {
		// Null whenever a term would be undefined: nobody chose the answer, everybody did, or the
		// test totals are missing or the deviation is zero.
		if (numStudentsAnswered == 0 ||
			totalGradesStd == null || totalGradesStd.doubleValue() == 0 ||
			totalGradesSum == null ||
			( totalNumStudents - numStudentsAnswered ) == 0) {

			return null;
		}
		//Mp is the avg of grades of the group of students who chose this answer
		double Mp = gradeSumAnswered / numStudentsAnswered;
		//Mq is the avg of grades of the group of students who chose other answers
		double Mq = (totalGradesSum.doubleValue() - gradeSumAnswered) / (totalNumStudents - numStudentsAnswered);
		double p = getPercentAnsweringStudents().doubleValue()/100;
		double q = 1 - p;
		// Example: 10 students, 4 of whom chose this answer with a grade sum of 320, a test grade
		// sum of 700 and a deviation of 10, give Mp = 80, Mq = 380/6 ≈ 63.3 and p = 0.4, so corel
		// ≈ (16.7/10) × √0.24 ≈ 0.82.
		double corel = ((Mp - Mq) / totalGradesStd.doubleValue()) * Math.sqrt(p*q);
		return new Double( corel );
	}

	public boolean getIsCorrect() {
		return isCorrect;
	}
	
	/**
	 * A null normalized grade still counts the student and the grade, so getNormGradeAvg may
	 * average over fewer students than numStudentsAnswered.
	 */
	public void addStudentInfo(double grade, Double normGrade) {
		numStudentsAnswered++;
		gradeSumAnswered += grade;
		if (normGrade != null){
			normGradeSumAnswered += normGrade.doubleValue();
			normGradeNum++;
		}
	}

	public int getAnswerId() {
		return answerId;
	}

	public int compareTo(Object obj) {
		AnswerInfo ans = (AnswerInfo) obj;
		return (new Integer(this.getOrdinal())).compareTo(new Integer(ans.getOrdinal()));
	}

}
