package com.obmefen.framework.testng;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.testng.annotations.Test;

import support.ProgramRun;

public class ReportTypeTest {

	private static final String SCREENSHOT_LINK = "<a href=screenshots/fails_Screenshot.png>Screenshot</a>";

	private ProgramRun run(String reportType) throws Exception {
		ProgramRun program = new ProgramRun("report-" + reportType).run("reports", "reportType=" + reportType);
		assertTrue(program.output.contains("[C:2 P:1 F:1 S:0]"));
		return program;
	}

	@Test
	public void testngReportLinksTheFailedTestsScreenshot() throws Exception {
		ProgramRun program = run("testng");
		assertTrue(program.file(ProgramRun.ARCHIVE + "index.html").isFile());
		assertTrue(program.file(ProgramRun.ARCHIVE + "screenshots/fails_Screenshot.png").length() > 0);
		assertTrue(program.read(ProgramRun.ARCHIVE + "testng-results.xml").contains(SCREENSHOT_LINK));
	}

	@Test
	public void reportngShowsTheLogAsHtml() throws Exception {
		ProgramRun program = run("reportng");
		String results = program.read(ProgramRun.ARCHIVE + "html/suite1_test1_results.html");
		assertTrue(results.contains(SCREENSHOT_LINK));
		assertTrue(results.contains("<b><FONT SIZE=\"2\">a reported step</FONT></b>"));
		assertTrue(program.file(ProgramRun.ARCHIVE + "html/screenshots/fails_Screenshot.png").length() > 0);
	}

	@Test
	public void allureResultsHoldTheStepsAndTheScreenshot() throws Exception {
		ProgramRun program = run("allure");
		File[] suites = program.file(ProgramRun.ARCHIVE + "allure-results").listFiles((dir, name) -> name.endsWith("-testsuite.xml"));
		assertEquals(suites.length, 1);
		String suite = FileUtils.readFileToString(suites[0], "UTF-8");
		assertTrue(suite.contains("<title>a reported step</title>"));
		assertTrue(suite.matches("(?s).*<attachment title=\"Screenshot\" source=\"[^\"]+-attachment.png\" type=\"png\"/>.*"), suite);
	}

	@Test
	public void htmlReportListsEachTestWithItsResultAndLinks() throws Exception {
		ProgramRun program = run("iwafreport");
		String report = program.read(ProgramRun.ARCHIVE + "HTMLReport.html");
		assertTrue(report.contains("Browser : *googlechrome<br>Application URL : " + ProgramRun.page("commands.html")));
		assertTrue(report.contains("<td>fixtures.reports.ReportChecks.passes</td><td>PASSED</td><td></td>"));
		assertTrue(report.contains("<td>fixtures.reports.ReportChecks.fails</td><td>FAILED</td><td><a href='file:"));
		assertTrue(report.contains("/screenshots/fails_Screenshot.png'>Screenshot</a>"));
	}
}
