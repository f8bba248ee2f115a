/*
 * Runs the runner fixture with an existing archive7, so its output must land in archive8, and with
 * two retries that rerun only the failing invocation.
 */
package app.core;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.util.regex.Pattern;

import org.testng.annotations.Test;

import support.ProgramRun;

public class TestRunnerTest {

	@Test
	public void runsThePackagesGroupsIntoTheNextArchiveAndRetriesOnlyTheFailedInvocations() throws Exception {
		ProgramRun program = new ProgramRun("runner");
		program.file("Build/build/test-output/archive7").mkdirs();
		program.run("runner", "groups=runner", "retryCount=2");

		assertTrue(program.output.contains("[C:5 P:3 F:2 S:0]"), "first run counts");
		// Splitting with limit -1 gives three pieces exactly when the retry summary appears twice,
		// once per retry.
		assertEquals(program.output.split(Pattern.quote("[C:2 P:0 F:2 S:0]"), -1).length, 3, "counts of each retry");
		assertFalse(program.output.contains("cannot be processed"));
		// The first run records a, b and c; each of the two retries reruns only b.
		assertEquals(program.read("invocations.txt"), "a b c b b ");
		assertTrue(program.file("Build/build/test-output/archive8/index.html").isFile());
		assertTrue(program.read("Build/build/test-output/archive8/Retry 1/Retry 1.xml").contains("failsOnB"));
	}
}
