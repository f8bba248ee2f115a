/*
 * Gives page classes shortcuts to the current TestContext: the command helper, the image capture
 * and compare helpers and logging are fetched from TestContext.getCurrent() on each call, so a
 * page keeps no driver state itself. logStep instead writes a timestamped line straight to the
 * TestNG Reporter.
 */
package com.obmefen.framework;

import com.valbeLor.framework.TargetCapture;
import com.valbeLor.framework.TargetCompare;
import com.obmefen.framework.components.IReporter;
import com.obmefen.framework.utils.DataReader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.testng.Reporter;

import ru.yandex.qatools.allure.annotations.Step;

import app.core.SeleniumCommand;
import app.core.TestContext;

public class BasePage{
	
	public TestContext getCurrentInstance(){
		return TestContext.getCurrent();
	}
	
	/**
	 * Builds a new DataReader on every call; none is cached.
	 */
	public DataReader getDataReader(){
		return new DataReader();
	}
	
	public SeleniumCommand getCommand(){
		return getCurrentInstance().getCommand();
	}
	
	public TargetCapture TargetCapture(){
		return getCurrentInstance().TargetCapture();
	}
	
	public TargetCompare TargetCompare(){
		return getCurrentInstance().TargetCompare();
	}
	
	@Step("{0}")
	@Deprecated
	public void logStep(String message) {
		Calendar cal = Calendar.getInstance();
		DateFormat d = new SimpleDateFormat("HH:mm:ss");
		// For the "reportng" report type each entry ends in an HTML line break, e.g. "[14:05:09] :
		// Open login<br>"; other types get the bare line.
		if (TestProperties.REPORT_TYPE.equals("reportng")) {
			Reporter.log("[" + d.format(cal.getTime()) + "] : " + message + "<br>");
		}else{
			Reporter.log("[" + d.format(cal.getTime()) + "] : " + message);
		}
	}

	public void log(String message, IReporter.LogType stepType){
		getCurrentInstance().log(message, stepType);
	}

}
