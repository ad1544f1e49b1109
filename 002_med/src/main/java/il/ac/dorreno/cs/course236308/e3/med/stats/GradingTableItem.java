/*
 * Holds one test version's question weight, its correct answer id and a map from each answer id
 * (Integer) to that answer's weight (Byte), which GradingTable and QuestionInfo read.
 */
package il.ac.dorreno.cs.course236308.e3.med.stats;

import il.ac.dorreno.cs.course236308.e3.med.model.TestAnswer;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;

import java.util.HashMap;
import java.util.Iterator;

public class GradingTableItem {
	
	private TestVersion testVersion;
	private double questionWeight;
	private HashMap answerList = new HashMap();
	private int rightAnswer;
	
	public GradingTableItem(TestVersion tv){
		testVersion = tv;
		questionWeight = tv.getWeight();
		for ( Iterator it2 = tv.getTestAnswers().iterator(); it2.hasNext(); ) {
			TestAnswer currAns = (TestAnswer) it2.next();
			Byte weight = new Byte(currAns.getWeight());
			answerList.put(new Integer(currAns.getAnswerId()), weight );
		}
		rightAnswer = tv.getVersion().getCorrectAnswerId();
	}
	
   public byte getAnswerWeight(Integer ansId){
    	// The value is unboxed directly, so ansId must be one of the ids put in by the
    	// constructor.
    	Byte weight = (Byte) answerList.get(ansId);
    	return weight.byteValue();
    }
        
    public HashMap getAnswerHash(){
    	return answerList;
    }
    
    public TestVersion getTestVersion(){
    	return testVersion;
    }
    
    public double getQuestionWeight(){
    	return questionWeight;
    }
    
    public int getRightAnswer(){
    	return rightAnswer;
    }
    
    /**
     * Replaces the correct answer read from the version at construction;
     * GradingTable.isRightAnswer compares against this field.
     */
    public void setRightAnswer(int answer){
    	rightAnswer = answer;
    }
}
