/*
 * Runs fixtures.logging with the real-time report on and checks how each step type is written. It
 * looks at the HTML fragments in the TestNG results, a time-stamped plain step, the per-test
 * real-time page, and one summary row for each of the three tests.
 */
package com.obmefen.framework.components;

import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.util.regex.Pattern;

import org.testng.annotations.Test;

import support.ProgramRun;

public class StepLoggingTest {

	@Test
	public void stepsGoToTheReportAndTheRealTimeReportEndsWithEachStatus() throws Exception {
		ProgramRun program = new ProgramRun("logging").run("logging", "realTimeReport=true");
		String results = program.read(ProgramRun.ARCHIVE + "testng-results.xml");
		String realTime = program.read("Real_Time_Reports/RealTimeReport.html");

		assertTrue(results.contains("<b><FONT SIZE=\"2\">STEP line</FONT></b><br>"));
		assertTrue(results.contains("<b><FONT COLOR=\"RED\"><FONT SIZE=\"2\">ERROR_MESSAGE line</FONT></FONT></b><br>"));
		assertTrue(results.contains("#scenario:SCENARIO line"));
		// A plain step must be prefixed by an [hh:mm:ss] time.
		assertTrue(Pattern.compile("\\[\\d\\d:\\d\\d:\\d\\d\\] : plain step").matcher(results).find());
		assertTrue(program.read("Real_Time_Reports/aLogsEachStepType.html").contains("&bull;&nbsp;<FONT COLOR=\"BLACK\">SUBSTEP line</FONT>"));
		for (String row : new String[] { "aLogsEachStepType.+?GREEN'>PASSED", "bFails.+?RED'>FAILED", "cSkips.+?RED'>SKIPPED" }) {
			// Each pattern runs lazily from the test name to its colored status, then a numeric
			// cell. The pattern is also the message, so a failure names its row.
			assertTrue(Pattern.compile(row + "</FONT></td><td align='center'>\\d+</td>").matcher(realTime).find(), row);
		}
		// Once the run has finished, the summary page must not contain "refresh" at all.
		assertFalse(realTime.contains("refresh"));
	}
}
