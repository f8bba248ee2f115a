/*
 * Loads a test run's settings from a test.properties file in the working directory into public
 * static fields, once, when the class is first initialized. The static block reads the file into a
 * cached Properties object and copies its raw entries into two ordered maps. setProperties then
 * resolves each field from that cache with a built-in default, checks the multi-lingual settings
 * and prints the result. getPropertyDetails writes the resolved values back into the shared
 * details map that the printout walks, and small predicates classify the browser and test type
 * from the resolved strings. A missing or unreadable file only prints a message, leaving fields at
 * their defaults.
 */
package com.obmefen.framework;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;

public class TestProperties {

	/**
	 * The fields below are filled in by setProperties from the file or the default given there.
	 * They are not final, so other code can overwrite them, and a later setProperties call resets
	 * them from the cached file.
	 */
	public static String SELENIUM_TIMEOUT;
	public static String SELENIUM_HOST;
	public static int SELENIUM_PORT;
	public static String SELENIUM_BROWSER;
	public static String SELENIUM_BROWSER_VERSION;
	public static String SELENIUM_BASE_URL;
	public static boolean DEBUG;
	public static boolean LOCAL_EXECUTION;
	public static boolean USE_PROXY;
	public static String PROXY_URL;
	public static String BUILD_NAME;
	public static String GROUPS;
	public static String PACKAGES;
	public static boolean DB_MODE;
	public static String RUN_PARALLEL;
	public static int THREAD_COUNT;
	public static int DATA_PROVIDER_THREAD_COUNT;
	public static int RETRY_COUNT;
	public static String DB_URL;
	public static String DB_USER;
	public static String DB_PASS;
	public static int BUILD_NUM;
	public static boolean USE_PROFILE;
	public static String PROFILE_NAME;
	public static String REPORT_TYPE;
	public static boolean IE_PROTECTED_MODE;
	public static boolean USE_VIDEO_CAPTURE;
	public static boolean SHOW_VIDEOS_ON_PASS;
	public static String TEST_TYPE;
	public static String TEST_APP;
	public static String APP_PACKAGE;
	public static String APP_ACTIVITY;
	public static boolean IS_APP;
	public static boolean MOBILE_EMULATION;
	public static String DEVICE_NAME;
	public static String IOS_VERSION;
	public static String ANDROID_VERSION;
	public static boolean REAL_TIME_REPORT;
	public static boolean QC_INTEGRATION_FLAG;
	public static String REFERENCE_IMAGE_PATH;
	public static String IMAGE_MAGIC_PATH;
	public static boolean UI_VALIDATION;
	public static boolean MULTI_LINGUAL;
	public static String TRANSLATOR_EXCEL;
	public static String LANGUAGE_SHEETNAME;
	public static int UI_THRESHOLD_VALUE;
	public static boolean MODIFY_HEADER;
	public static String HEADER_EXCEL_PATH;
	public static String ADDON_PATH;
	public static boolean ADDON;
	public static boolean USE_SEETEST;
	public static String SEETEST_PROJECT_DIR;
	public static String SEETEST_REPORT_TYPE;
	/**
	 * Cache of the file's contents, null until the first load. After that neither loader reads the
	 * file again, so edits to test.properties after class initialization are not seen.
	 */
	private static Properties fileProperties;
	public static boolean DISABLE_BROWSER_CACHE;
	public static String UDID;
	public static boolean AUTO_WEBVIEW;

	/**
	 * Raw key/value pairs exactly as read from the file, with no defaults applied; read back by
	 * getProperties.
	 */
	private static Map<Object, Object> propertyMap = new LinkedHashMap<Object, Object>();
	/**
	 * Starts with the same raw pairs, then getPropertyDetails overwrites known keys with resolved
	 * values. It is package-private and shared, so anything put here shows up in the printout.
	 */
	static Map<String, String> propertyDetails = new LinkedHashMap<String, String>();

	static {
		// Order matters: loadProperties fills the cache and the raw maps before setProperties
		// resolves fields. setProperties ends by printing the details map, which must already hold
		// the file's extra keys.
		loadProperties();
		setProperties();
	}

	/**
	 * Returns the file's value for key, or defaultValue when the key is absent, so a null default
	 * yields null. If the cache is still null it loads the file itself, the same way
	 * loadProperties does, and an unreadable file leaves an empty Properties so every lookup falls
	 * back to its default.
	 */
	public static String getProperty(String key, String defaultValue) {
		if (null == fileProperties) {
			fileProperties = new Properties();
			try {
				File propFile = new File("test.properties");
				try (FileInputStream propStream = new FileInputStream(propFile)) {
					fileProperties.load(propStream);
				}
			} catch (IOException e) {
				System.out.println(e.getMessage());
			}
		}
		return fileProperties.getProperty(key, defaultValue);
	}

	/**
	 * These are prefix tests on the resolved browser string, so a value like "*iexplore" counts as
	 * IE. With the default "*chrome", isChrome returns false because the string does not start
	 * with "*googlechrome".
	 */
	public static boolean isSafari() {
		return SELENIUM_BROWSER.startsWith("*safari");
	}

	public static boolean isIE() {
		return SELENIUM_BROWSER.startsWith("*ie");
	}

	/**
	 * True only when the browser is IE and the version string is exactly "6"; the default version
	 * is "7".
	 */
	public static boolean isIE6() {
		return TestProperties.isIE() && SELENIUM_BROWSER_VERSION.equals("6");
	}

	public static boolean isChrome() {
		return SELENIUM_BROWSER.startsWith("*googlechrome");
	}

	/**
	 * Case-insensitive match on testType; the default "Desktop" makes isDesktop true and the two
	 * mobile checks false.
	 */
	public static boolean isDesktop() {
		return TEST_TYPE.equalsIgnoreCase("desktop");
	}

	public static boolean isAndroid() {
		return TEST_TYPE.equalsIgnoreCase("android");
	}

	public static boolean isIOS() {
		return TEST_TYPE.equalsIgnoreCase("IOS");
	}

	/**
	 * Resolves every field from the cached file, falling back to the literal default in each call,
	 * then validates and prints. Boolean.parseBoolean gives true only for "true" in any case, so
	 * "yes" or "1" read as false.
	 */
	public static void setProperties() {
		SELENIUM_TIMEOUT = getProperty("selenium.timeout", "180000");
		SELENIUM_HOST = getProperty("selenium.host", "localhost");
		// Integer.parseInt throws NumberFormatException on text like "abc". Inside the static
		// initializer that surfaces as ExceptionInInitializerError and the class cannot be used;
		// the same holds for every int field below.
		SELENIUM_PORT = Integer.parseInt(getProperty("selenium.port", "4444"));
		SELENIUM_BROWSER = getProperty("test.browser", "*chrome");
		SELENIUM_BROWSER_VERSION = getProperty("test.browser.version", "7");
		SELENIUM_BASE_URL = getProperty("test.url", "about:blank");
		DEBUG = Boolean.parseBoolean(getProperty("test.debug", "false"));
		LOCAL_EXECUTION = Boolean.parseBoolean(getProperty("localExecution", "false"));
		USE_PROXY = Boolean.parseBoolean(getProperty("useProxy", "false"));
		PROXY_URL = getProperty("proxy.url", "http://proxy.example/proxy.pac");
		GROUPS = getProperty("groups", "random");
		PACKAGES = getProperty("packages", "com.tests.*");
		RUN_PARALLEL = getProperty("runParallel", "methods");
		THREAD_COUNT = Integer.parseInt(getProperty("threadCount", "1"));
		DATA_PROVIDER_THREAD_COUNT = Integer.parseInt(getProperty("dataProviderThreadCount", "1"));
		RETRY_COUNT = Integer.parseInt(getProperty("retryCount", "0"));
		DB_URL = getProperty("dbUrl", "jdbc:mysql://localhost:3306/iwaf_dashboard");
		DB_USER = getProperty("dbUser", "root");
		DB_PASS = getProperty("dbPass", "");
		DB_MODE = Boolean.parseBoolean(getProperty("dbMode", "false"));
		BUILD_NAME = getProperty("buildName", "Test");
		BUILD_NUM = Integer.parseInt(getProperty("buildNumber", "0"));
		USE_PROFILE = Boolean.parseBoolean(getProperty("useProfile", "false"));
		PROFILE_NAME = getProperty("profileName", "");
		REPORT_TYPE = getProperty("reportType", "testng");
		IE_PROTECTED_MODE = Boolean.parseBoolean(getProperty("ieProtectedMode", "false"));
		USE_VIDEO_CAPTURE = Boolean.parseBoolean(getProperty("useVideoCapture", "false"));
		SHOW_VIDEOS_ON_PASS = Boolean.parseBoolean(getProperty("showVideosOnPass", "false"));
		TEST_TYPE = getProperty("testType", "Desktop");
		TEST_APP = getProperty("testApp", "");
		APP_PACKAGE = getProperty("appPackage", "");
		APP_ACTIVITY = getProperty("appActivity", "");
		IS_APP = Boolean.parseBoolean(getProperty("isApp", "false"));
		MOBILE_EMULATION = Boolean.parseBoolean(getProperty("mobileEmulation", "false"));
		DEVICE_NAME = getProperty("device.name", "iPad Simulator");
		IOS_VERSION = getProperty("ios.version", "7.1");
		ANDROID_VERSION = getProperty("android.version", "4.4");
		UI_THRESHOLD_VALUE = Integer.parseInt(getProperty("Thresholdvalue", "0"));
		REAL_TIME_REPORT = Boolean.parseBoolean(getProperty("realTimeReport", "false"));
		QC_INTEGRATION_FLAG = Boolean.parseBoolean(getProperty("qcIntegrationFlag", "false"));
		REFERENCE_IMAGE_PATH = getProperty("referenceImagePath", "C:/Users/SeleniumTestRunner/Desktop/UIValidation/");
		IMAGE_MAGIC_PATH = getProperty("imageMagicPath", "C:/Program Files/ImageMagick-6.8.9-Q16/");
		UI_VALIDATION = Boolean.parseBoolean(getProperty("uiValidation", "false"));
		MULTI_LINGUAL = Boolean.parseBoolean(getProperty("multi.lingual", "false"));
		LANGUAGE_SHEETNAME = getProperty("language.sheetname", "English");
		// With a null default, TRANSLATOR_EXCEL, HEADER_EXCEL_PATH and ADDON_PATH stay null unless
		// the file sets them.
		TRANSLATOR_EXCEL = getProperty("translator.excel", null);
		MODIFY_HEADER = Boolean.parseBoolean(getProperty("modify.header", "false"));
		HEADER_EXCEL_PATH = getProperty("header.excel", null);
		ADDON_PATH = getProperty("addon.path", null);
		ADDON = Boolean.parseBoolean(getProperty("addon", "false"));
		USE_SEETEST = Boolean.parseBoolean(getProperty("use.seetest", "false"));
		DISABLE_BROWSER_CACHE = Boolean.parseBoolean(getProperty("disableBrowserCache", "false"));
		SEETEST_PROJECT_DIR = getProperty("seetest.projectdir", ".");
		SEETEST_REPORT_TYPE = getProperty("seetest.report", "xml");
		UDID = getProperty("udid", "");
		AUTO_WEBVIEW = Boolean.parseBoolean(getProperty("autoWebview", "false"));
		// The three checks apply only when multi.lingual is true and go from most to least
		// specific: both values missing gives the first message, only the sheet name the second,
		// only the Excel name the third. LANGUAGE_SHEETNAME defaults to "English", so it is empty
		// only when the file sets language.sheetname to nothing. For example, multi.lingual=true
		// with no translator.excel passes the first two checks and throws the third message.
		if (MULTI_LINGUAL == true && (LANGUAGE_SHEETNAME == null || LANGUAGE_SHEETNAME.equals(""))
				&& (TRANSLATOR_EXCEL == null || TRANSLATOR_EXCEL.equals(""))) {
			throw new RuntimeException("Please provide Sheetname and Translator Excel name");
		}
		if (MULTI_LINGUAL == true && (LANGUAGE_SHEETNAME == null || LANGUAGE_SHEETNAME.equals(""))) {
			throw new RuntimeException("Please provide the language sheetname given in Translator Excel");
		}
		if (MULTI_LINGUAL == true && (TRANSLATOR_EXCEL == null || TRANSLATOR_EXCEL.equals(""))) {
			throw new RuntimeException("Please provide the Translator Excel name");
		}
		// Printing comes after validation, so a failed check throws before anything is shown.
		displayConfiguredProperties();
	}

	/**
	 * Fills the cache from test.properties relative to the working directory, then copies every
	 * entry into both raw maps. Properties iterates in hash order, so keys are not necessarily
	 * stored in the order they appear in the file.
	 */
	private static void loadProperties() {
		if (null == fileProperties) {
			fileProperties = new Properties();
			try {
				File propFile = new File("test.properties");
				try (FileInputStream propStream = new FileInputStream(propFile)) {
					fileProperties.load(propStream);
				}
			} catch (IOException e) {
				System.out.println(e.getMessage());
			}
		}

		// If the file could not be read, the set is empty and both maps stay empty here.
		Set<Entry<Object, Object>> setProperty = fileProperties.entrySet();
		for (Entry<Object, Object> obj : setProperty) {
			propertyMap.put(obj.getKey(), obj.getValue());
			propertyDetails.put(obj.getKey().toString(), obj.getValue().toString());
		}

	}

	/**
	 * Returns the raw text from the file, or null when the key is absent. No default is applied,
	 * so getProperties("selenium.port") is null when the file omits it even though SELENIUM_PORT
	 * is 4444.
	 */
	public static String getProperties(String propertyName) {
		return (String) propertyMap.get(propertyName);
	}

	/**
	 * Refreshes the details map, then walks it, skipping null, empty and "$"-prefixed values. Any
	 * exception is printed and swallowed, so printing never stops class initialization.
	 */
	public static void displayConfiguredProperties() {
		try {
			System.out.println();
			System.out.println("Configured Properites:");
			Map<String, String> propMap = TestProperties.getPropertyDetails();
			Set<Entry<String, String>> setProperty = propMap.entrySet();
			for (Entry<String, String> obj : setProperty) {
				if (obj.getValue() != null && obj.getValue().length() != 0 && !obj.getValue().startsWith("$")) {
					// never print the database password in clear text
					String shownValue = "dbPass".equals(obj.getKey()) ? "****" : obj.getValue();
					System.out.println("\t\tProperty: " + obj.getKey() + ", value: " + shownValue);
				}
			}
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	/**
	 * Writes the resolved fields back under their file keys and returns the shared map itself, so
	 * callers that modify it change later printouts. LinkedHashMap keeps an existing key's
	 * position on re-put, so file keys keep their load order and keys the file lacked are appended
	 * in the order below. Keys not written here, such as use.seetest or mobileEmulation, keep the
	 * file's raw text.
	 */
	public static Map<String, String> getPropertyDetails() {
		propertyDetails.put("dbMode", Boolean.toString(DB_MODE));
		propertyDetails.put("buildName", BUILD_NAME);
		propertyDetails.put("selenium.timeout", SELENIUM_TIMEOUT);
		propertyDetails.put("selenium.host", SELENIUM_HOST);
		propertyDetails.put("selenium.port", Integer.toString(SELENIUM_PORT));
		propertyDetails.put("test.browser", SELENIUM_BROWSER);
		propertyDetails.put("test.browser.version", SELENIUM_BROWSER_VERSION);
		propertyDetails.put("test.url", SELENIUM_BASE_URL);
		propertyDetails.put("test.debug", Boolean.toString(DEBUG));
		propertyDetails.put("localExecution", Boolean.toString(LOCAL_EXECUTION));
		propertyDetails.put("useProxy", Boolean.toString(USE_PROXY));
		propertyDetails.put("proxy.url", PROXY_URL);
		propertyDetails.put("groups", GROUPS);
		propertyDetails.put("packages", PACKAGES);
		propertyDetails.put("runParallel", RUN_PARALLEL);
		propertyDetails.put("threadCount", Integer.toString(THREAD_COUNT));
		propertyDetails.put("dataProviderThreadCount", Integer.toString(DATA_PROVIDER_THREAD_COUNT));
		propertyDetails.put("retryCount", Integer.toString(RETRY_COUNT));
		propertyDetails.put("dbUrl", DB_URL);
		propertyDetails.put("dbUser", DB_USER);
		propertyDetails.put("dbPass", DB_PASS);
		propertyDetails.put("buildNumber", Integer.toString(BUILD_NUM));
		propertyDetails.put("useProfile", Boolean.toString(USE_PROFILE));
		propertyDetails.put("profileName", PROFILE_NAME);
		propertyDetails.put("reportType", REPORT_TYPE);
		propertyDetails.put("ieProtectedMode", Boolean.toString(IE_PROTECTED_MODE));
		propertyDetails.put("useVideoCapture", Boolean.toString(USE_VIDEO_CAPTURE));
		propertyDetails.put("showVideosOnPass", Boolean.toString(SHOW_VIDEOS_ON_PASS));
		propertyDetails.put("testType", TEST_TYPE);
		propertyDetails.put("testApp", TEST_APP);
		propertyDetails.put("appPackage", APP_PACKAGE);
		propertyDetails.put("appActivity", APP_ACTIVITY);
		propertyDetails.put("isApp", Boolean.toString(IS_APP));
		propertyDetails.put("device.name", DEVICE_NAME);
		propertyDetails.put("ios.version", IOS_VERSION);
		propertyDetails.put("android.version", ANDROID_VERSION);
		propertyDetails.put("realTimeReport", Boolean.toString(REAL_TIME_REPORT));
		propertyDetails.put("qcIntegrationFlag", Boolean.toString(QC_INTEGRATION_FLAG));
		propertyDetails.put("Thresholdvalue", Integer.toString(UI_THRESHOLD_VALUE));
		propertyDetails.put("referenceImagePath", REFERENCE_IMAGE_PATH);
		propertyDetails.put("imageMagicPath", IMAGE_MAGIC_PATH);
		propertyDetails.put("language.sheetname", LANGUAGE_SHEETNAME);
		propertyDetails.put("multi.lingual", Boolean.toString(MULTI_LINGUAL));
		propertyDetails.put("translator.excel", TRANSLATOR_EXCEL);
		propertyDetails.put("modify.header", Boolean.toString(MODIFY_HEADER));
		propertyDetails.put("addon", Boolean.toString(ADDON));
		propertyDetails.put("header.excel", HEADER_EXCEL_PATH);
		propertyDetails.put("addon.path", ADDON_PATH);
		propertyDetails.put("disableBrowserCache", Boolean.toString(DISABLE_BROWSER_CACHE));
		propertyDetails.put("udid", UDID);
		propertyDetails.put("autoWebview", Boolean.toString(AUTO_WEBVIEW));
		return propertyDetails;
	}
}
