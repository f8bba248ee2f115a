/*
 * Runs the headers fixture with header modification on and a sheet that has a row only for
 * withHeader. withHeader passes, while aWithoutHeader is skipped with a message naming it, and the
 * other test still runs.
 */
package app.core;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import org.testng.annotations.Test;

import support.ProgramRun;

public class HeaderLoaderTest {

	@Test
	public void aTestWithoutARequestHeaderIsNotRunAndTheNextOneIs() throws Exception {
		ProgramRun program = new ProgramRun("headers");
		program.writeSheet("headers.xls", "Headers", new Object[] { "Test", "Header", "Value" }, new Object[] { "withHeader", "X-Id", 42 });
		program.run("headers", "modify.header=true", "header.excel=headers.xls");
		assertTrue(program.output.contains("[C:2 P:1 F:0 S:1]"));
		assertEquals(program.status("withHeader"), "PASS");
		assertEquals(program.status("aWithoutHeader"), "SKIP");
		assertTrue(program.read(ProgramRun.ARCHIVE + "testng-results.xml").contains("No header details found in excel for the test : aWithoutHeader"));
	}
}
