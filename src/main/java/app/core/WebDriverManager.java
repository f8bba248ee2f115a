/*
 * Creates and closes WebDriver sessions by delegating to WebDriverFactory.
 */
package app.core;

import org.openqa.selenium.WebDriver;

public class WebDriverManager {
	public static WebDriver getDriver() {
		return WebDriverFactory.createDriver();
	}

	public static void closeDriver(WebDriver driver) {
		try {
			WebDriverFactory.closeDriver(driver);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in closing is printed, then rethrown unchecked with the original as its
			// cause.
			throw new RuntimeException(
					"Error occured while closing webdriver session" + e.getMessage(), e);
		}
	}
}
