/*
 * Holds one student's results in one category: point sums and total weights for the category's own
 * versions, and for it together with all categories below it. It also holds two normalized grades.
 * The sums and totals start at 0. The normalized grades start null and stay null until their
 * setters run; the HTML row printer shows a null as N/A.
 */
package il.ac.dorreno.cs.course236308.e3.med.stats;

public class StudentCatInfo {
	private String studentId;
	private String catName;
	private double sumPointsCatOnly = 0;
	/**
	 * Holds the category's own points plus those of every subcategory, as set by
	 * StudentAnswers.processCategory.
	 */
	private double sumPointsCatAndBellow = 0;
	private double totalPointsCatOnly = 0;
	private double totalPointsCatAndBellow = 0;
	private Double normalGradeCatOnly = null;
	private Double normalGradeCatAndBellow = null;
	
	public StudentCatInfo(String studentID, String catName) {
		this.studentId = studentID;
		this.catName = catName;
	}
	
	public void setPointsCatOnly(double points) {
		sumPointsCatOnly = points;
	}
	
	public void setPointsCatAndBellow(double points) {
		sumPointsCatAndBellow = points;
	}

	public String getStudentId() {
		return studentId;
	}

	public String getCategoryName() {
		return catName;
	}

	public void setTotalPointsCatOnly(double total) {
		totalPointsCatOnly = total;
	}
	
	public void setTotalPointsCatAndBellow(double total) {
		totalPointsCatAndBellow = total;
	}
	
	public double getTotalPointsCatOnly() {
		return totalPointsCatOnly;
	}

	public double getTotalPointsCatAndBellow() {
		return totalPointsCatAndBellow;
	}

	public double getPointsCatOnly() {
		return sumPointsCatOnly;
	}

	public double getPointsCatAndBellow() {
		return sumPointsCatAndBellow;
	}

	public void setNormalGradeCatOnly(Double grade) {
		normalGradeCatOnly = grade;
	}
	
	public void setNormalGradeCatAndBellow(Double grade) {
		normalGradeCatAndBellow = grade;
	}
	
	
	public Double getNormalGradeCatOnly() {
		return normalGradeCatOnly;
	}
	
	public Double getNormalGradeCatAndBellow() {
		return normalGradeCatAndBellow;
	}
}
