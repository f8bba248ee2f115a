/*
 * Hard assertions over page state: each method reads a value through the current test's Command
 * and compares it using TestNG's Assert, so the first mismatch ends the test. Every body is
 * wrapped in catch (Exception). AssertionError extends Error, not Exception, so a real mismatch
 * passes through with its own message. An exception from a Command call, such as a null text, is
 * turned into a failure that carries the exception as its cause.
 */
package com.obmefen.framework.components;

import org.testng.Assert;

import app.core.TestContext;

public class PageAssert {

	/**
	 * isTargetAvailable runs first only for what it may throw; its outcome is not otherwise used.
	 * The attribute comparison is exact and case-sensitive.
	 */
	public static void assertAttributeValue(Target target, String Attribute, String value) {
		try {
			TestContext.getCurrent().getCommand().isTargetAvailable(target);
			String attrValue = TestContext.getCurrent().getCommand().getAttributeValue(target, Attribute);
			Assert.assertEquals(value, attrValue, "The Attribute values doesnot match");

		} catch (Exception E) {
			Assert.fail("Test failed due to exceptions other than Assertion Error", E);
		}
	}

	public static void assertTitle(String TitleText) {
		try {
			String pageTitle = TestContext.getCurrent().getCommand().getPageTitle();
			Assert.assertEquals(TitleText, pageTitle, " Actual title:" + pageTitle + "is not same as the  expected title:"
					+ TitleText + "\n\n");

		} catch (Exception E) {
			Assert.fail("Test failed due to exceptions other than Assertion Error", E);
		}
	}

	/**
	 * Uses the immediate presence check rather than the waiting overloads, so an element that is
	 * still loading counts as absent.
	 */
	public static void assertTargetPresent(Target target) {
		try {
			boolean tp = TestContext.getCurrent().getCommand().isTargetPresent(target);
			Assert.assertTrue(tp, " The Target- " + target.getTargetName() + " is not present in the page.\n\n");

		} catch (Exception E) {
			Assert.fail("Test failed due to exceptions other than Assertion Error", E);
		}
	}

	public static void assertTargetNotPresent(Target target) {
		
		try {
			boolean targetNotPresent = TestContext.getCurrent().getCommand().isTargetPresent(target);
			Assert.assertFalse(targetNotPresent,
					" The Target:" + target.getTargetName() + " is Present whereas the Target should not be Present  \n\n");
		} catch (Exception E) {
			Assert.fail("Test failed due to exceptions other than Assertion Error", E);
		}
	}

	/**
	 * assertTrue unboxes the Boolean; a null result throws NullPointerException, which the catch
	 * turns into a failure.
	 */
	public static void assertTargetVisible(Target target){
	
		try {
			Boolean visible = TestContext.getCurrent().getCommand().isTargetVisible(target);
			Assert.assertTrue(visible, target.getTargetName() + " The Target:" + target.getTargetName() + " is not visible  \n\n");
		} catch (Exception E) {
			Assert.fail("Test failed due to exceptions other than Assertion Error", E);
		}
	}

	public static void assertTargetNotVisible(Target target) {
		
		try {
			Boolean notVisible = TestContext.getCurrent().getCommand().isTargetVisible(target);
			Assert.assertFalse(notVisible, " The target- " + target.getTargetName() + " is still visible in the page. \n\n ");
		} catch (Exception E) {
			Assert.fail("Test failed due to exceptions other than Assertion Error", E);
		}
	}

	/**
	 * Only the page text is trimmed and the match is exact: page text "  Save " matches "Save",
	 * but an expected "Save " fails.
	 */
	public static void assertTextPresent(Target target,String content) {
		try {
			String textPresent = TestContext.getCurrent().getCommand().getText(target).trim();
			Assert.assertEquals(textPresent, content, " The Text:" + content + ": is not found, whereas the Text appears as "
					+ textPresent + "\n\n");
		} catch (Exception E) {
			Assert.fail("Test failed due to exceptions other than Assertion Error", E);
		}
	}

	/**
	 * Compares the whole text, untrimmed and ignoring case: "SAVE" against "save" fails the
	 * assertion, while "Save all" against "save" passes.
	 */
	public static void assertTextNotPresent(Target target, String TEXT){

		try {
			String text1 = TestContext.getCurrent().getCommand().getText(target);
			Assert.assertFalse(text1.equalsIgnoreCase(TEXT), " The text- " + TEXT + " -in the Target is present, whereas it should not be present  \n\n");
		}
		catch (Exception E) {
			Assert.fail("Test failed due to exceptions other than Assertion Error", E);

		}
	}

	/**
	 * The count must match exactly; because isTargetAvailable is called first, an absent target
	 * may end as an exception-based failure instead of a count mismatch.
	 */
	public static void assertTargetCount(Target target, int countTarget) {

		try {
			TestContext.getCurrent().getCommand().isTargetAvailable(target);
			int count = TestContext.getCurrent().getCommand().getTargetCount(target);
			Assert.assertEquals(count, countTarget, " The Target Count Expected: " + countTarget
					+ " doesnot match with the actual Target count: \n\n" + count);
		} catch (Exception E) {
			Assert.fail("Test failed due to exceptions other than Assertion Error", E);
		}
	}

	/**
	 * A case-sensitive substring test on the trimmed text; an empty content always passes because
	 * every string contains "".
	 */
	public static void assertTextPresentIn(Target target, String content) {
		
		try {
			String textPresent = TestContext.getCurrent().getCommand().getText(target).trim();
			Assert.assertTrue(textPresent.contains(content), " The target text:" + content + " : is not contained in " + textPresent + "\n\n");
		} catch (Exception E) {
			Assert.fail("Test failed due to exceptions other than Assertion Error", E);
		}
	}

	/**
	 * Uses exact string equality, so a difference such as a trailing slash or a query string
	 * fails.
	 */
	public static void assertCurrentURL(String expectedURL) {
		
		try {
			String currentURL=TestContext.getCurrent().getCommand().getPageUrl();
			Assert.assertTrue(currentURL.equals(expectedURL), " Current URL -"+currentURL+" does not match with expected URL -"+expectedURL);
		}
		catch(Exception E) {
			Assert.fail("Test failed due to exceptions other than Assertion Error", E);
		}
	}
	
	
	public static void assertBodyText(String textToAssert) {
		
		try {
			String currentBodyText=TestContext.getCurrent().getCommand().getBodyText();
			Assert.assertTrue(currentBodyText.contains(textToAssert), "Text -"+textToAssert+" is not present in body");
		}
		catch(Exception E) {
			Assert.fail("Test failed due to exceptions other than Assertion Error", E);
		}
	}
	
	/**
	 * Requires the entire page source to equal the argument, character for character.
	 */
	public static void assertPageSource(String pageSourceToAssert) {
		
		try {
			String currentPageSource =TestContext.getCurrent().getCommand().getPageSource();
			Assert.assertTrue(currentPageSource.equals(pageSourceToAssert), "Expected page source was not found in the current page");
		}catch(Exception E){
			Assert.fail("Test failed due to exceptions other than Assertion Error", E);
		}
	}
	
	
}
