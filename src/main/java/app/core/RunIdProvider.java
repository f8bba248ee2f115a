package app.core;

import com.obmefen.framework.TestProperties;

import java.io.File;

/**
 * Numbers the runs by the archive&lt;N&gt; folders under &lt;buildName&gt;/build/test-output; the folders
 * are read once, so every part of one run sees the same number.
 */
public class RunIdProvider {

	private static Integer lastRunNumber;

	/**
	 * @return the highest N of the archive&lt;N&gt; folders that were there when the run began, or 0
	 */
	public static synchronized int getLastRunNumber() {
		if (lastRunNumber == null) {
			lastRunNumber = 0;
			File[] folders = new File(TestProperties.BUILD_NAME + "/build/test-output").listFiles();
			for (int i = 0; folders != null && i < folders.length; i++) {
				String name = folders[i].getName();
				if (folders[i].isDirectory() && name.matches("archive\\d+")) {
					lastRunNumber = Math.max(lastRunNumber, Integer.parseInt(name.substring("archive".length())));
				}
			}
		}
		return lastRunNumber;
	}

	/**
	 * @return the number of this run, which names its archive folder
	 */
	public static int getRunId() {
		return getLastRunNumber() + 1;
	}
}
