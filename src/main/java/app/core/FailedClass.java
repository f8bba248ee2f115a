package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A class of testng-failed.xml with its failed methods, each with the invocation numbers to run
 * again.
 */
public class FailedClass {

	private String className;
	private Map<String, ArrayList<Integer>> failedMethods = new LinkedHashMap<String, ArrayList<Integer>>();

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public Map<String, ArrayList<Integer>> getFailedMethods() {
		return failedMethods;
	}

	/**
	 * Copies the given map, which the caller clears and reuses for the next class.
	 */
	public void addFailedMethods(HashMap<String, ArrayList<Integer>> methods) {
		failedMethods.putAll(methods);
	}
}
