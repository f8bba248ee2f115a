/*
 * Merges failures collected by SoftAssertion into the TestNG result after each test method, so
 * soft-assertion failures turn the test into a failure. A per-thread flag records whether the
 * failure came only from soft assertions, and TestNGTestListener reads it to skip its screenshot.
 */
package com.obmefen.framework.testng;

import com.obmefen.framework.components.SoftAssertion;

import java.util.List;

import org.testng.IInvokedMethod;
import org.testng.IInvokedMethodListener;
import org.testng.ITestResult;
import org.testng.Reporter;
import org.testng.internal.Utils;

public class TestSoftAssert implements IInvokedMethodListener{
	
	/**
	 * Per thread, so parallel tests each keep their own value.
	 */
	static ThreadLocal<Boolean> softAssertTriggered = ThreadLocal.withInitial(() -> false);
	
	public static boolean isSoftAssert() {
		return softAssertTriggered.get();
	}

	public void afterInvocation(IInvokedMethod method, ITestResult result) {
		if (method.isTestMethod()) {
			// Reset for every test method so an earlier test's value does not carry over on this
			// thread.
			softAssertTriggered.set(false);
			List<Throwable> Failures = SoftAssertion.getFailures();
			if (Failures.size() > 0) {
				// Records the current invocation, zero-based as count minus one, as failed.
				method.getTestMethod().addFailedInvocationNumber(method.getTestMethod().getCurrentInvocationCount() - 1);
				result.setStatus(ITestResult.FAILURE);
				Reporter.setCurrentTestResult(result);
				// A thrown exception joins the soft failures; with none thrown the flag marks a
				// failure caused only by soft assertions.
				if (result.getThrowable() != null) 
					try {
						Failures.add(result.getThrowable());
					} catch (ClassCastException e) {
						System.out.println("Exception is SoftAssertion Listener. Please contact iwaf_support if this persists");
						}
				else
					softAssertTriggered.set(true);
				// One failure is used as is; more are wrapped in one Throwable whose message lists
				// "Failure 1 of 3:" and so on, each with the stack trace at index 1 of
				// Utils.stackTrace.
				int size = Failures.size();
				if (size == 1)
					result.setThrowable(Failures.get(0));
				else {
					StringBuffer failureMessage = new StringBuffer("Multiple failures :" + "\n\n");
					for (int i = 0; i < size; i++) {
						failureMessage.append("Failure ").append(i + 1).append(" of ").append(size).append(":\n");
						Throwable t = Failures.get(i);
						String fullStackTrace = Utils.stackTrace(t, false)[1];
						failureMessage.append(fullStackTrace).append("\n\n");
					}
					Throwable multipleFailure = new Throwable(failureMessage.toString());
					result.setThrowable(multipleFailure);
				}
			}
		}
	}
	
	public void beforeInvocation(IInvokedMethod method, ITestResult result) {
		
	}

}
