/*
 * Prepares the browser before each TestNG test method. It records the method name in the
 * ExecutionState and can require a header entry for that name. It maximizes desktop windows, then
 * opens the base URL with a page load timeout unless the run targets an app. Driver access goes
 * through the current TestContext, where setDriver can install an outside WebDriver.
 */
package com.obmefen.framework;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.openqa.selenium.WebDriver;
import org.testng.annotations.BeforeMethod;

import app.core.ExecutionState;
import app.core.FrameworkException;
import app.core.HeaderLoader;
import app.core.RequestHeader;
import app.core.TestContext;

public class Initiator{

	public TestContext getWebDriverContext() {
		return TestContext.getCurrent();
	}

	@BeforeMethod(alwaysRun = true)
	public void setUp(Method method){
        try{
        	ExecutionState.getCurrent().setTestName(method.getName());
        	// The lookup runs only when header modification is on, and uses the name stored just
        	// above.
        	if(TestProperties.MODIFY_HEADER){
        		String testName = ExecutionState.getCurrent().getTestName();
    	        // A test name with no entry in the map ends the setup with a FrameworkException.
    			RequestHeader header = HeaderLoader.headerMap.get(testName);
    	        if(header == null){
    	        	throw new FrameworkException("No header details found in excel for the test : "+ testName);
    	        }
        	}	        	
        	if(TestProperties.isDesktop()){
        		// "edge" and "*edge", in any case, skip maximizing; every other desktop browser is
        		// maximized.
        		if (!TestProperties.SELENIUM_BROWSER.equalsIgnoreCase("*edge") && !TestProperties.SELENIUM_BROWSER.equalsIgnoreCase("edge")) {
        			getWebDriverContext().getWebDriver().manage().window().maximize();
        		}
        	}
			if(!TestProperties.IS_APP){
				getWebDriverContext().getWebDriver().get(TestProperties.SELENIUM_BASE_URL);
				// SELENIUM_TIMEOUT is read as whole seconds; a non-numeric value throws
				// NumberFormatException, which the generic catch turns into a configuration
				// failure.
				getWebDriverContext().getWebDriver().manage().timeouts().pageLoadTimeout(Long.parseLong(TestProperties.SELENIUM_TIMEOUT), TimeUnit.SECONDS);
			}
 	        
        }catch (FrameworkException e) {
        	// Sets the header flag on the execution state before rethrowing with the same message.
        	ExecutionState.getCurrent().setHeaderFlag(true);
	        	throw new FrameworkException(e.getMessage());
		} catch (Exception e) {
			// Every other error is printed and fails the setup, so the test does not run on an
			// unconfigured or unloaded page.
			System.out.println("Configuration Failure. Error: "+e.getMessage());
			throw new FrameworkException("Configuration Failure. Error: "+e.getMessage());
		}
	}
	
	public void setDriver(WebDriver externalDriver){
		this.getWebDriverContext().setWebDriver(externalDriver);
	}
	
	public WebDriver getDriver(){
		return this.getWebDriverContext().getWebDriver();
	}
}
