/*
 * Runs the commands fixture program against a local page and expects the summary [C:8 P:8 F:0 S:0]
 * in its output.
 */
package app.core;

import static org.testng.Assert.assertTrue;

import org.testng.annotations.Test;

import support.ProgramRun;

public class SeleniumCommandTest {

	@Test
	public void commandsWorkOnALocalPage() throws Exception {
		ProgramRun program = new ProgramRun("commands").run("commands");
		assertTrue(program.output.contains("[C:8 P:8 F:0 S:0]"));
	}
}
