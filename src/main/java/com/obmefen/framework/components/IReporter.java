/*
 * Formats test log messages as HTML according to a LogType level and writes them with a timestamp
 * to the TestNG Reporter output, and also to the current TestContext's logWriter when
 * TestProperties.REAL_TIME_REPORT is set. log is the public entry point: it picks a private
 * formatter for each level, and that formatter wraps the text in size, colour, bold and
 * indentation markup before writing it. Its @Step("{0}") annotation makes Allure record each call
 * as a step named after the message.
 */
package com.obmefen.framework.components;

import com.obmefen.framework.TestProperties;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.testng.Reporter;

import ru.yandex.qatools.allure.annotations.Step;

import app.core.TestContext;

public class IReporter {

	/**
	 * SimpleDateFormat is not thread-safe, and this instance is shared by every thread that logs, so
	 * getCurrentTime is synchronized.
	 */
	private static DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	/**
	 * These are the levels of a log line; SCENARIO alone skips the HTML markup and the timestamp.
	 */
	public enum LogType {
		SCENARIO, STEP, SUBSTEP, INNER_SUBSTEP, VERIFICATION_STEP, INNER_VERIFICATION_STEP, ERROR_MESSAGE, INNER_ERROR_MESSAGE;

		public static LogType[] copyOfValues() {
			return values().clone();
		}
	}

	public static synchronized String getCurrentTime() {
		return timeFormat.format(Calendar.getInstance().getTime());
	}

	/**
	 * The clock is read again here, so the real-time line can carry a timestamp a second later
	 * than the Reporter line. An IOException from the writer is printed and swallowed, so it does
	 * not stop the test.
	 */
	private static void writeRealTimeReport(String message) {
		if (TestProperties.REAL_TIME_REPORT) {
			try {
				TestContext.getCurrent().logWriter.write("[" + getCurrentTime() + "] : " + message + "<br>");
			} catch (IOException e) {
                e.printStackTrace();
			}
		}
	}

	/**
	 * The order of wrapping sets the nesting: "Login" becomes <b><FONT SIZE="2">Login</FONT></b>.
	 */
	private static String logStep(String message) {
		message = "<FONT SIZE=\"2\">" + message + "</FONT>";
		message = "<b>" + message + "</b>";
		Reporter.log("[" + getCurrentTime() + "] : " + message + "<br>");
		writeRealTimeReport(message);
		return message;
	}

	/**
	 * Indents by two non-breaking spaces, then a bullet and one space, at the default size.
	 */
	private static String logSubstep(String message) {
		message = "<FONT COLOR=\"BLACK\">" + message + "</FONT>";
		message = "&nbsp;&nbsp;" + "&bull;" + "&nbsp;" + message;
		Reporter.log("[" + getCurrentTime() + "] : " + message + "<br>");
		writeRealTimeReport(message);
		return message;
	}

	private static String logInnerSubstep(String message) {
		message = "<FONT SIZE=\"1\">" + message + "</FONT>";
		message = "&nbsp;" + message;
		message = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + "&bull;" + message;
		Reporter.log("[" + getCurrentTime() + "] : " + message + "<br>");
		writeRealTimeReport(message);
		return message;
	}

	/**
	 * Has the same shape as a step, with a green colour layer between the size and bold tags.
	 */
	private static String logVerificationStep(String message) {
		message = "<FONT SIZE=\"2\">" + message + "</FONT>";
		message = "<FONT COLOR=\"GREEN\">" + message + "</FONT>";
		message = "<b>" + message + "</b>";
		Reporter.log("[" + getCurrentTime() + "] : " + message + "<br>");
		writeRealTimeReport(message);
		return message;
	}

	private static String logErrorStep(String message) {
		message = "<FONT SIZE=\"2\">" + message + "</FONT>";
		message = "<FONT COLOR=\"RED\">" + message + "</FONT>";
		message = "<b>" + message + "</b>";
		Reporter.log("[" + getCurrentTime() + "] : " + message + "<br>");
		writeRealTimeReport(message);
		return message;
	}

	/**
	 * Inner error lines are red and indented, but unlike inner verification lines they are not
	 * bold and have no space after the bullet.
	 */
	private static String logInnerErrorStep(String message) {
		message = "<FONT COLOR=\"RED\">" + message + "</FONT>";
		message = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + "&bull;" + message;
		Reporter.log("[" + getCurrentTime() + "] : " + message + "<br>");
		writeRealTimeReport(message);
		return message;
	}

	private static String logInnerVerificationStep(String message) {
		message = "<FONT COLOR=\"GREEN\">" + message + "</FONT>";
		message = "&nbsp;" + message;
		message = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + "&bull;" + message;
		Reporter.log("[" + getCurrentTime() + "] : " + message + "<br>");
		writeRealTimeReport(message);
		return message;
	}

	/**
	 * Scenario markers go to Reporter as plain "#scenario:" text with no timestamp or HTML, and
	 * they are never written to the real-time report.
	 */
	private static void logScenario(String message) {
		Reporter.log("#scenario:" + message);
	}

	@Step("{0}")
	public static void log(String message, LogType logType) {
		// A null logType throws NullPointerException here, as switching on a null enum does.
		switch (logType) {
		case STEP:
			message = logStep(message);
			break;
		case SUBSTEP:
			message = logSubstep(message);
			break;
		case INNER_SUBSTEP:
			message = logInnerSubstep(message);
			break;
		case VERIFICATION_STEP:
			message = logVerificationStep(message);
			break;
		case INNER_VERIFICATION_STEP:
			message = logInnerVerificationStep(message);
			break;
		case ERROR_MESSAGE:
			message = logErrorStep(message);
			break;
		case INNER_ERROR_MESSAGE:
			message = logInnerErrorStep(message);
			break;
		case SCENARIO:
			logScenario(message);
			break;
		default:
			break;
		}
	}
}
