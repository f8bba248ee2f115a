/*
 * Declares the browser operations a test reaches through TestContext.getCurrent().getCommand().
 * PageAssert and SoftAssertion read page state only through this contract, so how an
 * implementation reacts to a missing element decides whether those checks fail, or record a
 * failure and go on. Elements are addressed by Target objects rather than raw locators, and
 * getElementForWebDriver is the bridge to Selenium's By. Most actions return a SeleniumCommand,
 * while queries return plain values.
 */
package com.obmefen.framework.components;

import app.core.SeleniumCommand;

import com.obmefen.framework.TestProperties;

import java.io.File;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;

import ru.yandex.qatools.allure.annotations.Attach;
import ru.yandex.qatools.allure.model.AttachmentType;

public interface Command {

	/**
	 * Turns a Target into a Selenium By, and is the only member here that hands a raw locator to
	 * callers.
	 */
	public By getElementForWebDriver(Target target);

	public SeleniumCommand click(Target target);

	public void waitFor(int milliseconds);

	public String getAttribute(Target target, String attributeName);

	public String getAttributeValue(Target target, String attributeName);

	public boolean isTargetPresent(Target target);

	/**
	 * The overloads without a time leave the wait length to the implementation; the timed forms
	 * take seconds, whereas waitFor takes milliseconds.
	 */
	public boolean isTargetPresentAfterWait(Target target);

	public boolean isTargetPresentAfterWait(Target target, int waitTimeseconds);

	public boolean isTargetVisible(Target target);

	public boolean isTargetVisibleAfterWait(Target target);
	
	public boolean isTargetVisibleAfterWait(Target target, int waitTimeseconds);

	public SeleniumCommand waitForTargetPresent(Target target);

	public SeleniumCommand waitForTargetPresent(Target target, int waitTimeInSeconds);

	public SeleniumCommand waitForTargetVisible(Target target);

	public SeleniumCommand waitForTargetVisible(Target target, int waitTimeInSeconds);

	public boolean isAlertPresent();
	
	public String getText(Target target);

	public SeleniumCommand sendKeys(Target target, String value);
	
	public SeleniumCommand clear(Target target);
	
	public SeleniumCommand mouseHover(Target target);

	public boolean isTextPresentIn(Target target, String text);
	
	public boolean isTitlePresent(String title);

	/**
	 * It returns nothing, so it can report an absent target only by throwing; PageAssert and
	 * SoftAssertion call it before reading attributes or counts and turn anything it throws into a
	 * failure.
	 */
	public void isTargetAvailable(Target target);
	
	public SeleniumCommand goTo(String url);
	
	public int getTargetCount(Target target);
	
	public SeleniumCommand openBrowser();

	public String getCookieByName(String key);

    public String getAllCookies();

	public SeleniumCommand setCookie(String key, String value);
	
	public SeleniumCommand goBack();
	
	public SeleniumCommand goForward();
	
	public SeleniumCommand refreshPage();
	
	public SeleniumCommand softAssert(boolean condition, String message);
	
	public void confirmAlert(boolean accept, int timeout);

	public SeleniumCommand answerOnNextPrompt(String value);
	
	public Object[] getAllWindowDetails();
	
	public SeleniumCommand selectDropDown(Target target, String choice);
	
	public SeleniumCommand selectFrame(Target target);
	
	public SeleniumCommand selectWindow(String winTitle); 
	
	public String getPageUrl();

	public SeleniumCommand captureScreenshot(String fileName);

	public SeleniumCommand doubleClick(Target target);
	
	public SeleniumCommand singleTap(Target target);

	public SeleniumCommand doubleTap(Target target);

	public SeleniumCommand deleteCookies();

	public SeleniumCommand deleteCookie(String key);

	public SeleniumCommand dragAndDrop(Target source, Target target);
	
	public boolean isChecked(Target target);
	
	public void injectScriptInTarget(Target target, String script);
	
	public void injectScriptInURL(String url, String... script);
	
	public void switchToWindow(String windowId);
	
	public SeleniumCommand closeCurrentWindow();
	
	public String getCurrentWindowID();

	/**
	 * storeValue and retrieveValue form a pair keyed by string; retrieveValue returns Object, so
	 * callers cast it back to the type they stored.
	 */
	public void storeValue(String key, Object value);
	
	public Object retrieveValue(String key);
	
	/**
	 * T is inferred from the assignment at the call site, so a wrong target type shows up as a
	 * ClassCastException where the result is used, not inside this call.
	 */
	public <T> T loadYaml(String filePath, String entity);

	public TestProperties getTestProperties();
	
	public SeleniumCommand scrollTo(Target target);

	public boolean isSelected(Target target);

	public SeleniumCommand clearSelection(Target target);
	
	public SeleniumCommand submitElement(Target target);

	public SeleniumCommand clickAndHoldElement(Target target);

	public SeleniumCommand releaseElement(Target target);
	
	public String getPageTitle();
	
	public String getPageSource();
	
	public String getAlertText();
	
	public SeleniumCommand switchToDefaultContent();
	
	public SeleniumCommand executeJavaScript(String javaScript);

	public SeleniumCommand executeJavaScript(String javaScript,Target target);
	
	public SeleniumCommand selectDropDown(Target target, int index);
	
	public SeleniumCommand fail(String error);
	
	public WebDriver getDriver();
	
	public String getBodyText();

	@Attach(name = "Screenshot", type = AttachmentType.PNG)
	public File screenshotForFailedTest(File file);

	/**
	 * Uses the same attachment mechanism, named Video and typed OTHER; it takes a path string,
	 * whereas the screenshot variant takes a File.
	 */
	@Attach(name = "Video", type = AttachmentType.OTHER)
	public File videoForFailedTest(String file);
	
	public SeleniumCommand clickWithJavascript(Target target);
	
	public String getLingualValue(String key);

}
