package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The failed methods of one run by name.
 */
public class ClassFailures {

	private Map<String, FailedMethod> methods = new HashMap<String, FailedMethod>();

	public Map<String, FailedMethod> getMethods() {
		return methods;
	}
}
