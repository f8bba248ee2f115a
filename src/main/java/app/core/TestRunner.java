/*
 * Runs the tests set up in test.properties. runTests builds one suite from the listed packages and
 * groups and runs it. Then, while retries remain and TestNG has written testng-failed.xml, it
 * parses that file and runs a suite of only the failed classes, methods and invocation numbers.
 * Every suite writes into the same archive folder, so each retry reads the failed file of the
 * suite just before it. run deletes that file first, which ends the loop once a suite has no
 * failures.
 */
package app.core;

import com.obmefen.framework.TestProperties;
import com.obmefen.framework.testng.TestNGTestListener;
import com.obmefen.framework.testng.TestSoftAssert;
import com.obmefen.report.HTMLCommon;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.testng.TestNG;
import org.testng.xml.XmlClass;
import org.testng.xml.XmlInclude;
import org.testng.xml.XmlPackage;
import org.testng.xml.XmlSuite;
import org.testng.xml.XmlTest;
import org.uncommons.reportng.HTMLReporter;

import ru.yandex.qatools.allure.testng.AllureTestListener;

/**
 * Builds the TestNG suite from test.properties, runs it into this run's archive folder, then runs
 * the failed tests again up to retryCount times.
 */
public class TestRunner {

	/**
	 * Built once when the class loads, from the archive number RunIdProvider found, so the first
	 * run and all retries share one folder; with archive7 present this is archive8.
	 */
	private static final String OUTPUT_DIRECTORY = TestProperties.BUILD_NAME + "/build/test-output/archive"
			+ (RunIdProvider.getLastRunNumber() + 1);
	private static final File FAILED_XML = new File(OUTPUT_DIRECTORY, "testng-failed.xml");

	public static void runTests() {
		// The listener reads the ALM settings when its class loads, so they are read first.
		if (TestProperties.QC_INTEGRATION_FLAG) {
			ConnectionConfig.initialize("resources/QCData/QCConnection.properties");
		}
		System.setProperty("org.uncommons.reportng.escape-output", "false");
		System.setProperty("allure.results.directory", OUTPUT_DIRECTORY + "/allure-results");

		XmlSuite suite = newSuite("Suite");
		XmlTest test = new XmlTest(suite);
		test.setName("Test");
		for (String packageName : TestProperties.PACKAGES.split(",")) {
			test.getXmlPackages().add(new XmlPackage(packageName.trim()));
		}
		for (String group : TestProperties.GROUPS.split(",")) {
			if (!group.trim().isEmpty()) {
				test.addIncludedGroup(group.trim());
			}
		}
		run(suite);

		// Stops after RETRY_COUNT retries, or as soon as a run leaves no testng-failed.xml; with a
		// count of zero no retry runs.
		for (int retry = 1; retry <= TestProperties.RETRY_COUNT && FAILED_XML.isFile(); retry++) {
			VariableStore.setCounter(retry);
			List<FailedClass> failedClasses;
			try {
				failedClasses = new FailedTestsParser().parseFailedTests(FAILED_XML.getPath());
			} catch (Exception e) {
				System.out.println(e.getMessage());
				// A parse error ends all remaining retries; its message is printed and nothing is
				// thrown.
				return;
			}
			XmlSuite retrySuite = newSuite("Retry " + retry);
			XmlTest retryTest = new XmlTest(retrySuite);
			retryTest.setName("Retry " + retry);
			for (FailedClass failedClass : failedClasses) {
				XmlClass xmlClass = new XmlClass(failedClass.getClassName());
				for (Map.Entry<String, ArrayList<Integer>> method : failedClass.getFailedMethods().entrySet()) {
					// The invocation numbers make TestNG rerun only the failed invocations of each
					// method, not all of them.
					xmlClass.getIncludedMethods().add(new XmlInclude(method.getKey(), method.getValue(), 0));
				}
				retryTest.getXmlClasses().add(xmlClass);
			}
			run(retrySuite);
		}
	}

	private static XmlSuite newSuite(String name) {
		XmlSuite suite = new XmlSuite();
		suite.setName(name);
		suite.setParallel(TestProperties.RUN_PARALLEL);
		suite.setConfigFailurePolicy("continue");
		suite.setThreadCount(TestProperties.THREAD_COUNT);
		suite.setDataProviderThreadCount(TestProperties.DATA_PROVIDER_THREAD_COUNT);
		return suite;
	}

	/**
	 * Runs one suite with the framework's listeners and the reporter of reportType; TestNG's own
	 * reporters always run, as the retries read their testng-failed.xml.
	 */
	private static void run(XmlSuite suite) {
		FAILED_XML.delete();
		TestNG testng = new TestNG();
		testng.setOutputDirectory(OUTPUT_DIRECTORY);
		testng.setXmlSuites(Collections.singletonList(suite));
		testng.addListener(new TestNGTestListener());
		testng.addListener(new TestSoftAssert());
		// A REPORT_TYPE other than these three adds no extra reporter; the names are matched
		// ignoring case.
		if (TestProperties.REPORT_TYPE.equalsIgnoreCase("reportng")) {
			testng.addListener(new HTMLReporter());
		} else if (TestProperties.REPORT_TYPE.equalsIgnoreCase("allure")) {
			testng.addListener(new AllureTestListener());
		} else if (TestProperties.REPORT_TYPE.equalsIgnoreCase("iwafreport")) {
			testng.addListener(new HTMLCommon());
		}
		testng.run();
	}
}
