package app.core;

import java.util.ArrayList;

/**
 * A failed test method of testng-failed.xml with its failed invocation numbers, and the numbers
 * those stand for in the first run.
 */
public class FailedMethod {

	public String methodName;
	private ArrayList<Integer> invocations = new ArrayList<Integer>();
	private ArrayList<Integer> retryInvocations = new ArrayList<Integer>();

	public ArrayList<Integer> getInvocations() {
		return invocations;
	}

	public ArrayList<Integer> getRetryInvocations() {
		return retryInvocations;
	}
}
