/*
 * Stores named values for one test context in insertion order, alongside a single static counter
 * shared by every instance and thread.
 */
package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class VariableStore {


     /**
      * Static, so setCounter affects all VariableStore instances; ScreenshotHelper appends it to
      * video test names.
      */
     private static int counter = 0;

    
    
    
    public static int getCounter() {
		return counter;
	}

	public static void setCounter(int counter) {
		VariableStore.counter = counter;
	}

	private Map<String, Object> values = new LinkedHashMap<String, Object>();

    public Object getVariable(String key) {
        // Returns null for a key that was never set.
        return values.get(key);
    }

    public void setVariable(String key, Object value) {
        // Setting an existing key replaces its value but keeps its original insertion position.
        values.put(key, value);
    }
}
