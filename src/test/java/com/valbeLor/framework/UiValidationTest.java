/*
 * Runs fixtures.ui three times in one folder. The first run records reference dimensions and
 * images from ui.html. The second compares against ui.html?changed with Thresholdvalue=5. The
 * third compares against the unchanged page again. Each run writes the next archive folder,
 * archive1 to archive3, which the test reads in turn.
 */
package com.valbeLor.framework;

import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import org.testng.annotations.Test;

import support.ProgramRun;

public class UiValidationTest {

	@Test
	public void referencesThenAComparisonThatReportsOnlyTheChangeBeyondTheThreshold() throws Exception {
		ProgramRun program = new ProgramRun("ui").run("ui", "test.url=" + ProgramRun.page("ui.html"));
		String dimensions = program.read("ReferanceImages/dimensions.json");
		// The recorded four numbers of two targets must be present, and the whole JSON is the
		// failure message.
		assertTrue(dimensions.contains("\"Same\":[10,10,100,40]") && dimensions.contains("\"Nudged\":[10,150,100,40]"), dimensions);
		assertTrue(program.file("ReferanceImages/Resized.png").length() > 0);

		// The same folder is used, so the references from the first run are what the comparison
		// reads.
		program.run("ui", "test.url=" + ProgramRun.page("ui.html?changed"), "Thresholdvalue=5");
		String results = program.read("Build/build/test-output/archive2/testng-results.xml");
		// Extra has no reference at all, which is reported on the console.
		assertTrue(program.output.contains("reference file : Extra does not exists"));
		assertTrue(results.contains("No misalignment seen for Target : Same"));
		assertTrue(results.contains("Misalignment seen for Target : Resized"));
		// Resized's width change of -60 is reported, while Nudged has to stay within threshold 5,
		// so it gets no diff gif.
		assertTrue(results.contains("Element Width changes by : -60 units"));
		assertTrue(results.contains("No misalignment seen for Target : Nudged"));
		assertFalse(results.contains("Misalignment seen for Target : Nudged"));
		assertTrue(results.contains("UI validation failure"));
		assertTrue(program.file(ProgramRun.ARCHIVE + "CapturedImages/Resized.png").length() > 0);
		assertTrue(program.file(ProgramRun.ARCHIVE + "DiffImages/giff_Resized.gif").length() > 0);
		assertFalse(program.file(ProgramRun.ARCHIVE + "DiffImages/giff_Nudged.gif").exists());

		// Back on the original page, Resized matches its reference again.
		program.run("ui", "test.url=" + ProgramRun.page("ui.html"));
		results = program.read("Build/build/test-output/archive3/testng-results.xml");
		assertTrue(results.contains("No misalignment seen for Target : Resized"));
		assertFalse(results.contains("Misalignment seen for Target"));
		// Extra still has no reference dimensions, so the run must still report a failure even
		// though nothing is misaligned.
		assertTrue(results.contains("UI validation failure"), "a target without reference dimensions passed");
	}
}
