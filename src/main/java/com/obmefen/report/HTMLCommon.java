/*
 * Writes a one-table HTML report after TestNG finishes: generateReport walks each suite's test
 * contexts and adds one row per result with its class and method, its status and its links.
 * Browser and application URL come from static fields filled through the setters, and the links
 * come from the HTMLTestCase stored on each result.
 */
package com.obmefen.report;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.testng.IReporter;
import org.testng.ISuite;
import org.testng.ISuiteResult;
import org.testng.ITestContext;
import org.testng.ITestResult;
import org.testng.xml.XmlSuite;

/**
 * The HTML report: after the run, HTMLReport.html in the run's report folder shows the browser,
 * the application URL and each test with its result and its screenshot and video links.
 */
public class HTMLCommon implements IReporter {

	/**
	 * Static, so one value serves the whole JVM; until a setter is called it is null, and the
	 * report prints null.
	 */
	private static String browser;
	private static String applicationURL;

	public static void setBrowser(String browserName) {
		browser = browserName;
	}

	public static void setApplicationURL(String url) {
		applicationURL = url;
	}

	public void generateReport(List<XmlSuite> xmlSuites, List<ISuite> suites, String outputDirectory) {
		StringBuilder html = new StringBuilder("<html><head><title>Test Report</title></head><body>");
		html.append("<p>Browser : ").append(browser).append("<br>Application URL : ").append(applicationURL).append("</p>");
		html.append("<table border='1'><tr><th>Test</th><th>Result</th><th>Screenshot</th><th>Video</th></tr>");
		for (ISuite suite : suites) {
			for (ISuiteResult suiteResult : suite.getResults().values()) {
				ITestContext context = suiteResult.getTestContext();
				// For each test context in turn, rows are grouped passed, then failed, then
				// skipped.
				List<ITestResult> results = new ArrayList<ITestResult>(context.getPassedTests().getAllResults());
				results.addAll(context.getFailedTests().getAllResults());
				results.addAll(context.getSkippedTests().getAllResults());
				for (ITestResult result : results) {
					HTMLTestCase htmlTest = HTMLTestCase.of(result);
					html.append("<tr><td>").append(result.getTestClass().getName()).append('.').append(result.getName())
							.append("</td><td>").append(getStatus(result)).append("</td><td>").append(link(htmlTest.screenshot, "Screenshot"))
							.append("</td><td>").append(link(htmlTest.videoLink, "Video")).append("</td></tr>");
				}
			}
		}
		html.append("</table></body></html>");
		try {
			FileUtils.write(new File(outputDirectory, "HTMLReport.html"), html, StandardCharsets.UTF_8);
		} catch (IOException e) {
			// A failed write only prints the stack trace, so the TestNG run goes on without the
			// report.
			e.printStackTrace();
		}
	}

	private static String getStatus(ITestResult result) {
		// Any status other than success or failure is shown as SKIPPED.
		return result.getStatus() == ITestResult.SUCCESS ? "PASSED" : result.getStatus() == ITestResult.FAILURE ? "FAILED" : "SKIPPED";
	}

	private static String link(String path, String text) {
		// A null path leaves the cell empty; otherwise the trimmed path becomes a file URI, with
		// relative paths resolved against the working directory.
		return path == null ? "" : "<a href='" + new File(path.trim()).toURI() + "'>" + text + "</a>";
	}
}
