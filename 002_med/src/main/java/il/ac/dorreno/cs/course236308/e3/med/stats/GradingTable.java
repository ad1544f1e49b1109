/*
 * Builds, from a test's versions, a map from version id to GradingTableItem and the total of all
 * question weights. It then answers per-answer lookups: the points an answer earns and whether it
 * is the version's correct one.
 */
package il.ac.dorreno.cs.course236308.e3.med.stats;

import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;

import java.util.HashMap;
import java.util.Iterator;

public class GradingTable {
    
    private HashMap questList = new HashMap();
    private Test test;
    private double sumQuestionWeight;
    
    public GradingTable(Test test) {
        this.test = test;
        sumQuestionWeight = 0;
        for ( Iterator it = test.getTestVersions().iterator(); it.hasNext(); ) {
            TestVersion tv = (TestVersion) it.next();
            GradingTableItem gti = new GradingTableItem(tv);
            // Keys are Integer version ids, so every lookup must pass an Integer holding a version
            // id from this test.
            questList.put(new Integer(tv.getVersion().getId()), gti);
            sumQuestionWeight += tv.getWeight();
        }
    }
    
    public Test getTest() {
        return test;
    }
    
    public HashMap getQuestionHash() {
        return questList;
    }
    
    public double getPointsForAnswer(Integer verId, Integer ansId){
        GradingTableItem gti = (GradingTableItem) questList.get(verId);
        double questionWeight = gti.getQuestionWeight();
        // The answer's weight is a percentage of the question's weight: a question weight of 5 and
        // an answer weight of 50 give 2.5 points.
        double answerWeight = ((double) gti.getAnswerWeight(ansId)) / 100;
        return questionWeight * answerWeight;
    }
    
    public double getSumQuestionsWeight() {
        return sumQuestionWeight;
    }

    public boolean isRightAnswer(Integer verId, Integer ansId) {
        GradingTableItem gti = (GradingTableItem) questList.get(verId);
        int rightAnsId = gti.getRightAnswer();
 		if ( rightAnsId == ansId.intValue() ){
 		    return true;
 		} 
 		return false;
    }
    
}
