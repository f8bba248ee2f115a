/*
 * Runs the translations fixture twice with the same workbook, first with the Spanish sheet, where
 * Search maps to Buscar, then with English, and expects the single test to pass both times.
 */
package app.core;

import static org.testng.Assert.assertTrue;

import org.testng.annotations.Test;

import support.ProgramRun;

public class TranslationTest {

	@Test
	public void lingualValuesComeFromTheLanguageSheetUnlessItIsEnglish() throws Exception {
		ProgramRun program = new ProgramRun("translations");
		program.writeSheet("translations.xls", "Spanish", new Object[] { "English", "Spanish" }, new Object[] { "Search", "Buscar" });
		program.run("translations", "multi.lingual=true", "translator.excel=translations.xls", "language.sheetname=Spanish");
		assertTrue(program.output.contains("[C:1 P:1 F:0 S:0]"));
		program.run("translations", "multi.lingual=true", "translator.excel=translations.xls", "language.sheetname=English");
		assertTrue(program.output.contains("[C:1 P:1 F:0 S:0]"));
	}
}
