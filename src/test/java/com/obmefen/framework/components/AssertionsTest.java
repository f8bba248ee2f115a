package com.obmefen.framework.components;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import org.testng.annotations.Test;

import support.ProgramRun;

public class AssertionsTest {

	@Test
	public void hardAssertionsStopTheTestAndSoftOnesFailItAtItsEnd() throws Exception {
		ProgramRun program = new ProgramRun("assertions").run("assertions");
		String results = program.read(ProgramRun.ARCHIVE + "testng-results.xml");

		assertTrue(program.output.contains("[C:3 P:1 F:2 S:0]"));
		assertEquals(program.status("pageAssertsPass"), "PASS");
		assertEquals(program.status("pageAssertStopsTheTest"), "FAIL");
		assertTrue(results.contains("The Target Count Expected: 4 doesnot match"));
		assertFalse(results.contains("after the hard failure"));
		assertEquals(program.status("softAssertionsGoOnAndFailTogether"), "FAIL");
		assertTrue(results.contains("Multiple failures"));
		assertTrue(results.contains("after the soft failures"));
		assertTrue(program.file(ProgramRun.ARCHIVE + "screenshots/pageAssertStopsTheTest_Screenshot.png").isFile());
		assertFalse(program.file(ProgramRun.ARCHIVE + "screenshots/softAssertionsGoOnAndFailTogether_Screenshot.png").exists());
	}
}
