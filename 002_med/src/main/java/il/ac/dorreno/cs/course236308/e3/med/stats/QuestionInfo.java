/*
 * Holds statistics for one question version: the number of correct answers it is given, difficulty
 * and validity set later from outside, remarks with a count of their dots, and a map from each of
 * the version's answer ids to an AnswerInfo. collectData, run by the constructor, reuses the
 * AnswerInfo objects in the shared allAnswersInfo map, so counts already gathered there carry
 * over. It marks each answer correct or not against the version's correct answer id.
 */
package il.ac.dorreno.cs.course236308.e3.med.stats;

import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;

import java.util.HashMap;
import java.util.Iterator;

public class QuestionInfo implements Comparable{
	private TestVersion tv;
	private Double difficulty = null;
	private Double validity = null;
	private HashMap answersHash;
	private String remarks;
	private int numCorrectAnswers = 0;
	private int numRemarks;
	
	public QuestionInfo(GradingTableItem gti, int numCorrectAnswers, HashMap allAnswersInfo) throws RetriableException, CriticalException{
		tv = gti.getTestVersion();
		this.numCorrectAnswers = numCorrectAnswers;
		answersHash = new HashMap();
		collectData(gti.getAnswerHash(), allAnswersInfo);
	}
	
	public void setRemarks(String rem) {
	    remarks = rem;
	    // rem must not be null; numRemarks is the number of '.' characters, so "A. B." gives 2.
	    char[] letters = remarks.toCharArray();
	    numRemarks = 0;
	    for (int i=0; i< letters.length; i++){
	        if (letters[i] == '.') {numRemarks++;}
	    }
	}
	
	public int getNumRemarks() {
	    return numRemarks;
	}

	public String getRemarks() {
	    return remarks;
	}
	
	public void setDifficulty(Double dif) {
		difficulty = dif;
	}
	
	public Double getDifficulty(){
		return difficulty;
	}
	
	public void setValidity(Double val) {
		validity = val;
	}
	
	public Double getValidity() {
		return validity;
	}
	
	public int getCorrectAnswerId(){
		return tv.getVersion().getCorrectAnswerId();
	}

	private void collectData(HashMap aHash, HashMap allAnswersInfo) throws RetriableException, CriticalException{
		for ( Iterator it2 = aHash.keySet().iterator(); it2.hasNext();){
			Integer ansId = (Integer) it2.next();
			if ( allAnswersInfo.containsKey(ansId) )
			{
				AnswerInfo aInfo = (AnswerInfo) allAnswersInfo.get(ansId);
				answersHash.put(ansId, aInfo);
				// This updates the shared AnswerInfo in place, so the flag is also seen through
				// allAnswersInfo.
				aInfo.setIsCorrect(getCorrectAnswerId() == ansId.intValue());
			}
			else{
				// An id not in allAnswersInfo gets a new AnswerInfo with zero counts, whose
				// constructor looks up the answer's ordinal and may throw.
				answersHash.put(ansId, new AnswerInfo(ansId, getCorrectAnswerId() == ansId.intValue()));
			}
		}
	}
	
	public HashMap getAnswersHash(){return answersHash;}
	
	public int getNumCorrectAnswers(){
		return numCorrectAnswers;
	}
	
	public TestVersion getTestVersion(){
		return tv;
	}
	
	public int getTestVersionId(){
		return tv.getVersion().getId(); 
	}
	
	/**
	 * Fewer correct answers sort first; ties fall back to ascending version id, and only equal
	 * version ids give 0.
	 */
	public int compareTo(Object o) {
		QuestionInfo other = (QuestionInfo) o;
		if ( numCorrectAnswers < other.getNumCorrectAnswers() ){
			return -1;
		}
		if ( numCorrectAnswers > other.getNumCorrectAnswers() ){
			return 1;
		}
		int verId = tv.getVersion().getId();
		int otherVerId = other.getTestVersion().getVersion().getId();
		if ( verId > otherVerId ) {
			return 1;
		}
		if ( verId < otherVerId ) {
			return -1;
		}
		return 0;
	}

}
