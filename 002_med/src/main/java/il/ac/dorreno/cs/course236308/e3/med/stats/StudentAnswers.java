/*
 * Holds one student's answers, keyed by version id, and turns them into grades. setGrade must run
 * first: it stores the grading table, sums points over the answers and maps the sum onto the
 * test's grade range. processCategory then fills per-category point sums in StudentCatInfo
 * objects. The category grade methods and the HTML row printer read these sums back. Normalized
 * grades come from those objects and are null until their setters are called.
 */
package il.ac.dorreno.cs.course236308.e3.med.stats;

import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestCategoryNode;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;

import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class StudentAnswers implements Comparable {
	/**
	 * Maps version id to chosen answer id; calling addReply again for a version already present
	 * replaces the earlier answer.
	 */
	private HashMap versionToAnswer;
	/**
	 * Null until setGrade builds it.
	 */
	private HashSet correctAnsweredVersions;
	private String studentId;
	/**
	 * -1 marks a value not yet computed: grade and numCorrectAnswers until setGrade, rank until
	 * setRank.
	 */
	private double grade = -1;
	private int rank = -1;
	private int numCorrectAnswers = -1;
	private GradingTable gradingTable;
	/**
	 * Maps category long name to StudentCatInfo and is filled by processCategory; two categories
	 * with the same long name share one entry.
	 */
	private HashMap categoryInfos;
	
	public StudentAnswers(String studentId) {
		versionToAnswer = new HashMap();
		this.studentId = studentId;
		categoryInfos = new HashMap();
	}
	
	public void addReply(Integer verId, Integer ansId) {
		versionToAnswer.put(verId, ansId);
	}
	
	/**
	 * The version must have been recorded with addReply; otherwise get returns null and unboxing
	 * throws NullPointerException.
	 */
	public int getChosenAnswer(int verId) {
		return ((Integer)versionToAnswer.get(new Integer(verId))).intValue();
	}
	
	public HashSet getCorrectlyAnsweredVersions() {
		return correctAnsweredVersions;
	}

	/**
	 * Each answered version adds its points; unanswered versions add none. Example: 30 points of a
	 * total weight of 40, with range 0..100, factA 1 and factB 5, gives 30/40*100+0 = 75, then
	 * 1*75+5 = 80, which is in range and kept. A total weight of zero or less leaves the grade at
	 * 0, with no clamp even when minGrade is above 0.
	 */
	public double setGrade(GradingTable gradingTable) {
		this.gradingTable = gradingTable;
		grade = 0;
		numCorrectAnswers = 0;
		correctAnsweredVersions = new HashSet();
		
		double points = 0, ansPoints;
		for (Iterator it = versionToAnswer.keySet().iterator(); it.hasNext();) {
			Integer verId = (Integer)it.next();
			Integer ansId = (Integer)versionToAnswer.get(verId);
		
			ansPoints = gradingTable.getPointsForAnswer(verId, ansId);
			
			points += ansPoints;
			if (gradingTable.isRightAnswer(verId, ansId)) {
				numCorrectAnswers++;
				correctAnsweredVersions.add(verId);
			}
		}
		
		double totalPoints = gradingTable.getSumQuestionsWeight();
		
		int maxGrade = gradingTable.getTest().getMaxGrade();
		int minGrade = gradingTable.getTest().getMinGrade();
		
		double factA = gradingTable.getTest().getFactorConstA();
		double factB = gradingTable.getTest().getFactorConstB();
		if (totalPoints > 0) {
			grade = points / totalPoints * (maxGrade - minGrade) + minGrade;
			// The factor is applied after scaling, so only the clamp below keeps the result inside
			// minGrade..maxGrade.
			grade = factA * grade + factB;
			if (grade > maxGrade)
				grade = maxGrade;
			else if (grade < minGrade)
				grade = minGrade;
		}
		return grade;
	}
	
	public double getGrade() {
		return grade;
	}
	
	public void setRank(int rank) {
		this.rank = rank;
	}
	
	public int getRank() {
		return rank;
	}
	
	public int getNumCorrectAnswers() {
		return numCorrectAnswers;
	}
	
	public String getStudentId() {
		return studentId;
	}

	public HashMap getAnswersHash() {
		return versionToAnswer;
	}

	/**
	 * compares students by grades. in case of same grades, compares student ids.
	 * if student ids are identical too, than returns 0
	 */
	public int compareTo(Object o) {
		StudentAnswers other = (StudentAnswers)o;
		
		// Sorts ascending by grade. Before setGrade both sides hold -1, so the student id decides.
		if (getGrade() < other.getGrade()) {
			return -1;
		}
		if (getGrade() > other.getGrade()) {
			return 1;
		}

		int compRes = studentId.compareTo(other.getStudentId());
		if (compRes > 0) return 1;
		if (compRes < 0) return -1;
		return 0;
	}

	/**
	 * An unanswered version scores 0. An answered one needs the grading table that setGrade
	 * stores.
	 */
	public double getPointsForVersion(TestVersion tv) {
		Integer verId = new Integer(tv.getVersion().getId());
		Integer ansId = (Integer)versionToAnswer.get(verId);
		return (ansId == null) ? 0 : gradingTable.getPointsForAnswer(verId, ansId);
	}

	/**
	 * Children must be processed before their parent, because their entries are read from
	 * categoryInfos; an unprocessed child gives a null lookup and a NullPointerException. Example:
	 * a parent whose own versions score 10 of 20, with children totalling 15 of 30, stores 10/20
	 * for itself only and 25/50 for itself and below.
	 */
	public void processCategory(TestCategoryNode node) {
		String catFullName = node.getTestCategory().getLongName();
		List tvsList = node.getTestCategory().getTestVersions();
		
		// calculate points for current category, and add to category info hash
		StudentCatInfo catInfo = new StudentCatInfo(studentId, catFullName);
		categoryInfos.put(catFullName, catInfo);
		
		double pointsBellow = 0, pointsHere = 0;
		double totalPointsBellow = 0, totalPointsHere = 0;
		if (!node.isLeaf()) {
			// thigs that are bellow current category, have already been processed,
			// and sum and total points for category and all categories bellow are up to date
			for (int i = 0; i < node.getChildCount(); i++) {
				String childName = ((TestCategoryNode)node.getChildAt(i)).getTestCategory().getLongName();
				StudentCatInfo childCatInfo = (StudentCatInfo)categoryInfos.get(childName);
				pointsBellow += childCatInfo.getPointsCatAndBellow();
				totalPointsBellow += childCatInfo.getTotalPointsCatAndBellow();
			}
		}
		
		for (Iterator it = tvsList.iterator(); it.hasNext();) {
			TestVersion tv = (TestVersion)it.next();
			pointsHere += getPointsForVersion(tv);
			totalPointsHere += tv.getWeight();
		}
		catInfo.setPointsCatOnly(pointsHere);
		catInfo.setTotalPointsCatOnly(totalPointsHere);
		catInfo.setPointsCatAndBellow(pointsHere + pointsBellow);
		catInfo.setTotalPointsCatAndBellow(totalPointsBellow + totalPointsHere);
	}

	/**
	 * Returns null when the category's own versions carry no weight. Uses the same scaling and
	 * factor as setGrade but without the clamp, so factA and factB can push the result past
	 * maxGrade or below minGrade.
	 */
	public Double getGradeCategoryOnly(String catFullName) {
		StudentCatInfo catInfo = (StudentCatInfo)categoryInfos.get(catFullName);
		double totalPoints = catInfo.getTotalPointsCatOnly();
		if (totalPoints == 0) {
			return null;
		}

		int maxGrade = gradingTable.getTest().getMaxGrade();
		int minGrade = gradingTable.getTest().getMinGrade();

		double factA = gradingTable.getTest().getFactorConstA();
		double factB = gradingTable.getTest().getFactorConstB();
		double grade = catInfo.getPointsCatOnly() / totalPoints * (maxGrade - minGrade) + minGrade;
		grade = grade * factA + factB;

		return new Double(grade);
	}
	
	/**
	 * Works like getGradeCategoryOnly, but over the category's own versions plus every category
	 * below it.
	 */
	public Double getGradeCategoryAndBellow(String catFullName) {
		StudentCatInfo catInfo = (StudentCatInfo)categoryInfos.get(catFullName);
		double totalPoints = catInfo.getTotalPointsCatAndBellow();
		if (totalPoints == 0) {
			return null;
		}

		int maxGrade = gradingTable.getTest().getMaxGrade();
		int minGrade = gradingTable.getTest().getMinGrade();

		double factA = gradingTable.getTest().getFactorConstA();
		double factB = gradingTable.getTest().getFactorConstB();
		double grade = catInfo.getPointsCatAndBellow() / totalPoints * (maxGrade - minGrade) + minGrade;
		grade = grade * factA + factB;

		return new Double(grade);
	}

	public StudentCatInfo getCatInfo(String fullName) {
		return (StudentCatInfo)categoryInfos.get(fullName);
	}

	/**
	 * The category must have been processed, or the lookup is null and throws; the result is null
	 * until a normalized grade is set.
	 */
	public Double getNormalGradeCatOnly(String catFullName) {
		StudentCatInfo catInfo = (StudentCatInfo)categoryInfos.get(catFullName);
		return catInfo.getNormalGradeCatOnly();			
	}

	public Double getNormalGradeCatAndBellow(String catFullName) {
		StudentCatInfo catInfo = (StudentCatInfo)categoryInfos.get(catFullName);
		return catInfo.getNormalGradeCatAndBellow();			
	}
	
	// get the row (of grades)	
	public List getStudentTableRow(List orderedNodes) {
		ArrayList resList = new ArrayList();
		for (Iterator it = orderedNodes.iterator(); it.hasNext();) {
			TestCategoryNode node = (TestCategoryNode)it.next();
			String catFullName = node.getTestCategory().getLongName();
	
			StudentCatInfo catInfo = (StudentCatInfo)categoryInfos.get(catFullName);

			
			Double catOnlyNormalGrade = catInfo.getNormalGradeCatOnly();
			Double catAndBellowNormalGrade = catInfo.getNormalGradeCatAndBellow();
			
			resList.add(catOnlyNormalGrade);
			if (!node.isLeaf())
				resList.add(catAndBellowNormalGrade);
			
		}
		
		return resList;
	}

	/*
	 * prints the row of grades as HTML table cells
	 */
	public void printStudentTableRow(PrintWriter fileWriter, List orderedNodes, Double normGrade) {
		List resList = getStudentTableRow(orderedNodes);
		for (Iterator it = resList.iterator(); it.hasNext();) {
			Double curNormGrade = (Double)it.next();
			
     		fileWriter.print("<TD align = \"center\">");

				
    		if (curNormGrade == null) {
    			fileWriter.print("N/A");
    		}
    		else {
    			// BigDecimal.valueOf rejects NaN and infinities, so those keep toString. Plain
    			// form avoids exponent notation, which the cut at the dot would mangle.
    			String curNormGradeStr = curNormGrade.isNaN() || curNormGrade.isInfinite() ? curNormGrade.toString()
    					: BigDecimal.valueOf(curNormGrade.doubleValue()).toPlainString();
    			int ind = curNormGradeStr.indexOf(".");
    			if (ind >= 0) {
    				// Truncates, without rounding, to at most three decimals: "82.34567" becomes
    				// "82.345". The plain decimal form is cut, so -1.48E-16 shows as -0.000.
    				curNormGradeStr = curNormGradeStr.substring(0, (curNormGradeStr.length() >= ind + 4) ? ind + 4 : curNormGradeStr.length());
    			}
    			// Reparsing the cut text makes the sign test below use the shown value. For
    			// example, "-0.000" becomes -0.0, which is not below zero, so it prints green.
    			curNormGrade = new Double(curNormGradeStr);
    			
    			// Color is added only when a reference grade is passed. The choice rests on the
    			// cell's own sign: red if negative, otherwise green.
    			if (normGrade != null)
    			{
	    			String normGradeStr = normGrade.toString();
	    			ind = normGradeStr.indexOf(".");
	    			if (ind >= 0) {
	    				normGradeStr = normGradeStr.substring(0, (normGradeStr.length() >= ind + 4) ? ind + 4: normGradeStr.length());
	    			}
	    			new Double(normGradeStr).doubleValue();
	    			
	    			double diff = curNormGrade.doubleValue();
	    			if (diff < 0)
	    				fileWriter.print("<font color = red>");
	    			else
	    				fileWriter.print("<font color = green>");
    			}
    			
    				
    			fileWriter.print(curNormGradeStr);
    		}
    		fileWriter.print("</TD>");	
		}
	}
}
