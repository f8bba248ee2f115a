/*
 * Checks DataReader's four readers against files written under data/ in the working folder. They
 * cover YAML (also read through SeleniumCommand.loadYaml for a single top-level key), properties,
 * a script that must come back verbatim, and an .xls workbook. The second test shows how each
 * reader responds to a missing file.
 */
package com.obmefen.framework.utils;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.testng.annotations.Test;

import app.core.SeleniumCommand;

public class DataReaderTest {

	/**
	 * Relative to the working folder; returns the path exactly as it is handed to the readers.
	 */
	private String write(String name, String text) throws Exception {
		File file = new File("data", name);
		FileUtils.write(file, text, StandardCharsets.UTF_8);
		return file.getPath();
	}

	@Test
	public void readsYamlPropertiesScriptsAndWorkbooks() throws Exception {
		String yaml = write("users.yaml", "admin:\n  name: Ann\n  roles: [read, write]\n");
		Map<String, Map<String, Object>> users = new DataReader<Map<String, Object>>().loadYaml(yaml);
		assertEquals(users.get("admin").get("name"), "Ann");
		// SeleniumCommand is built with null and only its YAML lookup is used. The flow list
		// [read, write] must come back as a List.
		Map<String, Object> admin = new SeleniumCommand(null).loadYaml("admin", yaml);
		assertEquals(admin.get("roles"), Arrays.asList("read", "write"));

		// Spaces around "=" must be dropped, so "PORT = 3306" gives "3306".
		Map<String, String> properties = DataReader.readPoperties(write("db.properties", "HOST=localhost\nPORT = 3306\n"));
		assertEquals(properties.get("HOST"), "localhost");
		assertEquals(properties.get("PORT"), "3306");

		// Every line break, the final one included, must be kept.
		assertEquals(DataReader.getSecurityScript(write("script.js", "var a = 1;\nvar b = 2;\n")), "var a = 1;\nvar b = 2;\n");

		// An empty workbook with one named sheet is enough to check that the right sheet is read.
		HSSFWorkbook workbook = new HSSFWorkbook();
		workbook.createSheet("Logins");
		try (FileOutputStream out = new FileOutputStream("data/logins.xls")) {
			workbook.write(out);
		}
		assertEquals(DataReader.getExcelWorkBook("data/logins.xls").getSheetAt(0).getSheetName(), "Logins");
	}

	@Test
	public void missingFilesAreReportedEachInItsOwnWay() {
		// Each reader handles a missing file differently. YAML throws with the path in the
		// message, properties give an empty map, the script throws a RuntimeException, and the
		// workbook gives null.
		try {
			new DataReader<Object>().loadYaml("data/none.yaml");
			fail("a missing yaml file loaded");
		} catch (RuntimeException yaml) {
			assertEquals(yaml.getMessage(), "UNABLE TO LOAD REQUESTED YAML file: data/none.yaml");
		}
		assertTrue(DataReader.readPoperties("data/none.properties").isEmpty());
		try {
			DataReader.getSecurityScript("data/none.js");
			fail("a missing script loaded");
		} catch (RuntimeException script) {
		}
		assertNull(DataReader.getExcelWorkBook("data/none.xls"));
	}
}
