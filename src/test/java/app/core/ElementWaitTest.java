/*
 * Runs the waits fixture program and checks its summary counts. It also checks that typing into a
 * hidden element fails after the default wait and that the timeout message reaches
 * testng-results.xml.
 */
package app.core;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import org.testng.annotations.Test;

import support.ProgramRun;

public class ElementWaitTest {

	@Test
	public void waitsForPresenceAndVisibilityAndTimesOut() throws Exception {
		ProgramRun program = new ProgramRun("waits").run("waits");
		assertTrue(program.output.contains("[C:3 P:2 F:1 S:0]"));
		assertEquals(program.status("typingIntoAHiddenElementFailsAfterTheDefaultWait"), "FAIL");
		assertTrue(program.read(ProgramRun.ARCHIVE + "testng-results.xml").contains("Timeout : Expected element Hidden not available."));
	}
}
