/*
 * Soft counterparts of the PageAssert checks: each method runs the same Command read and TestNG
 * assertion but catches Throwable. A mismatch, AssertionError included, is therefore recorded and
 * logged in red through IReporter instead of ending the test. Recorded failures are grouped under
 * Reporter.getCurrentTestResult(), the TestNG result of the test running on the calling thread,
 * and getFailures hands back that test's list. Nothing in this class throws the collected failures
 * or removes map entries; acting on them is left to callers of getFailures.
 */
package com.obmefen.framework.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.testng.Assert;
import org.testng.ITestResult;
import org.testng.Reporter;

import com.obmefen.framework.components.IReporter.LogType;

import app.core.TestContext;

public class SoftAssertion{

	// Collected soft assertion failures, kept per running test result
	private static Map<ITestResult, List<Throwable>> failuresByResult = Collections.synchronizedMap(new HashMap<ITestResult, List<Throwable>>());

	
	/**
	 * The logged line is fixed text; the expected and actual values survive only in the message of
	 * the recorded AssertionError.
	 */
	public static void assertAttributeValue(Target target, String Attribute, String value){
	
		try {
			TestContext.getCurrent().getCommand().isTargetAvailable(target);
			String attr = TestContext.getCurrent().getCommand().getAttributeValue(target, Attribute);
			Assert.assertEquals(value, attr, "Failed: The Attribute values doesnot match  \n\n");

		} catch (Throwable Gex) {
			SoftAssertion.addFailure(Gex);
			IReporter.log("Failed: :The Attribute values doesnot match", LogType.ERROR_MESSAGE);
		}
	}

	public static void assertTitle(String TitleText) {

		try {
			String pageTitle = TestContext.getCurrent().getCommand().getPageTitle();
			Assert.assertEquals(TitleText, pageTitle, "Failed: Actual title:" + pageTitle + "is not same as the  expected title:"
					+ TitleText + "\n\n");

		} catch (Throwable Gex) {
			SoftAssertion.addFailure(Gex);
			IReporter.log("Failed: :Actual title is not as expected \n\n", LogType.ERROR_MESSAGE);
		}
	}

	/**
	 * Catching Throwable also records errors from the Command call itself, such as a
	 * NullPointerException, under the same logged message as a failed presence check.
	 */
	public static void assertTargetPresent(Target target) {
	
		try {
			boolean tp = TestContext.getCurrent().getCommand().isTargetPresent(target);
			Assert.assertTrue(tp, "Failed: :The Target:" + target.getTargetName()
					+ " is not Present whereas the Target should  be Present  \n\n");
		} catch (Throwable Gex) {
			SoftAssertion.addFailure(Gex);
			IReporter.log("Failed: :The Target:" + target.getTargetName()
			+ " is not Present whereas the Target should  be Present ", LogType.ERROR_MESSAGE);
		}
	}

	public static void assertTargetNotPresent(Target target) {
	
		try {
			boolean targetNotPresent = TestContext.getCurrent().getCommand().isTargetPresent(target);
			
			Assert.assertFalse(targetNotPresent,
					"Failed: The Target:"+ target.getTargetName() + " is Present whereas the Target should not be Present  \n\n");
		} catch (Throwable Gex) {
			SoftAssertion.addFailure(Gex);
			IReporter.log("Failed: :The Target:" + target.getTargetName()
			+ " is Present whereas the Target should not be Present ", LogType.ERROR_MESSAGE);
		}
	}

	/**
	 * A null Boolean from isTargetVisible fails on unboxing and is recorded just like a false
	 * result.
	 */
	public static void assertTargetVisible(Target target){
		
		try {
			Boolean visible = TestContext.getCurrent().getCommand().isTargetVisible(target);
			Assert.assertTrue(visible, "Failed: The Target:" + target.getTargetName() + " is not visible  \n\n");
		} catch (Throwable Gex) {
			SoftAssertion.addFailure(Gex);
			IReporter.log(target.getTargetName() + "Failed: :The Target:" + target.getTargetName() + " is not visible", LogType.ERROR_MESSAGE);
		}
	}

	public static void assertTargetNotVisible(Target target) {
		
		try {
			Boolean notVisible = TestContext.getCurrent().getCommand().isTargetVisible(target);
			Assert.assertFalse(notVisible, target.getTargetName() + "Failed: The Target:" + target.getTargetName()+ " is visible whereas the Target should not be visible  \n\n");
		} catch (Throwable Gex) {
			SoftAssertion.addFailure(Gex);
			IReporter.log("Failed: :The Target:" + target.getTargetName()
			+ " is visible whereas the Target should not be visible ", LogType.ERROR_MESSAGE);
		}
	}

	/**
	 * Uses the same trimmed, exact comparison as PageAssert.assertTextPresent; the logged line
	 * leaves out the actual text.
	 */
	public static void assertTextPresent(Target target, String content){
	
		try {
			String textPresent = TestContext.getCurrent().getCommand().getText(target).trim();
			Assert.assertEquals(textPresent, content,
					"Failed: The Text:" + content + ": is not found, whereas the Text appears as " + textPresent + "\n\n");
		} catch (Throwable Gex) {
			SoftAssertion.addFailure(Gex);
			IReporter.log("Failed: :The Text:" + content
			+ ": is not found", LogType.ERROR_MESSAGE);
		}
	}

	/**
	 * A case-insensitive match on the whole untrimmed text, so "Done " with a trailing space does
	 * not count as "done".
	 */
	public static void assertTextNotPresent(Target target, String TEXT){
		
		try {
			String text1 = TestContext.getCurrent().getCommand().getText(target);
			Assert.assertFalse(text1.equalsIgnoreCase(TEXT),
					"Failed: The Text in the Target is present, whereas it should not be present  \n\n");
		}
		catch (Throwable Gex) {
			SoftAssertion.addFailure(Gex);
			IReporter.log("Failed: :The Text in the Target is present, whereas it should not be present", LogType.ERROR_MESSAGE);

		}
	}

	/**
	 * isTargetAvailable runs first; anything it throws is recorded and logged as an incorrect
	 * count.
	 */
	public static void assertTargetCount(Target target, int countTarget){
		
		try {
			TestContext.getCurrent().getCommand().isTargetAvailable(target);
			int count = TestContext.getCurrent().getCommand().getTargetCount(target);
			Assert.assertEquals(count, countTarget,
					"Failed: The Target Count Expected: " + countTarget + " does not match with the actual Target count: \n\n"+count);
		} catch (Throwable Gex) {
			SoftAssertion.addFailure(Gex);
			IReporter.log("Failed: :The Target Count is incorrect \n\n", LogType.ERROR_MESSAGE);
		}
	}

	/**
	 * Assert.fail always throws, so each call records exactly one failure and logs the given
	 * message.
	 */
	public static void fail(String failureMessage) {
		
		try {
			Assert.fail(failureMessage);
		} catch (Throwable Gex) {
			SoftAssertion.addFailure(Gex);
			IReporter.log(failureMessage, LogType.ERROR_MESSAGE);
		}
	}

	/**
	 * When the test has no list yet, the empty list returned here is not stored, so adding to it
	 * directly is lost; addFailure is what stores it.
	 */
	public static List<Throwable> getFailures() {
		List<Throwable> Failures = failuresByResult.get(Reporter.getCurrentTestResult());
		return Failures == null ? new ArrayList<>() : Failures;
	}

	/**
	 * The list is put back in the map because getFailures may have handed out a new one. The map is
	 * synchronized, as parallel tests add to it.
	 */
	public static void addFailure(Throwable e) {
		// Trace: the first failure gets a new list, adds one entry and stores the list; the second
		// failure gets that stored list, bringing it to two entries, and the put reinserts the
		// same list.
		List<Throwable> failuresList = getFailures();
		failuresList.add(e);
		failuresByResult.put(Reporter.getCurrentTestResult(), failuresList);
	}
}
