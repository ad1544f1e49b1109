/*
 * Computes statistics for one test from its stored replies and the test's takers. The constructor
 * groups each taker's chosen answer ids by version id and counts replies per version.
 * updateGradingTable then grades every student and caches the aggregates: grade sums for the mean
 * and sample deviation, the fail count, a histogram of rounded grades, per-question correct
 * counts, ranks and per-answer info. Most getters read those caches and the grade-ordered student
 * set, so they depend on updateGradingTable having run first. processCategory adds per-category
 * normalized grades, and the print methods write HTML table cells to a PrintWriter.
 */
package il.ac.dorreno.cs.course236308.e3.med.stats;

import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestCategoryNode;
import il.ac.dorreno.cs.course236308.e3.med.model.AnswersFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestRepliesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestReply;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTaker;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTakersFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestsFactory;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class StudentsStats {
	
	/**
	 * Set by updateGradingTable; it is null until then.
	 */
	private GradingTable gt;
	/**
	 * Maps a test taker id to its StudentAnswers; collectReplies fills it and it is never cleared.
	 */
	private HashMap allStudents;
	/**
	 * Built by calcGrades from the values of allStudents using StudentAnswers' own ordering; the
	 * quantile, rank and print methods walk it.
	 */
	private TreeSet sortedStudents;
	/**
	 * Ordered by StudentAnswersCorrectAnswersComparator; MedCorrectAnswers reads it for the
	 * third-point counts.
	 */
	private TreeSet sortedNumCorrectAnswers;

	private int numStudents; //number of test takers, with or without replies
	private int testId;
	/**
	 * Counts students whose grade is below the test's passing grade, so a grade equal to the
	 * threshold passes.
	 */
	private int numStudentsFailed;
	
	private double gradeSum;
	/**
	 * Sample standard deviation of grades; it stays null when there are fewer than two students.
	 */
	private Double std;
	private HashMap roundedValues; //int grade => num of students
	private int totalCorrectAnswersNum;
	/**
	 * Sum of squared correct-answer counts, used with totalCorrectAnswersNum for the deviation in
	 * getStdRightAnswersPerStudent.
	 */
	private int totalCorrectAnswersNum2;
	private HashMap numCorrectAnswersToQuestions; //verId => num of correct answers
	private HashMap answersHash; //ansId => AnswerInfo(students info)
	private HashMap numAnswersForQuestion; //verId => num of answers

	public StudentsStats(int testId) throws RetriableException, CriticalException
	{
		this.allStudents  = new HashMap();
		this.testId = testId;
		// Runs before any grading, so calcGrades can rely on numAnswersForQuestion and
		// numCorrectAnswersToQuestions already existing.
		collectReplies();
	}
	
	public void updateGradingTable() throws RetriableException, CriticalException
	{
		// Rebuilds the grading table from the current test, then recomputes every cached statistic
		// from it.
		this.gt = new GradingTable(TestsFactory.getInstance().getTest(this.testId));
		calcGrades(this.gt);
	}

	public void collectReplies() throws RetriableException, CriticalException
	{
		this.numCorrectAnswersToQuestions = new HashMap();
		this.numAnswersForQuestion = new HashMap();
		// Each reply names one chosen answer; the answer's version id identifies the question it
		// belongs to.
		List allReplies = TestRepliesFactory.getInstance().getTestRepliesList(this.testId);
		Iterator iter = allReplies.iterator();
		while(iter.hasNext())
		{
			TestReply tr = (TestReply)iter.next();
			if(!allStudents.containsKey(tr.getTestTakerId()))
			{
				allStudents.put(tr.getTestTakerId(), new StudentAnswers(tr.getTestTakerId()));
			}
			StudentAnswers sa = (StudentAnswers) allStudents.get(tr.getTestTakerId());
			// Replies are keyed by the answer's version id, so a student's answers are grouped per
			// question.
			Integer verId = new Integer(AnswersFactory.getInstance().getAnswer(tr.getAnswerId()).getVersionId());
			sa.addReply(verId, new Integer(tr.getAnswerId()));
			//count for answers number per question
			if(!this.numAnswersForQuestion.containsKey(verId))
			{
				this.numAnswersForQuestion.put(verId, new Integer(1));
			}
			else
			{
				int cur = ((Integer)this.numAnswersForQuestion.get(verId)).intValue();
				this.numAnswersForQuestion.put(verId, new Integer(cur+1));
			}

		}
		// Takers without any reply are added here with empty answers, so they are graded and
		// counted in numStudents.
		Test test = TestsFactory.getInstance().getTest(testId);
		List testTakers = TestTakersFactory.getInstance().getTestTakersOfTest(test);
		Iterator it = testTakers.iterator();
		while(it.hasNext())
		{
			TestTaker tt = (TestTaker)it.next();
			if(!allStudents.containsKey(tt.getId()))
			{
				allStudents.put(tt.getId(), new StudentAnswers(tt.getId()));
			}
		}
		this.numStudents = allStudents.size();

	}
	
	private void calcGrades(GradingTable gt) throws CriticalException, RetriableException
	{
		this.roundedValues = new HashMap();
		this.answersHash = new HashMap();
		this.gradeSum = 0;
		double gradeSum2 = 0; //gradeSum2 = sum(xi*xi)
		totalCorrectAnswersNum = 0;
		totalCorrectAnswersNum2 = 0; //totalCorrectAnswersNum2 = sum(xi*xi)
		this.numStudentsFailed = 0;
		// A student fails only when the grade is strictly below this value.
		int passThresh = gt.getTest().getPassingGrade();

		this.sortedNumCorrectAnswers = new TreeSet(this.new StudentAnswersCorrectAnswersComparator());

		Iterator it = gt.getQuestionHash().keySet().iterator();
		while(it.hasNext())
		{
			Integer verId = (Integer)it.next();
			// Seeds every question of the grading table with zero so the per-student loop below
			// can increment the count.
			this.numCorrectAnswersToQuestions.put(verId, new Integer(0));
			//if no replies at all for this question
			if(!this.numAnswersForQuestion.containsKey(verId))
			{
				this.numAnswersForQuestion.put(verId, new Integer(0));
			}
		}

		Iterator studentIt = this.allStudents.keySet().iterator();
		while(studentIt.hasNext())
		{
			String testTakerId = (String)studentIt.next();
			StudentAnswers sa = (StudentAnswers) this.allStudents.get(testTakerId);

			// setGrade both computes and stores the grade, which later getGrade calls and the sort
			// below rely on.
			double grade = sa.setGrade(gt);
			if(grade < passThresh)
			{
				this.numStudentsFailed++;
			}
			gradeSum += grade;
			gradeSum2 += grade*grade;
			// The float cast makes Math.round return an int; 84.5 becomes 85 and 84.4 becomes 84.
			Integer intGrade = new Integer(Math.round((float)grade));

			//sum correct answers
			int correctAnswersNum = sa.getNumCorrectAnswers();
			//sort by the number of correct answers
			this.sortedNumCorrectAnswers.add(sa);
			//count good answers per question
			HashSet saCorrectVersions = sa.getCorrectlyAnsweredVersions();
			Iterator iter = saCorrectVersions.iterator();
			while(iter.hasNext())
			{
				Integer verId = (Integer)iter.next();
				Integer curNum = (Integer)this.numCorrectAnswersToQuestions.get(verId);
				this.numCorrectAnswersToQuestions.put(verId, new Integer(curNum.intValue() + 1));
			}

			totalCorrectAnswersNum += correctAnswersNum;
			totalCorrectAnswersNum2 += correctAnswersNum*correctAnswersNum;
			
			//count students per rounded grade
			if(this.roundedValues.containsKey(intGrade))
			{
				//exists already
				int speciments = ((Integer)this.roundedValues.get(intGrade)).intValue();
				this.roundedValues.put(intGrade, new Integer(speciments+1));
			}
			else
			{
				this.roundedValues.put(intGrade, new Integer(1));
			}
		}
		// With one or no students the denominator n*(n-1) would be zero, so std is left null.
		if(this.numStudents > 1)
		{
			// Sample variance from running sums: (n*sum(x^2) - (sum x)^2) / (n*(n-1)). Example:
			// grades 60 and 80 give (2*10000 - 140*140)/(2*1) = 200, so std is about 14.14.
			// numStudents counts takers with no replies too.
			double variance = (this.numStudents * gradeSum2 - (gradeSum * gradeSum))/(this.numStudents * (this.numStudents-1));
			this.std = new Double(Math.sqrt(variance));
		}
		else
		{
			this.std = null;
		}
		// std and gradeSum are set before this loop because updateAnswersHash needs the normalized
		// grade.
		this.sortedStudents = new TreeSet(allStudents.values());
		// Counting down from numStudents while iterating gives the last, highest-graded student
		// the smallest rank; with three students the ranks are 3, 2 and 1.
		int rank = this.numStudents;
		Iterator rankIt = this.sortedStudents.iterator();
		//Iterate ascending according to grade, assign rank
		while(rankIt.hasNext())
		{
			StudentAnswers sa = (StudentAnswers)rankIt.next();
			sa.setRank(rank);
			updateAnswersHash(sa, sa.getAnswersHash());
			rank--;
		}
	}
	
	/**
	 * For each answer the student chose, records the student's grade and normalized grade under
	 * that answer id, creating the AnswerInfo on first use.
	 */
	private void updateAnswersHash(StudentAnswers sa, HashMap studentAnswersHash) throws CriticalException, RetriableException
	{
		double grade = sa.getGrade();
		Double normGrade = getStudentNormalizedGrade(sa.getStudentId());
		Iterator it = studentAnswersHash.keySet().iterator();
		while(it.hasNext())
		{
			Integer verId = (Integer)it.next();
			Integer chosenAnsId = (Integer)studentAnswersHash.get(verId);

			if(!this.answersHash.containsKey(chosenAnsId))
			{
				this.answersHash.put(chosenAnsId, new AnswerInfo(chosenAnsId));
			}
			AnswerInfo aInfo = (AnswerInfo)this.answersHash.get(chosenAnsId);
			aInfo.addStudentInfo(grade, normGrade);
		}
		
	}
	
	public int getNumStudentsFailed()
	{
		return this.numStudentsFailed;
	}

	public HashMap getRoundedGradeHash()
	{
		return this.roundedValues;
	}

	public HashMap getAnswersHash()
	{
		return this.answersHash;
	}
	
	
	public int getNumStudents()
	{
		return this.numStudents;
	}
	
	public double getMin()
	{
		// On an empty set, TreeSet.first throws NoSuchElementException; last does the same in
		// getMax.
		return ((StudentAnswers)this.sortedStudents.first()).getGrade();
	}
	
	public double getMax()
	{
		return ((StudentAnswers)this.sortedStudents.last()).getGrade();
	}
	
	public double getRange()
	{
		return getMax() - getMin();
	}
	
	public Double getStd()
	{
		return this.std;
	}
	
	/**
	 * Divides by numStudents, so takers without replies count toward the mean.
	 */
	public Double getAverage()
	{
		if(this.numStudents == 0)
			return null;
		return new Double(this.gradeSum/this.numStudents);
	}
	
	public Double getStandardError()
	{
		if(this.numStudents == 0 || this.std == null)
			return null;
		// Standard error of the mean; for std 14.14 and two students this gives 10.0.
		return new Double(this.std.doubleValue()/Math.sqrt(this.numStudents)); 
	}
	
	/**
	 * Coefficient of variation; it is null when either value is missing or the mean is zero, which
	 * avoids dividing by zero.
	 */
	public Double getStdDivAvg()
	{
		Double avg = getAverage();
		if(this.std == null || avg == null || avg.doubleValue() == 0)
			return null;
		return new Double(this.std.doubleValue()/avg.doubleValue());
	}
	
	public TreeSet getStudentIds()
	{
		// A fresh copy sorted by id, so changes to it leave allStudents as it is.
		return new TreeSet(this.allStudents.keySet());
	}
	
	public double getStudentGrade(String studentId)
	{
		// An unknown id yields null from the map and then a NullPointerException; the same holds
		// for the other lookups by student id.
		StudentAnswers sa =  (StudentAnswers)this.allStudents.get(studentId);
		return sa.getGrade();
	}
	
	public int getNumCorrectAnswers(String studentId)
	{
		StudentAnswers sa =  (StudentAnswers)this.allStudents.get(studentId);
		return sa.getNumCorrectAnswers();
	}
	
	public Double getStudentNormalizedGrade(String studentId)
	{
		if(this.std == null || this.std.doubleValue() == 0)
			return null;
		// Z-score; with grades 60 and 80 the mean is 70 and std about 14.14, so a grade of 80
		// gives about 0.707.
		return new Double(((getStudentGrade(studentId) - getAverage().doubleValue())/this.std.doubleValue()));
	}
	public int getStudentRank(String studentId)
	{
		StudentAnswers sa =  (StudentAnswers)this.allStudents.get(studentId);
		return sa.getRank();
	}
	
	/**
	 * Returns a value from 1 to 10; a grade equal to Med(0.3) stops the loop at 3 and then becomes
	 * 4, and a grade above Med(0.9) reaches 10.
	 */
	public int getStudentDectile(String studentId)
	{
		int i=0;
		double grade = ((StudentAnswers)this.allStudents.get(studentId)).getGrade();
		while((++i < 10) && (Med(((double)i)/10) < grade)); //find the first i where Med(i/10)>= grade
		if(i < 10 && Med(((double)i)/10) == grade) //if bigger, return i, if equals then return i+1
			i++;
		return i;
	}

	public double Med(double fract)
	{
		// Quantile indices into the ascending order. Example: fract 0.5 with 5 students gives low
		// = floor(2.0) = 2 and high = ceil(2.0) = 2. With no students, fract*(-1) gives a
		// negative index.
		int low = (int)Math.floor(fract*(this.numStudents-1));
		int high = (int)Math.ceil(fract*(this.numStudents-1));
		StudentAnswers[] studArray = new StudentAnswers[this.sortedStudents.size()];
		this.sortedStudents.toArray(studArray);
		// The two neighbours are weighted by the fractional position between them.
		// Both indices must be below sortedStudents.size(), so calcGrades must have run first.
		double pos = fract*(this.numStudents-1) - low;
		return (1-pos)*studArray[low].getGrade() + pos*studArray[high].getGrade(); 
	}
	
	/**
	 * The walk is in ascending grade order, so it can stop at the first grade above the one-third
	 * point; students tied with that point are included.
	 */
	public List getStudentsInLowThirdGrades()
	{
		ArrayList lst = new ArrayList();
		double lowThird = Med(((double)1)/3);
		Iterator it = this.sortedStudents.iterator();
		while(it.hasNext())
		{
			StudentAnswers sa = (StudentAnswers)it.next();
			if(sa.getGrade() > lowThird)
				break;
			lst.add(sa);
		}
		return lst;
	}
	
	/**
	 * This method scans every student rather than breaking early, keeping each one whose grade is
	 * at or above the two-thirds point.
	 */
	public List getStudentsInHighThirdGrades()
	{
		ArrayList lst = new ArrayList();
		double highThird = Med(((double)2)/3);
		Iterator it = this.sortedStudents.iterator();
		while(it.hasNext())
		{
			StudentAnswers sa = (StudentAnswers)it.next();
			if(sa.getGrade() >= highThird)
				lst.add(sa);
		}
		return lst;
	}
	
	/**
	 * res[1] counts grades below highGrade and res[0] those also at or above lowGrade; grades 50,
	 * 70 and 90 with bounds 60 and 90 give res[0]=1 and res[1]=2.
	 */
	public int[] getRangeGradesInfo(double lowGrade, double highGrade)
	{
		int[] res=new int[2];
		res[0] = 0;
		res[1] = 0;
		Iterator it = this.sortedStudents.iterator();
		while(it.hasNext())
		{
			double grade = ((StudentAnswers)it.next()).getGrade();
			if(grade < highGrade)
			{
				res[1]++;
				if(grade >= lowGrade)
				{
					res[0]++;
				}
			}
		}
		return res;
	}

	
	public GradingTable getGradingTable()
	{
		return this.gt;
	}
	
	public Double getAvgRightAnswersPerStudent()
	{
		if(this.numStudents == 0)
			return null;
		return new Double(((double)this.totalCorrectAnswersNum)/this.numStudents); 
	}
	
	/**
	 * Same sample-deviation formula as for grades; counts 3 and 5 give (2*34 - 64)/(2*1) = 2, so
	 * about 1.414.
	 */
	public Double getStdRightAnswersPerStudent()
	{
		double m0 = this.numStudents;
		double m1 = this.totalCorrectAnswersNum;
		double m2 = this.totalCorrectAnswersNum2;
		if(m0 < 2)
		{
			return null;
		}
		else
		{
			double stdCorrectAnswers = Math.sqrt((m0*m2 - m1*m1)/(m0*(m0-1)));
			return new Double(stdCorrectAnswers);
		}
		
	}
	
	public double getLowThirdRightAnswersPerStudent()
	{
		return MedCorrectAnswers(((double)1)/3);
	}
	
	public double getHighThirdRightAnswersPerStudent()
	{
		return MedCorrectAnswers(((double)2)/3);
	}
	
	/**
	 * Same interpolation as Med, but over the set ordered by correct-answer count and reading that
	 * count instead of the grade.
	 */
	private double MedCorrectAnswers(double fract)
	{
		int low = (int)Math.floor(fract*(this.numStudents-1));
		int high = (int)Math.ceil(fract*(this.numStudents-1));
		StudentAnswers[] arr = new StudentAnswers[this.sortedNumCorrectAnswers.size()];
		this.sortedNumCorrectAnswers.toArray(arr);
		double pos = fract*(this.numStudents-1) - low;
		return (1-pos)*arr[low].getNumCorrectAnswers() + pos*arr[high].getNumCorrectAnswers(); 
	}
	
	public HashMap getCorrectAnswersPerQuestion()
	{
		return this.numCorrectAnswersToQuestions;
	}

	/**
	 * A TreeSet drops elements that compare as equal, so only the same student id may return 0
	 * here.
	 */
	private class StudentAnswersCorrectAnswersComparator implements Comparator
	{
		StudentAnswersCorrectAnswersComparator()
		{
			
		}
		//sort by the number of correct answers
		public int compare(Object obj1, Object obj2)
		{
		    StudentAnswers sa1 = (StudentAnswers)obj1;
		    StudentAnswers sa2 = (StudentAnswers)obj2;

		    if(sa1.getNumCorrectAnswers() > sa2.getNumCorrectAnswers())
		        return 1;
		    else if(sa1.getNumCorrectAnswers() < sa2.getNumCorrectAnswers())
		        return -1;
		    else
		    {
				int cmpRes = sa1.getStudentId().compareTo(sa2.getStudentId());
				if(cmpRes > 0)
					return 1;
				else if(cmpRes < 0)
					return -1;
				else
					return 0;
		    }
		}
	}
	public Double getNormalGradeCatOnly(String studentId, String catFullName)
	{
		StudentAnswers sa =  (StudentAnswers)this.allStudents.get(studentId);
		return sa.getNormalGradeCatOnly(catFullName);
	}
	public Double getNormalGradeCatAndBellow(String studentId, String catFullName)
	{
		StudentAnswers sa =  (StudentAnswers)this.allStudents.get(studentId);
		return sa.getNormalGradeCatAndBellow(catFullName);
	}
	
	/**
	 * Two passes are needed: the mean and deviation of the category grades are only known after
	 * every student has been processed, and the second pass uses them to normalize each grade.
	 */
	public void processCategory(TestCategoryNode node)
	{
		String catFullName = node.getTestCategory().getLongName();
		double sumGradesCatOnly = 0;
		double sumGradesCatOnly2 = 0;
		double sumGradesCatAndBellow = 0;
		double sumGradesCatAndBellow2 = 0;

		Iterator it = this.sortedStudents.iterator();
		while(it.hasNext())
		{
			StudentAnswers sa = (StudentAnswers)it.next();
			// Runs before the category grades are read for this student, so they reflect this
			// node.
			sa.processCategory(node);
			Double gradeCatOnly = sa.getGradeCategoryOnly(catFullName);
			// A missing category grade adds nothing to either sum.
			if(gradeCatOnly != null)
			{
				sumGradesCatOnly += gradeCatOnly.doubleValue();
				sumGradesCatOnly2 += gradeCatOnly.doubleValue() * gradeCatOnly.doubleValue();
			}
			Double gradeCatAndBellow = sa.getGradeCategoryAndBellow(catFullName);
			if(gradeCatAndBellow !=null)
			{
				sumGradesCatAndBellow += gradeCatAndBellow.doubleValue();
				sumGradesCatAndBellow2 += gradeCatAndBellow.doubleValue() * gradeCatAndBellow.doubleValue();
			}
		}
		
		Double stdCatOnly = null;
		Double avgCatOnly = null;
		Double stdCatAndBellow = null;
		Double avgCatAndBellow = null;
		double m0 = this.numStudents;
		double m1 = sumGradesCatOnly;
		double m2 = sumGradesCatOnly2;
		if(m0 > 1)
		{
			stdCatOnly = new Double(Math.sqrt((m0*m2 - m1*m1)/(m0*(m0-1))));
		}
		if(m0 > 0)
		{
			avgCatOnly = new Double(sumGradesCatOnly/this.numStudents);
		}

		m1 = sumGradesCatAndBellow;
		m2 = sumGradesCatAndBellow2;
		if(m0 > 1)
		{
			stdCatAndBellow = new Double(Math.sqrt((m0*m2 - m1*m1)/(m0*(m0-1))));
		}
		if(m0 > 0)
		{
			avgCatAndBellow = new Double(sumGradesCatAndBellow/this.numStudents);
		}

		Iterator catIt = this.sortedStudents.iterator();
		while(catIt.hasNext())
		{
			StudentAnswers sa = (StudentAnswers)catIt.next();
			Double gradeCatOnly = sa.getGradeCategoryOnly(catFullName);

			StudentCatInfo sci = sa.getCatInfo(catFullName);
			// The normalized grade is stored as null when the student's grade, the mean or the
			// deviation is missing, or the deviation is zero.
			if(gradeCatOnly == null || stdCatOnly == null || avgCatOnly == null || stdCatOnly.doubleValue() == 0)
			{
				sci.setNormalGradeCatOnly(null);
			}
			else
			{
				double normGrade = ((gradeCatOnly.doubleValue() - avgCatOnly.doubleValue())/ stdCatOnly.doubleValue());
				sci.setNormalGradeCatOnly(new Double(normGrade));
			}
			Double gradeCatAndBellow = sa.getGradeCategoryAndBellow(catFullName);
			if(gradeCatAndBellow == null || avgCatAndBellow == null || stdCatAndBellow == null || stdCatAndBellow.doubleValue() == 0)
			{
				sci.setNormalGradeCatAndBellow(null);
			}
			else
			{
				double normGrade = ((gradeCatAndBellow.doubleValue() - avgCatAndBellow.doubleValue())/ stdCatAndBellow.doubleValue());
				sci.setNormalGradeCatAndBellow(new Double(normGrade));
			}
		}
		
	}
	/**
	 * Gives one entry per node, plus a second, category-and-below entry for non-leaf nodes;
	 * printCatsPercents emits one cell per entry.
	 */
	public List getCatsPercentsRow(List orderedNodes)
	{
		ArrayList resList = new ArrayList();
		Iterator it = orderedNodes.iterator();
		while(it.hasNext())
		{
			TestCategoryNode node = (TestCategoryNode)it.next();
			
			Double percentsCatOnly = node.getPercentOfWeightCatOnly();
			Double percentsCatAndBellow = node.getPercentOfWeightCatAndBellow();
			resList.add(percentsCatOnly);
			if(!node.isLeaf())
				resList.add(percentsCatAndBellow);
		}
		return resList;
	}

	public void printCatsPercents(PrintWriter fileWriter, List orderedNodes)
	{
		Iterator it = getCatsPercentsRow(orderedNodes).iterator();
		while(it.hasNext())
		{
			Double percent = (Double)it.next();
			fileWriter.print("<TD align = \"center\">");
			if(percent == null)
				fileWriter.print("N/A");
			else
			{
				// Cuts at the decimal point rather than rounding, so 37.9 is shown as 37%.
				String percentStr = percent.toString();
				int ind = percentStr.indexOf(".");
				if(ind >= 0)
				{
					percentStr = percentStr.substring(0,ind);
				}
				fileWriter.print(percentStr + "%");			
			}
			fileWriter.print("</TD>");			
		}
	}

	public void printStudentsCategoryData(PrintWriter fileWriter, List orderedNodes)
	{
		// The label spans six columns to sit above the six per-student cells written below, before
		// the category cells.
		fileWriter.println("<TR>");
			fileWriter.println("<TD align = \"left\" colspan = 6>Categories Info</TD>");
			printCatsPercents(fileWriter, orderedNodes);
		fileWriter.println("</TR>");
		Iterator it = this.sortedStudents.iterator();
		while(it.hasNext())
		{
			fileWriter.println("<TR>");
			StudentAnswers sa = (StudentAnswers)it.next();
			String studentId = sa.getStudentId();
			Double normGrade = getStudentNormalizedGrade(studentId);
			String normGradeStr = "N/A";
			if(normGrade != null)
			{
				normGradeStr = normGrade.toString();
				int ind = normGradeStr.indexOf(".");
				if(ind >=0)
					normGradeStr = normGradeStr.substring(0,(normGradeStr.length()>=ind+4)? (ind+4): normGradeStr.length());
			}
				String gradeStr = Double.toString(sa.getGrade());
				int ind = gradeStr.indexOf(".");
				if(ind >=0)
					gradeStr = gradeStr.substring(0,(gradeStr.length()>=ind+2)? (ind+2): gradeStr.length());
				fileWriter.println("<TD align = \"center\">" + sa.getStudentId() + "</TD>");
				fileWriter.println("<TD align = \"center\">" + gradeStr + "</TD>");
				fileWriter.println("<TD align = \"center\">" + sa.getNumCorrectAnswers() + "</TD>");
				fileWriter.println("<TD align = \"center\">" + normGradeStr + "</TD>");
				fileWriter.println("<TD align = \"center\">" + sa.getRank() + "</TD>");
				// Decile is printed only when there are at least 30 students.
				fileWriter.println("<TD align = \"center\">" + ((this.numStudents<30)? "N/A": Integer.toString(getStudentDectile(studentId))) + "</TD>");
				// The student's own category cells follow the six fixed cells in the same row.
				sa.printStudentTableRow(fileWriter, orderedNodes, normGrade);
			fileWriter.println("</TR>");
		}
	}

	public List getStudentCategoriesRow(String studentId, List orderedNodes)
	{
		StudentAnswers sa =  (StudentAnswers)this.allStudents.get(studentId);
		return sa.getStudentTableRow(orderedNodes);
	}
	
	public Integer getNumAnswersToQuestion(int verId)
	{
		// Returns null for a version with no recorded replies; after calcGrades every question in
		// the grading table has an entry, possibly zero.
		return (Integer)this.numAnswersForQuestion.get(new Integer(verId));
	}

}
