/*
 * Command that sets a new weight on a test version, refreshes question statistics for its test and
 * saves it. undo puts back the weight captured in execute and repeats the same refresh and save.
 * The weights are Double objects, so a null new weight is handed to setWeight as is.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.test.version;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;
import il.ac.dorreno.cs.course236308.e3.med.stats.StatisticData;

public class TestVersionUpdateWeight extends Command
{
	private TestVersion testVersion = null;
	private Double newWeight;
	private Double oldWeight;

	public TestVersionUpdateWeight(TestVersion testVersion, Double newWeight)
	{
		this.testVersion = testVersion;
		this.newWeight = newWeight;
	}

	public void execute() throws RetriableException, CriticalException
	{
		if (testVersion == null)
			throw new RetriableException(
					"Can't set test version - no test version defined");
		// Saved before it is overwritten; undo depends on it, so undo must follow execute.
		oldWeight = testVersion.getWeight();
		testVersion.setWeight(newWeight);

		// Statistics are refreshed before updateDB, the same order undo uses.
		StatisticData.getInstance().updateQuestionsStatistics(
				testVersion.getTestId());

		testVersion.updateDB();

		MedReporter.report(new StringBuffer(
				"# test version with test answer id = ").append(
				testVersion.getTestId()).append(" , new weight = ").append(
				newWeight).toString());
	}

	public void undo() throws RetriableException, CriticalException
	{
		testVersion.setWeight(oldWeight);
		StatisticData.getInstance().updateQuestionsStatistics(
				testVersion.getTestId());
		testVersion.updateDB();
	}

	public String toString()
	{
		return new StringBuffer("Update weight of test version ").append(
				testVersion.getVersion().getId()).toString();
	}

}
