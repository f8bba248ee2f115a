package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The failures parsed for each retry, by retry number, so that a later retry can map its
 * invocation numbers back through the one before.
 */
public class FailureRegistry {

	public static Map<Integer, ArrayList<ClassFailures>> failuresByRun = new HashMap<Integer, ArrayList<ClassFailures>>();
}
