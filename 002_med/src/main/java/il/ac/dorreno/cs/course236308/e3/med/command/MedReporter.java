/*
 * Switchable static logger: report() prints a line to standard output only while reporting is
 * switched on, which it is by default.
 */
package il.ac.dorreno.cs.course236308.e3.med.command;

import java.io.PrintStream;

public class MedReporter {
	static boolean		status	= true;
	static PrintStream	oStream	= System.out;

	private MedReporter() {

	}

	public static void switchOff() {
		status = false;
	}

	public static void switchOn() {
		status = true;
	}

	public static void report(final String message) {
		if (status) {
			oStream.println(message);
		}
	}

}
