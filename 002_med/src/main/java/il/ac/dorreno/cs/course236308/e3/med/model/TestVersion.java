/*
 * Holds one version's place in a test: its weight, category name, DI, difficulty, answers and
 * version. clone copies it deeply, compareTo sorts it by category and then version id, and equals
 * matches it by test and version id. toElement builds its export XML through the question and
 * category factories, and updateDB saves it through DBConnect.
 */
package il.ac.dorreno.cs.course236308.e3.med.model;

import il.ac.dorreno.cs.course236308.e3.med.db.DBConnect;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jdom.Element;

/**
 * Represents TestVersion entity.
 * This class does not handle updating the DB when
 * changing the fields.
 *
 */
public class TestVersion implements Comparable{
	protected Double weight;
	protected String fullCategoryName;
	/**
	 * getTestAnswers returns this list itself, so callers such as TestVersionsFactory fill it in
	 * place.
	 */
	protected List testAnswers = new LinkedList();
	protected Double di;
	protected Version version;
	protected int testId;
	protected Double difficulty;
	
	/**
	 * Each answer and the version are cloned too, so the copy's list and Version are separate
	 * objects that can be edited without touching this instance.
	 */
	public Object clone(){
		TestVersion tv = new TestVersion();
		
		tv.weight				= weight == null ? null : weight;
		tv.fullCategoryName 	= fullCategoryName == null ? null : new String(fullCategoryName);
		tv.testAnswers = new LinkedList();
		Iterator it = testAnswers.iterator();
		while (it.hasNext()){
			tv.testAnswers.add(((TestAnswer)it.next()).clone());  
		}
		tv.di 					= di == null ? null : new Double(di.doubleValue());
		tv.version 				= version == null ? null : (Version)version.clone();
		tv.testId 				= testId;
		tv.difficulty 			= difficulty == null ? null : new Double(difficulty.doubleValue());
		
		return tv;
	}
	
	public Double getWeight(){
		return weight;
	}
	public void setWeight(Double value){
		weight = value;
	}
	public String getFullCategoryName(){
		return fullCategoryName;
	}
	public void setFullCategoryName(String value){
		fullCategoryName = value;
	}
	public List getTestAnswers(){
		return testAnswers;
	}
	public Double getDI(){
		return di;
	}
	public void setDI(Double value){
		di = value;
	}
	public Version getVersion(){
		return version;
	}
	public void setVersion(Version value){
		version = value;
	}
	public int getTestId(){
		return testId;
	}
	public void setTestId(int value){
		testId = value;
	}
	public Double getDifficulty(){
		return difficulty;
	}
	
	public void setDifficulty(Double value){
		difficulty = value;
	}
	/**
	 * Setters change memory only; this call writes the current field values and returns
	 * DBConnect's result.
	 */
	public int updateDB() throws CriticalException{
		return DBConnect.updateTestVersion(this);
	}
	public int compareTo(Object obj)
	{
		TestVersion tv = (TestVersion)obj;
		// Sorts by full category name, then by version id within a category; for example, category
		// "A" with versions 7 and 3 gives 3 before 7. A null category name or version throws
		// NullPointerException.
		if (tv.getFullCategoryName().equals(this.getFullCategoryName()))
			return (new Integer(this.version.getId())).compareTo(new Integer(tv.getVersion().getId()));
		else
			return this.getFullCategoryName().compareTo(tv.getFullCategoryName());
	}
	
    public boolean equals(Object obj) {
        if (!(obj instanceof TestVersion)) {
            return false;
        }
        TestVersion tv = (TestVersion)obj;
        // Weight, category and answers are ignored, so two instances loaded for the same test and
        // version compare equal.
        if (tv.getTestId() == this.getTestId() && 
        		tv.getVersion().getId() == this.getVersion().getId())
        	return true;
        	else
        		return false;
    }
    
    public int hashCode() {
        return super.hashCode();
    }
    
    /**
     * Creates XML Element in format suitable for XML export of tests
     * from this TestVersion instance
     * @return the "testVersion" element
     */
    public Element toElement() throws RetriableException, CriticalException{
    	// Looks up the version's question and then its main category, and renames the
    	// Version.toElement(true) output, whose body carries a direction attribute.
    	Version ver = this.getVersion();
    	Question quest = QuestionsFactory.getInstance().getQuestion(ver.getQuestionId());
    	Category cat = CategoriesFactory.getInstance().getCategory(quest.getMainCategoryId());
    	Element verElement = ver.toElement(true);
    	verElement.setName("testVersion");
    	verElement.setAttribute("mainCategory", cat.getFullName());
    	return verElement;
    }

}
