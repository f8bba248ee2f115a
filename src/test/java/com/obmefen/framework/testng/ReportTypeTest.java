/*
 * Runs fixtures.reports once per report type, each in its own folder, and checks that type's
 * output. The types are the TestNG index and results, ReportNG HTML, Allure result XML, and the
 * framework's HTMLReport with its links. Every run must show one passing and one failing test, and
 * every format must link to or attach the failing test's screenshot.
 */
package com.obmefen.framework.testng;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.testng.annotations.Test;

import support.ProgramRun;

public class ReportTypeTest {

	/**
	 * An unquoted relative href, as the TestNG and ReportNG output are expected to hold it.
	 */
	private static final String SCREENSHOT_LINK = "<a href=screenshots/fails_Screenshot.png>Screenshot</a>";

	/**
	 * The caller's settings come first and reportType is added last. Every report type must
	 * produce the same summary of two tests: one passed and one failed.
	 */
	private ProgramRun run(String reportType, String... settings) throws Exception {
		List<String> lines = new ArrayList<String>(Arrays.asList(settings));
		lines.add("reportType=" + reportType);
		ProgramRun program = new ProgramRun("report-" + reportType).run("reports", lines.toArray(new String[0]));
		assertTrue(program.output.contains("[C:2 P:1 F:1 S:0]"));
		return program;
	}

	@Test
	public void testngReportLinksTheFailedTestsScreenshot() throws Exception {
		ProgramRun program = run("testng");
		assertTrue(program.file(ProgramRun.ARCHIVE + "index.html").isFile());
		// File.length gives 0 for a missing file, so this also proves that the screenshot exists.
		assertTrue(program.file(ProgramRun.ARCHIVE + "screenshots/fails_Screenshot.png").length() > 0);
		assertTrue(program.read(ProgramRun.ARCHIVE + "testng-results.xml").contains(SCREENSHOT_LINK));
	}

	@Test
	public void reportngShowsTheLogAsHtml() throws Exception {
		ProgramRun program = run("reportng");
		String results = program.read(ProgramRun.ARCHIVE + "html/suite1_test1_results.html");
		assertTrue(results.contains(SCREENSHOT_LINK));
		assertTrue(results.contains("<b><FONT SIZE=\"2\">a reported step</FONT></b>"));
		// ReportNG output must hold its own copy of the screenshot under html/.
		assertTrue(program.file(ProgramRun.ARCHIVE + "html/screenshots/fails_Screenshot.png").length() > 0);
	}

	@Test
	public void allureResultsHoldTheStepsAndTheFailedTestsScreenshot() throws Exception {
		ProgramRun program = run("allure");
		// The name filter keeps only suite files, leaving out attachments, and exactly one is
		// expected.
		File[] suites = program.file(ProgramRun.ARCHIVE + "allure-results").listFiles((dir, name) -> name.endsWith("-testsuite.xml"));
		assertEquals(suites.length, 1);
		String suite = FileUtils.readFileToString(suites[0], "UTF-8");
		assertTrue(suite.contains("<title>a reported step</title>"));
		// Cuts the suite XML from the fails test-case to its closing tag, so the attachment found
		// belongs to that test. If either marker is missing, indexOf gives -1 and substring
		// throws.
		String failed = suite.substring(suite.indexOf("<name>fails</name>"));
		failed = failed.substring(0, failed.indexOf("</test-case>"));
		// (?s) lets .* cross line breaks, and the whole suite is passed as the failure message.
		assertTrue(failed.matches("(?s).*<attachment title=\"Screenshot\" source=\"[^\"]+-attachment.png\" type=\"png\"/>.*"), suite);
	}

	@Test
	public void htmlReportListsEachTestWithItsResultAndLinks() throws Exception {
		// Video capture, videos on pass and the real-time report are turned on, so the passing
		// test also gets a link.
		ProgramRun program = run("iwafreport", "useVideoCapture=true", "showVideosOnPass=true", "realTimeReport=true");
		String report = program.read(ProgramRun.ARCHIVE + "HTMLReport.html");
		Matcher link = Pattern.compile("href='([^']+)'").matcher(report);
		int links = 0;
		// Each href has to be an absolute file: URI of an existing file. URI.create or new
		// File(URI) throws for anything else.
		for (; link.find(); links++) {
			assertTrue(new File(URI.create(link.group(1))).isFile(), link.group(1));
		}
		assertEquals(links, 3, "the failed test's screenshot and both videos");
		assertTrue(report.contains("Browser : *googlechrome<br>Application URL : " + ProgramRun.page("commands.html")));
		// The passing row has an empty screenshot cell before its video link, while the failing
		// row has the screenshot link right after FAILED.
		assertTrue(report.contains("<td>fixtures.reports.ReportChecks.passes</td><td>PASSED</td><td></td><td><a href='file:"));
		assertTrue(report.contains("<td>fixtures.reports.ReportChecks.fails</td><td>FAILED</td><td><a href='file:"));
		assertTrue(report.contains("/screenshots/fails_Screenshot.png'>Screenshot</a>"));
	}
}
