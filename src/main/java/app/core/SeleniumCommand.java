package app.core;

import com.obmefen.framework.TestProperties;
import com.obmefen.framework.components.Command;
import com.obmefen.framework.components.Target;
import com.obmefen.framework.utils.DataReader;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.openqa.selenium.Alert;
import org.openqa.selenium.By;
import org.openqa.selenium.Cookie;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.NoAlertPresentException;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.interactions.DoubleClickAction;
import org.openqa.selenium.interactions.HasInputDevices;
import org.openqa.selenium.interactions.Mouse;
import org.openqa.selenium.interactions.touch.TouchActions;
import org.openqa.selenium.internal.Locatable;
import org.openqa.selenium.remote.Augmenter;
import org.openqa.selenium.support.ui.Select;
import org.testng.Assert;
import org.testng.Reporter;

import ru.yandex.qatools.allure.annotations.Attach;
import ru.yandex.qatools.allure.model.AttachmentType;

/**
 * Command implementation over one WebDriver; most actions locate the element anew on each call and
 * return this so calls can be chained.
 */
public class SeleniumCommand implements Command {

	public WebDriver driver;

	public SeleniumCommand(WebDriver driver) {
		this.driver = driver;
	}

	/**
	 * Maps the target type, case-insensitively, to a locator: XPATH, ID, CLASS, CSS, NAME,
	 * LINKTEXT, PARTIALLINKTEXT or TAGNAME. Any other type leaves the result null. The target name
	 * is recorded for screenshots first, even when the type is unknown.
	 */
	public By getElementForWebDriver(Target target) {
		TestContext.getCurrent().getScreenshotHelper()
				.setFinalTarget(target.getTargetName());
		By typeBy = null;
		if (target.getTargetType().equalsIgnoreCase("XPATH"))
			typeBy = By.xpath(target.getTargetValue());
		if (target.getTargetType().equalsIgnoreCase("ID"))
			typeBy = By.id(target.getTargetValue());
		if (target.getTargetType().equalsIgnoreCase("CLASS"))
			typeBy = By.className(target.getTargetValue());
		if (target.getTargetType().equalsIgnoreCase("CSS"))
			typeBy = By.cssSelector(target.getTargetValue());
		if (target.getTargetType().equalsIgnoreCase("NAME"))
			typeBy = By.name(target.getTargetValue());
		if (target.getTargetType().equalsIgnoreCase("LINKTEXT"))
			typeBy = By.linkText(target.getTargetValue());
		if (target.getTargetType().equalsIgnoreCase("PARTIALLINKTEXT"))
			typeBy = By.partialLinkText(target.getTargetValue());
		if (target.getTargetType().equalsIgnoreCase("TAGNAME"))
			typeBy = By.tagName(target.getTargetValue());
		return typeBy;
	}

	/**
	 * Clicks on the target
	 * 
	 * @return The SeleniumCommand instance that called this method.
	 */
	public SeleniumCommand click(Target target) {
		// findElement throws when nothing matches, so the fail branch below runs only if the
		// driver returns null.
		WebElement element = driver.findElement(getElementForWebDriver(target));

		if (element != null) {
			// The element is captured before the click, because a click may navigate away or
			// change the page.
			if (TestProperties.USE_VIDEO_CAPTURE) {
				TestContext.getCurrent().getScreenshotHelper()
						.highlightElement(element, target);
			}
			element.click();
		}
		else
		Assert.fail(target.getTargetName()+" not present");
		return this;
	}

	/**
	 * Sleeps for the specified number of seconds
	 * 
	 * @param seconds
	 *            The number of seconds to sleep
	 */
	public void waitFor(int seconds) {
		try {
			// seconds is multiplied as an int before widening, so very large values overflow; for
			// example, 3 gives 3000 ms.
			Thread.sleep(seconds * 1000);
		} catch (InterruptedException e) {
			// Interruption is printed, the interrupt flag is restored for the caller, and the
			// method returns early.
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Returns the value of the attribute of the element, followed by "@" and
	 * the attribute name
	 * 
	 * @param target
	 *            The Target object to be queried
	 * @param attrib
	 *            The name of the attribute of the UI element
	 * @return The value of the attribute followed by "@" and its name
	 */
	public String getAttribute(Target target, String attrib) {
		// Waits up to 60 s for visibility and fails the test on timeout, so callers only reach
		// findElement once the element is shown.
		isTargetAvailable(target);
		// A null attribute becomes "null@attrib", because string concatenation renders null as
		// text.
		return driver.findElement(getElementForWebDriver(target)).getAttribute(
				attrib)
				+ "@" + attrib;
	}

	/**
	 * Returns the value of the attribute of the element as a string
	 * 
	 * @param target
	 *            The Target object to be queried
	 * @param attrib
	 *            The name of the attribute of the UI element
	 * @return The value of the attribute
	 */
	public String getAttributeValue(Target target, String attrib) {
		isTargetAvailable(target);
		return driver.findElement(getElementForWebDriver(target)).getAttribute(
				attrib);
	}

	/**
	 * Checks if the element is present on the UI. Returns true if the element
	 * exists, else returns false
	 * 
	 * @param target
	 *            The Target object to be queried
	 * @return true if the element is present, else false
	 */
	public boolean isTargetPresent(Target target) {
		// findElements returns an empty list rather than throwing, so this check never waits and
		// never throws for a missing element.
		if (driver.findElements(getElementForWebDriver(target)).size() != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Swallows the timeout and any other exception, so this returns false instead of failing the
	 * test.
	 */
	public boolean isTargetPresentAfterWait(Target target) {

		try {
			ElementWait.forPresence(target).waitDefault();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean isTargetPresentAfterWait(Target target, int secondsToWait) {

		try {
			ElementWait.forPresence(target).waitForSeconds(secondsToWait);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Checks if the element is visible on the screen. Returns true if the
	 * element is visible, else returns false
	 * 
	 * @param target
	 *            The Target object to be queried
	 * @return true if the element is visible or false if the element is not
	 *         visible
	 */
	public boolean isTargetVisible(Target target) {

		// This looks the element up twice. If the element disappears between the two calls, the
		// second findElement can throw.
		if (driver.findElements(getElementForWebDriver(target)).size() != 0) {
			return driver.findElement(getElementForWebDriver(target))
					.isDisplayed();
		}
		return false;
	}

	public boolean isTargetVisibleAfterWait(Target target) {

		try {
			ElementWait.forVisibility(target).waitDefault();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean isTargetVisibleAfterWait(Target target, int secondsToWait) {

		try {
			ElementWait.forVisibility(target).waitForSeconds(secondsToWait);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Waits up to 60 seconds for the element to be present on the screen
	 * 
	 * @param target
	 *            The Target object to be queried
	 * @return The SeleniumCommand instance that called this method
	 */
	public SeleniumCommand waitForTargetPresent(Target target) {
		ElementWait.forPresence(target).waitDefault();
		return this;
	}

	/**
	 * Waits for the element to be present on the screen up to the timeout
	 * defined
	 * 
	 * @param target
	 *            The Target object to be queried
	 * @param secondsToWait
	 *            The number of seconds to wait for the element to be present
	 *            on the screen
	 * @return The SeleniumCommand instance that called this method
	 */
	public SeleniumCommand waitForTargetPresent(Target target, int secondsToWait) {
		ElementWait.forPresence(target).waitForSeconds(secondsToWait);

		return this;
	}

	/**
	 * Waits up to 60 seconds for the element to be displayed on the screen
	 * 
	 * @param target
	 *            The Target object to be queried
	 * @return The SeleniumCommand instance that called this method
	 */
	public SeleniumCommand waitForTargetVisible(Target target) {
		ElementWait.forVisibility(target).waitDefault();
		return this;
	}

	/**
	 * Waits for the element to be displayed on the screen up to the timeout
	 * defined
	 * 
	 * @param target
	 *            The Target object to be queried
	 * @param secondsToWait
	 *            The number of seconds to wait for the element to be displayed
	 *            on the screen
	 * @return The SeleniumCommand instance that called this method
	 */
	public SeleniumCommand waitForTargetVisible(Target target,
			int secondsToWait) {
		ElementWait.forVisibility(target).waitForSeconds(secondsToWait);

		return this;
	}

	/**
	 * Checks if the alert is visible in the current page
	 * 
	 * @return true If the alert is visible, else false
	 */
	public boolean isAlertPresent() {
		try {
			driver.switchTo().alert();
			return true;
		} catch (NoAlertPresentException e) {
			return false;
		}
	}

	/**
	 * Returns the text of the element
	 * 
	 * @param target
	 *            The Target object to be queried
	 * @return The text of the target UI element
	 */
	public String getText(Target target) {
		isTargetAvailable(target);
		return driver.findElement(getElementForWebDriver(target)).getText();
	}

	/**
	 * Sends the specified text to the UI element
	 * 
	 * @param target
	 *            The Target object to be queried
	 * @param value
	 *            The text to be input into the UI element
	 * @return The SeleniumCommand instance that called this method.
	 */
	public SeleniumCommand sendKeys(Target target, String value) {
		// Visibility is required before typing, which means hidden inputs fail the test after 60
		// s.
		isTargetAvailable(target);
		WebElement element = driver.findElement(getElementForWebDriver(target));

		if (TestProperties.USE_VIDEO_CAPTURE) {
			TestContext.getCurrent().getScreenshotHelper()
					.highlightElement(element, target);
		}
		element.sendKeys(value);
		return this;
	}

	/**
	 * Clears the element
	 * 
	 * @param target
	 *            The Target object to be queried
	 * @return The SeleniumCommand instance that called this method.
	 */
	public SeleniumCommand clear(Target target) {
		isTargetAvailable(target);
		driver.findElement(getElementForWebDriver(target)).clear();
		return this;
	}

	/**
	 * Mouse hovers over the element
	 * 
	 * @param target
	 *            The Target object to be queried
	 * @return The SeleniumCommand instance that called this method.
	 */
	public SeleniumCommand mouseHover(Target target) {
		// On Safari the hover is a synthetic mouseover event dispatched by script; other browsers
		// move the mouse over the element's coordinates.
		if (TestProperties.isSafari()) {
			fireMouseOver(target);
		} else {
			Locatable hoverItem = (Locatable) driver
					.findElement(getElementForWebDriver(target));
			Mouse mouse = ((HasInputDevices) driver).getMouse();
			mouse.mouseMove(hoverItem.getCoordinates());
			// The fixed 3 s pause gives hover-triggered content time to appear.
			waitFor(3);
		}
		return this;
	}

	/**
	 * Checks if the expected string is present in the given element
	 * 
	 * @param target
	 *            The Target object to be queried
	 * @param expectedText
	 *            The string to be looked for in the UI element
	 * @return Returns true if the element's text contains the expected string
	 */
	public boolean isTextPresentIn(Target target, String expectedText) {
		isTargetAvailable(target);
		// Only the element text is trimmed, so an expectedText with leading or trailing spaces can
		// still fail to match.
		String textInLocator = driver.findElement(getElementForWebDriver(target)).getText().trim();
		return textInLocator.contains(expectedText);
	}

	/**
	 * Verifies if the title of the page contains the expected string
	 * 
	 * @param expectedText
	 *            The String to be verified
	 * @return Returns true if the title contains the expected string
	 */
	public boolean isTitlePresent(String expectedText) {
		String titleName = driver.getTitle().trim();
		return titleName.contains(expectedText);
	}

	/**
	 * Despite its name, this fails the test through a TestNG assertion instead of returning a
	 * value. It waits up to 60 s for visibility.
	 */
	public void isTargetAvailable(Target target) {
		try {
			ElementWait.forVisibility(target).waitDefault();
		} catch (Exception e) {
			Assert.fail("Timeout : Expected element "+target.getTargetName()+" not available.");
		}
	}

	/**
	 * Opens the specified URL in the browser
	 * 
	 * @param url
	 *            The URL to be opened in the browser
	 * @return The SeleniumCommand instance that called this method.
	 */
	public SeleniumCommand goTo(String url) {
		driver.get(url);
		return this;
	}

	/**
	 * Requires at least one visible match within 60 s. Otherwise the test fails, so this never
	 * returns 0.
	 */
	public int getTargetCount(Target target) {
		isTargetAvailable(target);
		return driver.findElements(getElementForWebDriver(target)).size();
	}

	public SeleniumCommand openBrowser() {
		driver.get("about:blank");
		return this;
	}

	public String getCookieByName(String cookieName) {
		// When no cookie has the given name, getCookieNamed returns null, and so does this.
		Cookie cookie = driver.manage().getCookieNamed(cookieName);
		return cookie == null ? null : cookie.toString();
	}

	public String getAllCookies() {
		return driver.manage().getCookies().toString();
	}

	public SeleniumCommand setCookie(String cookieName, String path) {
		// The second argument to Cookie is the cookie value, and it is fixed; the path comes from
		// the caller.
		driver.manage().addCookie(
				new Cookie(cookieName, "addedCookieForPath1=", path));

		return this;
	}

	public SeleniumCommand goBack() {
		driver.navigate().back();
		return this;
	}

	public SeleniumCommand goForward() {
		driver.navigate().forward();
		return this;
	}

	public SeleniumCommand refreshPage() {
		driver.navigate().refresh();
		return this;
	}

	/**
	 * Logs the text to the TestNG report without failing the test.
	 */
	public SeleniumCommand softAssert(boolean condition, String reportText) {
		if (!condition) {
			Reporter.log(reportText);
		}
		return this;
	}

	/**
	 * Makes maxSecondsToWait attempts with a 1 s pause before each. If no alert appears, it
	 * returns silently. A value of 0 or less makes no attempt at all.
	 */
	public void confirmAlert(boolean yesOrNo, int maxSecondsToWait) {

		Alert alert;

		int i = 0;
		SELENIUMLOOP: while (i < maxSecondsToWait) {
			// pause 1sec between attempts to select
			waitFor(1);

			try {
				// Any exception, including one from accept or dismiss, counts as "no alert yet"
				// and triggers a retry.
				alert = driver.switchTo().alert();
				if (yesOrNo) {
					alert.accept();
				}

				// cancel
				else {
					alert.dismiss();
				}
				// didn't throw an exception, so break out of the while loop
				break SELENIUMLOOP;
			} catch (Exception e) {
				// no alert yet, retry
				i++;
			}
		}
	}

	/**
	 * Throws at once when no alert is open; unlike confirmAlert, there is no retry.
	 */
	public SeleniumCommand answerOnNextPrompt(String answer) {
		Alert alert = driver.switchTo().alert();
		alert.sendKeys(answer);
		alert.accept();
		return this;
	}

	public Object[] getAllWindowDetails() {
		return driver.getWindowHandles().toArray();
	}

	/**
	 * Clicks the first option whose visible text matches exactly. If nothing matches, it does
	 * nothing and does not fail.
	 */
	public SeleniumCommand selectDropDown(Target target, String value) {
		WebElement select = driver.findElement(getElementForWebDriver(target));
		List<WebElement> options = select.findElements(By.tagName("option"));

		for (WebElement opt : options) {
			if (opt.getText().equals(value)) {
				opt.click();
				break;
			}
		}
		return this;
	}

	public SeleniumCommand selectFrame(Target target) {
		WebElement we = this.driver.findElement(getElementForWebDriver(target));
		this.driver.switchTo().frame(we);
		return this;
	}

	public SeleniumCommand selectWindow(String windowID) {
		this.driver.switchTo().window(windowID);
		return this;
	}

	public String getPageUrl() {
		return driver.getCurrentUrl();
	}

	/**
	 * A remote driver is augmented so that it exposes TakesScreenshot; a local driver is cast
	 * directly.
	 */
	public SeleniumCommand captureScreenshot(String filePath) {
		try {
			WebDriver driver = null;
			if (!TestProperties.LOCAL_EXECUTION) {
				driver = new Augmenter().augment(this.driver);
			} else {
				driver = this.driver;
			}
			File scrFile = ((TakesScreenshot) driver)
					.getScreenshotAs(OutputType.FILE);
			// With the allure report type, the temporary file is attached through the @Attach
			// method before it is copied.
			if (TestProperties.REPORT_TYPE.equalsIgnoreCase("allure"))
				screenshotForFailedTest(scrFile);
			FileUtils.copyFile(scrFile, new File(filePath));
		} catch (Exception e) {
			Reporter.log(e.getMessage());
			e.printStackTrace();
		}

		return this;
	}

	public SeleniumCommand doubleClick(Target target) {
		Locatable locationProvider = (Locatable) driver
				.findElement(getElementForWebDriver(target));
		Mouse mouse = ((HasInputDevices) driver).getMouse();
		// Double-clicks at the element's coordinates through the driver's Mouse; this requires a
		// driver that implements HasInputDevices.
		new DoubleClickAction(mouse, locationProvider).perform();

		return this;
	}

	public SeleniumCommand singleTap(Target target) {
		new TouchActions(driver).singleTap(
				driver.findElement(getElementForWebDriver(target))).build()
				.perform();

		return this;
	}

	public SeleniumCommand doubleTap(Target target) {
		new TouchActions(driver).doubleTap(
				driver.findElement(getElementForWebDriver(target))).build()
				.perform();

		return this;
	}

	public SeleniumCommand deleteCookies() {
		// Uses the session's driver, not this.driver, so cookies are cleared on whatever driver
		// the current session holds.
		TestContext.getCurrent().getWebDriver().manage()
				.deleteAllCookies();
		return this;
	}

	public SeleniumCommand deleteCookie(String cookiename) {
		TestContext.getCurrent().getWebDriver().manage()
				.deleteCookieNamed(cookiename);
		return this;
	}

	public SeleniumCommand dragAndDrop(Target source, Target target) {

		new Actions(driver).dragAndDrop(
				driver.findElement(getElementForWebDriver(source)),
				driver.findElement(getElementForWebDriver(target))).perform();

		return this;
	}

	public boolean isChecked(Target target) {
		WebElement web = driver.findElement(getElementForWebDriver(target));
		if (web.isSelected())
			return true;
		else
			return false;
	}

	public void injectScriptInTarget(Target target, String script) {
		this.sendKeys(target, script);
	}

	/**
	 * Fills {0}, {1}, ... in the URL with the script values in argument order, then navigates to
	 * the result.
	 */
	public void injectScriptInURL(String url, String... script) {

		UrlTemplate dynamicURL = new UrlTemplate(url);

		for (int i = 0; i < script.length; i++)

			dynamicURL.replacePlaceholder(i, script[i]);

		this.goTo(dynamicURL.getURL());
	}

	/**
	 * Visits each window and checks its title, returning to the starting window after each miss. A
	 * match stays switched, and no match throws.
	 */
	public void switchToWindow(String windowTitle) {

		String currentWindow = driver.getWindowHandle();
		Set<String> windowsIDs = driver.getWindowHandles();
		Iterator<String> iterator = windowsIDs.iterator();
		while (iterator.hasNext()) {
			String windowID = iterator.next();
			if (driver.switchTo().window(windowID).getTitle()
					.equalsIgnoreCase(windowTitle)) {
				driver.switchTo().window(windowID);
				return;
			} else {
				driver.switchTo().window(currentWindow);
			}

		}
		throw new RuntimeException("Window with title " + windowTitle
				+ " not found");
	}

	public SeleniumCommand closeCurrentWindow() {
		driver.close();
		return this;
	}

	public String getCurrentWindowID() {
		return driver.getWindowHandle();
	}

	public void storeValue(String key, Object value) {
		TestContext.getCurrent().getVariableStore()
				.setVariable(key, value);
	}

	public Object retrieveValue(String key) {
		return TestContext.getCurrent()
				.getVariableStore().getVariable(key);
	}

	@Deprecated
	public <T> T loadYaml(String key, String yamlFilePath) {
		DataReader<T> dr = new DataReader<T>();
		Map<String, T> obj = dr.loadYaml(yamlFilePath);
		return obj.get(key);
	}

	public TestProperties getTestProperties() {
		return new TestProperties();
	}

	public SeleniumCommand scrollTo(Target target) {
		WebElement webElement = driver.findElement(getElementForWebDriver(target));

		try {
			// Scrolls so that the element's top edge sits at the viewport's top; the horizontal
			// position is reset to 0.
			int y = webElement.getLocation().getY();
			((JavascriptExecutor) driver).executeScript("window.scrollTo(0,"
					+ y + ");");
		} catch (WebDriverException wdexception) {
			wdexception.printStackTrace();
		}
		return this;
	}

	public boolean isSelected(Target target) {
		WebElement element = driver.findElement(getElementForWebDriver(target));

		if (element.isSelected())
			return true;
		else
			return false;
	}

	public SeleniumCommand clearSelection(Target target) {
		WebElement element = driver.findElement(getElementForWebDriver(target));
		Select sel = new Select(element);
		sel.deselectAll();
		return this;
	}

	public SeleniumCommand submitElement(Target target) {
		WebElement element = driver.findElement(getElementForWebDriver(target));
		element.submit();
		return this;
	}

	public SeleniumCommand clickAndHoldElement(Target target) {
		Actions builder = new Actions(driver);
		builder.clickAndHold(
				driver.findElement(getElementForWebDriver(target))).build()
				.perform();
		return this;
	}

	public SeleniumCommand releaseElement(Target target) {
		Actions builder = new Actions(driver);
		builder.release(driver.findElement(getElementForWebDriver(target)))
				.build().perform();
		return this;
	}

	public String getPageTitle() {
		return driver.getTitle();
	}

	public String getPageSource() {
		return driver.getPageSource();
	}

	public String getAlertText() {
		return driver.switchTo().alert().getText();
	}

	@Override
	public SeleniumCommand switchToDefaultContent() {
		this.driver.switchTo().defaultContent();
		return this;
	}

	public SeleniumCommand executeJavaScript(String script) {
		((JavascriptExecutor) driver).executeScript(script);
		return this;
	}

	public SeleniumCommand executeJavaScript(String script, Target target) {
		// The element is captured when either the video-capture or the videos-on-pass setting is
		// on.
		if (TestProperties.USE_VIDEO_CAPTURE|| TestProperties.SHOW_VIDEOS_ON_PASS) {
            TestContext.getCurrent().getScreenshotHelper().highlightElement(driver.findElement(getElementForWebDriver(target)) , target);
        }
		WebElement element = driver.findElement(getElementForWebDriver(target));
		((JavascriptExecutor) driver).executeScript(script, element);
		return this;
	}

	public SeleniumCommand selectDropDown(Target target, int index) {
		WebElement webElement = driver.findElement(getElementForWebDriver(target));
		Select select = new Select(webElement);
		select.selectByIndex(index);
		return this;
	}

	public SeleniumCommand fail(String reasonText) {
		Assert.fail(reasonText);
		return this;
	}

	public WebDriver getDriver() {
		return driver;
	}

	public String getBodyText() {
		return driver.findElement(By.xpath("//body")).getText();
	}

	@Attach(name = "Screenshot", type = AttachmentType.PNG)
	public File screenshotForFailedTest(File tempFile) {
		return tempFile;

	}

	
	@Attach(name = "Video", type = AttachmentType.OTHER)
	public File videoForFailedTest(String tempFile)
	{
		return new File(tempFile);
	
	}

	public SeleniumCommand clickWithJavascript(Target target) {
		if (TestProperties.USE_VIDEO_CAPTURE || TestProperties.SHOW_VIDEOS_ON_PASS) {
            TestContext.getCurrent().getScreenshotHelper().highlightElement(driver.findElement(getElementForWebDriver(target)), target);
        }
		WebElement element = driver.findElement(getElementForWebDriver(target));
		((JavascriptExecutor) driver).executeScript("arguments[0].click();", element);
		return this;
	}

	private void fireMouseOver(Target target) {
		String mouseOverScript = "if(document.createEvent){var evObj = document.createEvent('MouseEvents');evObj.initEvent('mouseover', true, false); arguments[0].dispatchEvent(evObj);} else if(document.createEventObject){arguments[0].fireEvent('onmouseover');}";
		WebElement elementToHoverOn = driver.findElement(getElementForWebDriver(target));
		JavascriptExecutor js = (JavascriptExecutor) driver;
		js.executeScript(mouseOverScript, elementToHoverOn);
	}

	public String getLingualValue(String key)
	{
		// Translation applies only in multilingual mode with a non-English sheet. A key missing
		// from translations is given back as it is.
		if(TestProperties.MULTI_LINGUAL && !TestProperties.LANGUAGE_SHEETNAME.equals("English"))
			return TestContext.translations.getOrDefault(key, key).toString();
		else
			return key;
	}
	}
