/*
 * Creates the browser session for a test from the framework's settings. createDriver starts from
 * browser-specific capabilities and adds the version, an optional proxy auto-config URL and, for
 * Android or iOS, the mobile capabilities. It then either opens a remote session on the configured
 * host and port or starts a local driver. The browser checks run in the same order in
 * getBrowserCapabilities and createDriver (Chrome, IE, Safari, Edge), so a browser name that
 * matches none falls through to Firefox with a profile built by getFirefoxProfile.
 */
package app.core;

import com.obmefen.framework.TestProperties;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.openqa.selenium.Proxy;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.edge.EdgeDriver;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.firefox.FirefoxProfile;
import org.openqa.selenium.firefox.internal.ProfilesIni;
import org.openqa.selenium.ie.InternetExplorerDriver;
import org.openqa.selenium.remote.CapabilityType;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.safari.SafariDriver;

/**
 * Builds the driver that test.properties and advancedframework.properties describe: local, or
 * remote at http://selenium.host:selenium.port/wd/hub.
 */
public class WebDriverFactory {

	public static WebDriver createDriver() {
		DesiredCapabilities capabilities = getBrowserCapabilities();
		capabilities.setVersion(TestProperties.SELENIUM_BROWSER_VERSION);
		if (TestProperties.USE_PROXY) {
			Proxy proxy = new Proxy();
			proxy.setProxyAutoconfigUrl(TestProperties.PROXY_URL);
			capabilities.setCapability(CapabilityType.PROXY, proxy);
		}
		// Android and iOS share one block; the ternaries pick the platform name and version, and
		// the app capabilities are added only when IS_APP is set.
		if (TestProperties.isAndroid() || TestProperties.isIOS()) {
			capabilities.setCapability("platformName", TestProperties.isAndroid() ? "Android" : "iOS");
			capabilities.setCapability("platformVersion", TestProperties.isAndroid() ? TestProperties.ANDROID_VERSION : TestProperties.IOS_VERSION);
			capabilities.setCapability("deviceName", TestProperties.DEVICE_NAME);
			capabilities.setCapability("udid", TestProperties.UDID);
			capabilities.setCapability("autoWebview", TestProperties.AUTO_WEBVIEW);
			if (TestProperties.IS_APP) {
				capabilities.setCapability("app", TestProperties.TEST_APP);
				capabilities.setCapability("appPackage", TestProperties.APP_PACKAGE);
				capabilities.setCapability("appActivity", TestProperties.APP_ACTIVITY);
			}
		}
		// Remote execution returns before any local driver is created; a malformed host or port
		// surfaces as a FrameworkException carrying the URL error's message.
		if (!TestProperties.LOCAL_EXECUTION) {
			try {
				return new RemoteWebDriver(new URL("http://" + TestProperties.SELENIUM_HOST + ":" + TestProperties.SELENIUM_PORT + "/wd/hub"), capabilities);
			} catch (MalformedURLException e) {
				throw new FrameworkException(e.getMessage());
			}
		}
		// Local drivers are picked in the same order as the capabilities, so each driver gets the
		// capabilities built for its browser.
		if (TestProperties.isChrome()) {
			return new ChromeDriver(capabilities);
		}
		if (TestProperties.isIE()) {
			return new InternetExplorerDriver(capabilities);
		}
		if (TestProperties.isSafari()) {
			return new SafariDriver(capabilities);
		}
		if (isEdge()) {
			return new EdgeDriver(capabilities);
		}
		return new FirefoxDriver(capabilities);
	}

	public static void closeDriver(WebDriver driver) {
		driver.quit();
	}

	private static boolean isEdge() {
		// Accepts the name with or without a leading asterisk, as in *edge.
		return TestProperties.SELENIUM_BROWSER.equalsIgnoreCase("*edge") || TestProperties.SELENIUM_BROWSER.equalsIgnoreCase("edge");
	}

	private static DesiredCapabilities getBrowserCapabilities() {
		if (TestProperties.isChrome()) {
			DesiredCapabilities capabilities = DesiredCapabilities.chrome();
			// Mobile emulation is a Chrome experimental option naming the configured device; no
			// other browser gets it.
			if (TestProperties.MOBILE_EMULATION) {
				ChromeOptions options = new ChromeOptions();
				Map<String, String> mobileEmulation = new HashMap<String, String>();
				mobileEmulation.put("deviceName", TestProperties.DEVICE_NAME);
				options.setExperimentalOption("mobileEmulation", mobileEmulation);
				capabilities.setCapability(ChromeOptions.CAPABILITY, options);
			}
			return capabilities;
		}
		if (TestProperties.isIE()) {
			DesiredCapabilities capabilities = DesiredCapabilities.internetExplorer();
			// IE_PROTECTED_MODE is passed as the driver's capability for ignoring security domain
			// settings, while native events, window focus and persistent hovering come from
			// FrameworkConfig.
			capabilities.setCapability(InternetExplorerDriver.INTRODUCE_FLAKINESS_BY_IGNORING_SECURITY_DOMAINS, TestProperties.IE_PROTECTED_MODE);
			capabilities.setCapability(InternetExplorerDriver.NATIVE_EVENTS, FrameworkConfig.nativeEvents);
			capabilities.setCapability(InternetExplorerDriver.REQUIRE_WINDOW_FOCUS, FrameworkConfig.windowFocus);
			capabilities.setCapability(InternetExplorerDriver.ENABLE_PERSISTENT_HOVERING, FrameworkConfig.persistentHovering);
			return capabilities;
		}
		if (TestProperties.isSafari()) {
			return DesiredCapabilities.safari();
		}
		if (isEdge()) {
			DesiredCapabilities capabilities = DesiredCapabilities.edge();
			capabilities.setCapability("pageLoadStrategy", FrameworkConfig.pageLoadStrategy);
			return capabilities;
		}
		DesiredCapabilities capabilities = DesiredCapabilities.firefox();
		capabilities.setCapability(FirefoxDriver.PROFILE, getFirefoxProfile());
		return capabilities;
	}

	private static FirefoxProfile getFirefoxProfile() {
		// With USE_PROFILE, a named existing Firefox profile is loaded through ProfilesIni;
		// otherwise a new profile is used, and the preferences below are applied on top of either.
		FirefoxProfile profile = TestProperties.USE_PROFILE ? new ProfilesIni().getProfile(TestProperties.PROFILE_NAME) : new FirefoxProfile();
		if (TestProperties.DISABLE_BROWSER_CACHE) {
			profile.setPreference("browser.cache.disk.enable", false);
			profile.setPreference("browser.cache.memory.enable", false);
			profile.setPreference("browser.cache.offline.enable", false);
			profile.setPreference("network.http.use-cache", false);
		}
		if (TestProperties.ADDON) {
			try {
				profile.addExtension(new File(TestProperties.ADDON_PATH));
			} catch (IOException e) {
				// An add-on that cannot be read stops driver creation with a FrameworkException
				// naming the path.
				throw new FrameworkException("Unable to add the addon " + TestProperties.ADDON_PATH + " : " + e.getMessage());
			}
		}
		if (TestProperties.MODIFY_HEADER) {
			// The header comes from the entry keyed by the current test's name; the preferences
			// set up one added header at index 0, kept always on.
			RequestHeader header = HeaderLoader.headerMap.get(ExecutionState.getCurrent().getTestName());
			profile.setPreference("modifyheaders.headers.count", 1);
			profile.setPreference("modifyheaders.headers.action0", "Add");
			profile.setPreference("modifyheaders.headers.name0", header.getHeaderName());
			profile.setPreference("modifyheaders.headers.value0", header.getHeaderValue());
			profile.setPreference("modifyheaders.headers.enabled0", true);
			profile.setPreference("modifyheaders.config.active", true);
			profile.setPreference("modifyheaders.config.alwaysOn", true);
		}
		return profile;
	}
}
