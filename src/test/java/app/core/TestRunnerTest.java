package app.core;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import org.testng.annotations.Test;

import support.ProgramRun;

public class TestRunnerTest {

	@Test
	public void runsThePackagesGroupsIntoTheNextArchiveAndRetriesOnlyTheFailedInvocation() throws Exception {
		ProgramRun program = new ProgramRun("runner");
		program.file("Build/build/test-output/archive7").mkdirs();
		program.run("runner", "groups=runner", "retryCount=1");

		assertTrue(program.output.contains("[C:4 P:3 F:1 S:0]"), "first run counts");
		assertTrue(program.output.contains("[C:1 P:0 F:1 S:0]"), "retry counts");
		assertEquals(program.read("invocations.txt"), "a b c b ");
		assertTrue(program.file("Build/build/test-output/archive8/index.html").isFile());
		assertTrue(program.read("Build/build/test-output/archive8/Retry 1/Retry 1.xml").contains("failsOnB"));
	}
}
