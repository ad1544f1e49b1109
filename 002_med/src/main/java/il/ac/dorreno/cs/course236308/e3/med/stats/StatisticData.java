/*
 * Keeps one shared map from test id to the QuestionsStats built for that test. A rebuild makes a
 * new StudentsStats, refreshes its grading table, builds QuestionsStats from it and stores it,
 * replacing any earlier entry for that test id. The DontUpdateDB variant stops there, while
 * updateQuestionsStatistics also runs the write-back in StatsUpdateDB.
 */
package il.ac.dorreno.cs.course236308.e3.med.stats;

import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.util.HashMap;

// --------------------
// Singelton Class
// --------------------

public class StatisticData {
 
	private HashMap testHash;
	private static StatisticData instance = new StatisticData(); 
	
	public static StatisticData getInstance(){
		return instance;
	}
	
	private StatisticData(){
		testHash = new HashMap();
	}
	
	public QuestionsStats getQuestionsStats(int testId){
		return (QuestionsStats)testHash.get(new Integer(testId));
	}
	
	/**
	 * When GeneralParams.scriptMode is set, nothing is computed or stored. The stats must be
	 * stored before StatsUpdateDB.update runs, since update reads them back through
	 * getQuestionsStats.
	 */
	public void updateQuestionsStatistics(int testId) throws RetriableException, CriticalException{
		if(GeneralParams.scriptMode){
			return;
		}
		updateQuestionsStatisticsDontUpdateDB(testId);
		StatsUpdateDB.getInstance().update(testId);
	}

	public void updateQuestionsStatisticsDontUpdateDB(int testId) throws RetriableException, CriticalException{
		if(GeneralParams.scriptMode){
			return;
		}
		
		StudentsStats ss = updateStudentStatistics(testId);
		QuestionsStats questionStatistics = new QuestionsStats(testId , ss);
		testHash.put(new Integer(testId), questionStatistics);
	}

	private StudentsStats updateStudentStatistics(int testId) throws RetriableException, CriticalException{
		StudentsStats studentStatistics = new StudentsStats(testId);
		studentStatistics.updateGradingTable();
		return studentStatistics;
	}
}
