/*
 * Checks the framework's hard and soft assertions in two ways. The first test runs the
 * fixtures.assertions package in a separate JVM through ProgramRun, then reads its console
 * summary, the TestNG results XML and the screenshots of the first archive. The second calls
 * SoftAssertion directly from many pool threads, each thread setting its own current TestNG result
 * first.
 */
package com.obmefen.framework.components;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.testng.ITestResult;
import org.testng.Reporter;
import org.testng.annotations.Test;
import org.testng.internal.TestResult;

import support.ProgramRun;

public class AssertionsTest {

	@Test
	public void hardAssertionsStopTheTestAndSoftOnesFailItAtItsEnd() throws Exception {
		ProgramRun program = new ProgramRun("assertions").run("assertions");
		String results = program.read(ProgramRun.ARCHIVE + "testng-results.xml");

		// The summary has to agree with the three statuses checked below: one pass, two fails and
		// no skip.
		assertTrue(program.output.contains("[C:3 P:1 F:2 S:0]"));
		assertEquals(program.status("pageAssertsPass"), "PASS");
		assertEquals(program.status("pageAssertStopsTheTest"), "FAIL");
		assertTrue(results.contains("The Target Count Expected: 4 doesnot match"));
		// The hard test's later text must be absent, so the hard assertion has to end the method
		// at that point.
		assertFalse(results.contains("after the hard failure"));
		assertEquals(program.status("softAssertionsGoOnAndFailTogether"), "FAIL");
		assertTrue(results.contains("Multiple failures"));
		// The soft test keeps running past its failures, which are reported together as one error.
		assertTrue(results.contains("after the soft failures"));
		assertTrue(program.file(ProgramRun.ARCHIVE + "screenshots/pageAssertStopsTheTest_Screenshot.png").isFile());
		// Only the hard failure may leave a screenshot; the soft failure must not leave one.
		assertFalse(program.file(ProgramRun.ARCHIVE + "screenshots/softAssertionsGoOnAndFailTogether_Screenshot.png").exists());
	}

	@Test
	public void softFailuresOfParallelTestsAreEachKept() throws Exception {
		// Eight threads share 20000 tasks, so each thread serves many results in turn. The check
		// of exactly one failure per result fails if failures leak from one result into another or
		// are lost when threads run at the same time.
		ExecutorService threads = Executors.newFixedThreadPool(8);
		List<Future<ITestResult>> tests = new ArrayList<Future<ITestResult>>();
		for (int i = 0; i < 20000; i++) {
			tests.add(threads.submit(() -> {
				ITestResult result = new TestResult();
				Reporter.setCurrentTestResult(result);
				SoftAssertion.addFailure(new AssertionError("soft"));
				return result;
			}));
		}
		for (Future<ITestResult> test : tests) {
			// This thread reads back failures that other threads added, so they have to be found
			// through the current test result and not through the thread that added them.
			Reporter.setCurrentTestResult(test.get());
			assertEquals(SoftAssertion.getFailures().size(), 1);
		}
		threads.shutdown();
		// Clears the current result so later tests on this thread do not see the last one.
		Reporter.setCurrentTestResult(null);
	}
}
