package com.obmefen.report;

import org.testng.ITestResult;
import org.testng.Reporter;

/**
 * The screenshot and video links of one test for the HTML report; kept on the test's result.
 */
public class HTMLTestCase {

	private static final String ATTRIBUTE = "htmlTest";

	String screenshot;
	String videoLink;

	/**
	 * @return the links of the test whose result TestNG reports now
	 */
	public static HTMLTestCase getHtmlTest() {
		ITestResult result = Reporter.getCurrentTestResult();
		HTMLTestCase htmlTest = (HTMLTestCase) result.getAttribute(ATTRIBUTE);
		if (htmlTest == null) {
			htmlTest = new HTMLTestCase();
			result.setAttribute(ATTRIBUTE, htmlTest);
		}
		return htmlTest;
	}

	static HTMLTestCase of(ITestResult result) {
		HTMLTestCase htmlTest = (HTMLTestCase) result.getAttribute(ATTRIBUTE);
		return htmlTest == null ? new HTMLTestCase() : htmlTest;
	}

	public void setScreenshot(String screenshot) {
		this.screenshot = screenshot;
	}

	public void setVideoLink(String videoLink) {
		this.videoLink = videoLink;
	}
}
