/*
 * Acts as a TestNG listener that tallies results, prints progress, and on each test outcome pushes
 * status to ALM, writes database rows, captures screenshots and videos, and keeps an
 * auto-refreshing HTML status table under Real_Time_Reports. onStart writes that table with each
 * test PENDING. onTestStart opens a per-test log file and marks the row STARTED. Each outcome
 * callback closes that log and sets the final status, so the thread's TestContext must survive
 * between these calls. The outcome callbacks end by closing the browser and clearing the
 * thread-local TestContext and ExecutionState.
 */
package com.obmefen.framework.testng;

import com.obmefen.framework.TestProperties;
import com.obmefen.framework.utils.DataReader;
import com.obmefen.report.HTMLCommon;
import com.obmefen.report.HTMLTestCase;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.hp.qc.web.restapi.UpdateEntity;
import org.testng.ITestContext;
import org.testng.ITestListener;
import org.testng.ITestNGMethod;
import org.testng.ITestResult;
import org.testng.Reporter;

import app.core.ConnectionConfig;
import app.core.ExcelEntityReader;
import app.core.ExecutionState;
import app.core.HeaderLoader;
import app.core.QcEntity;
import app.core.ReportDatabase;
import app.core.RequestHeader;
import app.core.RunIdProvider;
import app.core.TestContext;
import app.core.WebDriverManager;

public class TestNGTestListener implements ITestListener {

	/**
	 * Counters shared by all test threads; increments run inside synchronized(this) or the
	 * synchronized log method.
	 */
	private int totalCount = 0;
	private int passCount = 0;
	private int failCount = 0;
	private int skipCount = 0;

	/**
	 * Holds one character per result ('.', 'F' or 'S') until log prints it on every tenth result.
	 */
	private String logLine = "";
	/**
	 * Keyed by the trimmed test method name; stays null unless QC integration is on, and
	 * updateAlmStatus is only called under that same flag.
	 */
	private static Map<String, QcEntity> qcTestDetails = null;
	public static Map<String, RequestHeader> headerMap = null;
	private static String serverUrl = null;
	/**
	 * Opened and closed in onStart; onFinish closes it again before rewriting the report.
	 */
	public FileWriter realTimeReportWriter;

	// Loads the method-to-ALM mapping only when QC integration is enabled
	static {
		if (TestProperties.QC_INTEGRATION_FLAG) {
			qcTestDetails = new ExcelEntityReader().readEntities(DataReader.getExcelWorkBook("resources/QCData/QCTestDetails.xls"));
			serverUrl = "http://" + ConnectionConfig.HOST + ":" + ConnectionConfig.PORT + "/qcbin";
		}

	}

	public void onFinish(ITestContext arg0) {

		// Prints the characters not yet printed by log, together with the final counts.
		System.out.println(logLine + "\t" + String.format("[C:%d P:%d F:%d S:%d]", totalCount, passCount, failCount, skipCount));

		if (TestProperties.REAL_TIME_REPORT) {
			try {
				realTimeReportWriter.close();
				// Reads the report back with its lines joined (newlines dropped) so the refresh
				// tag can be removed from the finished page and it stops reloading every second.
				StringBuilder stringBuilder = new StringBuilder();
				BufferedReader bufferedReader = new BufferedReader(
						new FileReader(getRealTimeReportPath()));
				String line = null;
				while ((line = bufferedReader.readLine()) != null) {
					stringBuilder.append(line);
				}
				String removeAutoRefresh = stringBuilder.toString().replaceAll(
						"<meta http-equiv='refresh' content='1'>", "");
				BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(
						getRealTimeReportPath()));
				bufferedWriter.write(removeAutoRefresh);
				bufferedWriter.close();
				bufferedReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creates a single-level Real_Time_Reports folder under the working directory if needed; every
	 * path helper calls this, so the folder reappears after onStart deletes it.
	 */
	private String getOutputDirectory() {
		String path = System.getProperty("user.dir");
		File dir = new File(path + "/Real_Time_Reports/");
		if (!dir.exists()) {
			dir.mkdir();
		}
		return dir.getAbsolutePath();
	}

	private String getRealTimeReportPath() {
		return getOutputDirectory() + "/RealTimeReport.html";
	}

	private String getReportDirectoryPrefix() {
		return getOutputDirectory() + "/";
	}

	public void startTimer() {
		TestContext.getCurrent().startTime = System.currentTimeMillis();
	}

	public void endTimer() {
		TestContext.getCurrent().lastStepTime = System.currentTimeMillis();
	}

	/**
	 * Synchronized because parallel tests update rows of the same report file. A row matches only
	 * while its time cell still reads "test not completed", so rows move PENDING to STARTED in
	 * onTestStart and STARTED to a final status in the outcome callbacks.
	 */
	public synchronized void changeTestCaseStatus(String testCaseName, String fromStatus,
			String toStatus, String fromColor, String toColor, String timeTaken) {
		try {
			BufferedReader bufferedReader = new BufferedReader(new FileReader(getRealTimeReportPath()));
			String inputString;
			String outputString = null;
			while ((inputString = bufferedReader.readLine()) != null) {
				// For name login, STARTED and BLUE this matches "<tr><td><a
				// href='login.html'>login</a></td><td align='right'><FONT
				// COLOR='BLUE'>STARTED</FONT></td><td align='center'>test not
				// completed</td></tr>", and the replacement swaps in the new colour, status and
				// time cell.
				if (inputString.contains("<tr>" + "<td>" + "<a href='" + testCaseName + ".html" + "'" + ">"
						+ testCaseName + "</a>" + "</td>" + "<td align='right'><FONT COLOR='" + fromColor + "'>"
						+ fromStatus + "</FONT></td><td align=" + "'" + "center" + "'>" + "test not completed"
						+ "</td></tr>")) {
					outputString = inputString.replaceAll("<tr>" + "<td>" + "<a href='" + testCaseName + ".html" + "'"
							+ ">" + testCaseName + "</a>" + "</td>" + "<td align='right'><FONT COLOR='" + fromColor
							+ "'>" + fromStatus + "</FONT></td><td align=" + "'" + "center" + "'>"
							+ "test not completed" + "</td></tr>",
							"<tr>" + "<td>" + "<a href='" + testCaseName + ".html" + "'" + ">" + testCaseName + "</a>"
									+ "</td>" + "<td align='right'><FONT COLOR='" + toColor + "'>" + toStatus
									+ "</FONT></td><td align=" + "'" + "center" + "'>" + timeTaken + "</td></tr>");
				}
				else {
					System.out.println("Could not change the status of test case in real time report....");
					outputString = inputString;
				}
				BufferedWriter out = new BufferedWriter(new FileWriter(getRealTimeReportPath()));
				out.write(outputString);
				out.flush();
				out.close();
			}
			bufferedReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onStart(ITestContext iResult) {
		// Only the iwafreport report type gets the browser and application URL in its header.
		if (TestProperties.REPORT_TYPE.equalsIgnoreCase("iwafreport")) {
			HTMLCommon.setBrowser(TestProperties.SELENIUM_BROWSER);
			HTMLCommon.setApplicationURL(TestProperties.SELENIUM_BASE_URL);
		}
		if (TestProperties.REAL_TIME_REPORT) {
			try {
				String testCaseName = null;
				ITestNGMethod[] testName = iResult.getAllTestMethods();
				// Removes the previous run's report folder before the table is written afresh.
				FileUtils.deleteDirectory(new File(System.getProperty("user.dir") + "/Real_Time_Reports"));
				realTimeReportWriter = new FileWriter(getRealTimeReportPath(), true);
				realTimeReportWriter
						.write("<table border='1' style='width:500px'><tr><th><b>Test Case Name</b></th><th><b>Status</b></th><th><b>Time Taken(Seconds)</b></th></tr>");
				// Makes the open page reload every second while tests run; onFinish strips this
				// tag.
				realTimeReportWriter.write("<head>"
						+ "<meta http-equiv='refresh' content='1'>" + "</head>");
				for (int i = 0; i < testName.length; i++) {
					// Takes the text between the first '.' and the first '(' of the method's
					// string form, e.g. "Suite.login(...)" gives "login", which must equal
					// iResult.getName() later for changeTestCaseStatus to match the row.
					testCaseName = testName[i].toString().substring(testName[i].toString().indexOf(".") + 1,
							testName[i].toString().indexOf("("));
					realTimeReportWriter.write("<tr>" + "<td>" + "<a href='" + testCaseName + ".html" + "'" + ">"
							+ testCaseName + "</a>" + "</td>"
							+ "<td align='right'><FONT COLOR='BLACK'>PENDING</FONT></td>" + "<td align=" + "'"
							+ "center" + "'>" + "test not completed" + "</td></tr>");
				}
				realTimeReportWriter.flush();
				realTimeReportWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				FileUtils.deleteDirectory(new File(System.getProperty("user.dir") + "/Real_Time_Reports"));
				// With real-time reporting off, the report file only holds a note on how to enable
				// it.
				realTimeReportWriter = new FileWriter(getRealTimeReportPath());
				realTimeReportWriter
						.write("<html><body>To view <b>REAL TIME REPORT</b> , please set the Real Time Report "
								+ "flag in config properties ... <b>realTimeReport=true </b></body></html>");
				realTimeReportWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (TestProperties.MODIFY_HEADER) {
			HeaderLoader.loadHeaders();
		}
		try {
			// Clears the target directory under the working directory at each start.
			FileUtils.deleteDirectory(new File(System.getProperty("user.dir") + "/target"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	public void onTestFailedButWithinSuccessPercentage(ITestResult arg0) {

	}

	@SuppressWarnings("resource")
	public void onTestFailure(ITestResult iResult) {
		synchronized (this) {
			failCount++;
		}
		boolean isSoftAssert = false;
		log("F");
		try {
			if (TestProperties.QC_INTEGRATION_FLAG) {
				updateAlmStatus(iResult.getMethod().getMethodName().trim(), "Failed", true);
			}
			String filePath = "";
			Reporter.setCurrentTestResult(iResult);
			// The error text goes to the TestNG reporter log; the reportNG type gets a leading
			// line break.
			String errorMessage = "<b><font color='RED'>ERROR\t:- " + iResult.getThrowable().getMessage() + "</font></b>";
			String newLine = "";
			if (TestProperties.REPORT_TYPE.equalsIgnoreCase("reportNG")) {
				newLine = "<br>";
			}
			Reporter.log(newLine + errorMessage);
			// Screenshots go under the current archive folder, with an extra html folder for
			// reportng.
			String screenshotFileName = iResult.getMethod().getMethodName() + "_Screenshot.png";
			if (TestProperties.DB_MODE) {
				new ReportDatabase().insertReport(iResult.getMethod().getMethodName(), iResult.getMethod().getDescription(), "fail", getTestNGLog(iResult));
			}
			if (TestProperties.REPORT_TYPE.equalsIgnoreCase("reportng")) {
				filePath = getReportFolder() + "/html/screenshots/" + screenshotFileName;
			}
			else {
				filePath = getReportFolder() + "/screenshots/" + screenshotFileName;
			}
			// True when the failure came only from soft assertions; then no screenshot is captured
			// or linked, and captureVideo skips splitting it.
			isSoftAssert = TestSoftAssert.isSoftAssert();
			if (!isSoftAssert) {
				TestContext.getCurrent().getCommand().captureScreenshot(filePath);
				if (TestProperties.REPORT_TYPE.equalsIgnoreCase("iwafreport")) {
					HTMLTestCase.getHtmlTest().setScreenshot(System.getProperty("user.dir") + "/" + filePath);
				}
				else {
					Reporter.log("<br>" + "<a href=screenshots/" + screenshotFileName + ">Screenshot</a> " + "\n");
				}
			}

			if (TestProperties.USE_VIDEO_CAPTURE) {
				captureVideo(isSoftAssert, iResult, filePath);
			}
			if (TestProperties.REAL_TIME_REPORT) {
				endTimer();
				// Whole seconds by integer division, e.g. 2500 ms gives 2.
				int timeTaken = (int) ((TestContext.getCurrent().lastStepTime - TestContext.getCurrent().startTime) / 1000);
				try {
					if (TestProperties.USE_VIDEO_CAPTURE) {
						String screenShotLink = filePath;
						String videoLink = TestProperties.BUILD_NAME + "/build/test-output"
								+ "/archive" + (RunIdProvider.getLastRunNumber() + 1)
								+ "/" + getVideoBaseName(iResult.getMethod()) + ".ogg ";
						// Links, message and stack trace go into the per-test log page opened in
						// onTestStart, which is closed before the table row is set to FAILED.
						TestContext.getCurrent().logWriter.write("<br>" + "<a href=..\\" + screenShotLink + ">" + "ScreenShot"
								+ "</a>");

						TestContext.getCurrent().logWriter.write("<br>" + "<a href=..\\" + videoLink + ">" + "Video" + "</a>");
					}
					TestContext.getCurrent().logWriter.write("<br>" + iResult.getThrowable().getMessage() + "<br>");

					StackTraceElement trace[] = iResult.getThrowable().getStackTrace();
					for (int i = 0; i < trace.length; i++) {
						TestContext.getCurrent().logWriter.write("<br>" + trace[i]);
					}
					TestContext.getCurrent().logWriter.close();
					String testCaseName = iResult.getName();
					changeTestCaseStatus(testCaseName, "STARTED", "FAILED", "BLUE", "RED", "" + timeTaken);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			closeTestSession();
		} finally {
			// Clears the thread-locals even when reporting throws, so the next test on this thread
			// gets fresh state.
			TestContext.current.remove();
			ExecutionState.current.remove();
		}
	}

	/**
	 * Joins the reporter output for the result, each entry followed by a newline; with no output
	 * the result is an empty string.
	 */
	public static String getTestNGLog(ITestResult result) {
		String testNGLog = "";
		List<String> reporterOutput = Reporter.getOutput(result);
		for (String output : reporterOutput) {
			testNGLog = testNGLog + output + "\n";
		}
		return testNGLog;
	}

	public void onTestSkipped(ITestResult iResult) {
		synchronized (this) {
			skipCount++;
		}
		if (TestProperties.QC_INTEGRATION_FLAG) {
			updateAlmStatus(iResult.getMethod().getMethodName().trim(), "No Run", true);
		}
		if (TestProperties.REAL_TIME_REPORT){
			endTimer();
			int timeTaken = (int) ((TestContext.getCurrent().lastStepTime - TestContext.getCurrent().startTime) / 1000);
			try {
				TestContext.getCurrent().logWriter.close();
				String testCaseName = iResult.getName();
				changeTestCaseStatus(testCaseName,"STARTED","SKIPPED","BLUE","RED",""+timeTaken);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		log("S");
		try {
			// Skip logging and browser shutdown happen only when the header flag is off, the same
			// condition under which onTestStart did its setup.
			if (!ExecutionState.getCurrent().getHeaderFlag()) {
				Reporter.log("Test skipped : " + iResult.getMethod().getMethodName());
				closeTestSession();
			}
		} finally {
			TestContext.current.remove();
			ExecutionState.current.remove();
		}
	}

	public void onTestStart(ITestResult iResult) {
		if (!ExecutionState.getCurrent().getHeaderFlag()) {
			// Stores the method name so test code can read it as "TestCaseName".
			TestContext.getCurrent().getVariableStore().setVariable("TestCaseName", iResult.getMethod().getMethodName());
			if (TestProperties.REAL_TIME_REPORT) {
				startTimer();
				try {
					// Per-test log page named after the result, the page the table row links to.
					TestContext.getCurrent().logWriter = new BufferedWriter(new FileWriter(getReportDirectoryPrefix()
							+ iResult.getName() + ".html"));
					String testCaseName = iResult.getName();
					changeTestCaseStatus(testCaseName, "PENDING", "STARTED", "BLACK", "BLUE", "test not completed");
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Unless the failure came only from soft assertions, splits the failure screenshot with the
	 * exception message as subtitle. Then annotates the captured images and records a video named
	 * after class and method into the archive folder. The link goes to the TestNG log, or to the
	 * HTML test case for iwafreport.
	 */
	private void captureVideo(boolean isSoftAssert, ITestResult iResult, String filePath) {
		File capturesFolder = getCapturesFolder();
		String baseFileName = getVideoBaseName(iResult.getMethod());
		if (!isSoftAssert) {
			try {
				String subtitle = "";
				if (iResult.getStatus() == ITestResult.FAILURE && iResult.getThrowable().getMessage() != null) {
					subtitle = iResult.getThrowable().getMessage();
				}
				TestContext.getCurrent().getScreenshotHelper().splitScreenshot(new File(filePath), subtitle);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		TestContext.getCurrent().getScreenshotHelper().annotateImages();
		TestContext.getCurrent().getScreenshotHelper().recordVideo(iResult, capturesFolder, baseFileName);
		if (!TestProperties.REPORT_TYPE.equalsIgnoreCase("iwafreport")) {
			Reporter.log("<br>" + "<a href=..\\" + baseFileName + ".ogg " + ">" + "Video" + "</a>");
		}
		else {
			HTMLTestCase.getHtmlTest().setVideoLink(System.getProperty("user.dir") + "/" + capturesFolder + "/" + baseFileName + ".ogg");
		}
	}

	public void onTestSuccess(ITestResult iResult) {
		synchronized (this) {
			passCount++;
		}
		log(".");
		String filePath = "";
		try {
			if (TestProperties.QC_INTEGRATION_FLAG) {
				updateAlmStatus(iResult.getMethod().getMethodName().trim(), "Passed", true);
			}
			Reporter.log("Test completed : " + iResult.getMethod().getMethodName());
			if (TestProperties.DB_MODE) {
				new ReportDatabase().insertReport(iResult.getMethod().getMethodName(), iResult.getMethod().getDescription(), "success", getTestNGLog(iResult));
			}
			if (TestProperties.USE_VIDEO_CAPTURE && TestProperties.SHOW_VIDEOS_ON_PASS) {
				// Passes true so the screenshot split is skipped, since a passing test has no
				// failure screenshot and filePath is empty.
				captureVideo(true, iResult, filePath);
			}
			else {
				// Captures are deleted when no video is kept for a passing test.
				TestContext.getCurrent().getScreenshotHelper().deleteCapturesFolder();
			}
			if (TestProperties.REAL_TIME_REPORT) {
				endTimer();
				int timeTaken = (int) ((TestContext.getCurrent().lastStepTime - TestContext.getCurrent().startTime) / 1000);
				try {
					if (TestProperties.USE_VIDEO_CAPTURE && TestProperties.SHOW_VIDEOS_ON_PASS) {
						String videoLink = TestProperties.BUILD_NAME + "/build/test-output" + "/archive"
								+ (RunIdProvider.getLastRunNumber() + 1) + "/" + getVideoBaseName(iResult.getMethod())
								+ ".ogg ";
						TestContext.getCurrent().logWriter.write("<br>" + "<a href=..\\" + videoLink + ">" + "Video" + "</a>");
						if (TestProperties.REPORT_TYPE.equalsIgnoreCase("iwafreport")) {
							HTMLTestCase.getHtmlTest().setVideoLink(System.getProperty("user.dir") + "/" + videoLink);
						}
					}
					TestContext.getCurrent().logWriter.close();
					String testCaseName = iResult.getName();
					changeTestCaseStatus(testCaseName, "STARTED", "PASSED", "BLUE", "GREEN", "" + timeTaken);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			closeTestSession();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			TestContext.current.remove();
			ExecutionState.current.remove();
		}
	}

	public void closeTestSession() {
		WebDriverManager.closeDriver(TestContext.getCurrent().getWebDriver());
	}

	/**
	 * Uses the last run number plus one, the run in progress, e.g. last run 4 gives archive5;
	 * mkdirs also creates missing parent folders.
	 */
	private File getCapturesFolder() {
		StringBuilder sbDir = new StringBuilder(TestProperties.BUILD_NAME + "/build/test-output" + "/archive"
				+ (RunIdProvider.getLastRunNumber() + 1));
		File capturesFolder = new File(sbDir.toString());
		if (!capturesFolder.exists()) {
			capturesFolder.mkdirs();
		}
		return capturesFolder;
	}

	/**
	 * E.g. class com.x.LoginTests with method login gives "com.x.LoginTests.login", used for the
	 * .ogg file name.
	 */
	private String getVideoBaseName(ITestNGMethod method) {
		StringBuilder sbFileName = new StringBuilder();
		sbFileName.append(method.getTestClass().getName());
		sbFileName.append(".");
		sbFileName.append(method.getMethodName());
		return sbFileName.toString();
	}

	/**
	 * Prints the accumulated characters with counts on every tenth result, e.g. after ten results
	 * a line such as "..F.S....." followed by [C:10 P:8 F:1 S:1].
	 */
	private synchronized void log(String string) {
		logLine += string;
		totalCount++;
		if (totalCount % 10 == 0) {
			System.out.println(logLine + "\t" + String.format("[C:%d P:%d F:%d S:%d]", totalCount, passCount, failCount, skipCount));
			logLine = "";
		}
	}

	private String getReportFolder() {
		return TestProperties.BUILD_NAME + "/build/test-output" + "/archive" + (RunIdProvider.getLastRunNumber() + 1);
	}

	/**
	 * Looks the method up in the spreadsheet map; an absent entry only logs a note, and update
	 * errors are logged and swallowed so the test outcome is unaffected. Synchronized so ALM
	 * updates run one at a time.
	 */
	private synchronized void updateAlmStatus(String methodName, String status, boolean logFlag) {
		UpdateEntity updateEntityObj = new UpdateEntity();
		QcEntity qcTestEntity = qcTestDetails.get(methodName);
		if (qcTestEntity != null) {
			try {
				updateEntityObj.updateEntity(serverUrl, ConnectionConfig.DOMAIN, ConnectionConfig.PROJECT, ConnectionConfig.USERNAME, ConnectionConfig.PASSWORD,
						qcTestEntity.testSetId, qcTestEntity.testId, status, "test-instance", "status");
				if (logFlag) {
					Reporter.log("<h4> Updated ALM Status  for '" + methodName + "' : " + status + " </h4>");
				}
			} catch (Exception e) {
				if (logFlag) {
					Reporter.log("<h4>Error occured while updating ALM for " + methodName + "</h4>");
				}
				e.printStackTrace();
			}
		}
		else {
			if (logFlag) {
				Reporter.log("<h4> <i>'" + methodName + "'</i>, not present in 'QCTestDetails.xls'. Status not be updated in ALM</h4>");
			}
		}
	}
}
