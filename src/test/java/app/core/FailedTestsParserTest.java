/*
 * Checks FailedTestsParser on testng-failed.xml files built from HEAD and failedClass. Classes
 * must keep their order and their included methods, and a later retry's invocation numbers must
 * map back through the earlier retry's numbers.
 */
package app.core;

import static org.testng.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.testng.annotations.Test;

public class FailedTestsParserTest {

	private static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<!DOCTYPE suite SYSTEM \"http://testng.org/testng-1.0.dtd\">\n<suite name=\"Failed suite [Suite]\">\n  <test name=\"Test(failed)\">\n    <classes>\n";

	private static String failedClass(String name, String includes) {
		return "      <class name=\"" + name + "\">\n        <methods>\n" + includes + "        </methods>\n      </class>\n";
	}

	/**
	 * Each retry gets its own file under data, and the counter is set to the retry number before
	 * parsing, as TestRunner does before each retry.
	 */
	private List<FailedClass> parse(int retry, String classes) throws Exception {
		File xml = new File("data/testng-failed-" + retry + ".xml");
		FileUtils.write(xml, HEAD + classes + "    </classes>\n  </test>\n</suite>\n", StandardCharsets.UTF_8);
		VariableStore.setCounter(retry);
		return new FailedTestsParser().parseFailedTests(xml.getPath());
	}

	@Test
	public void eachClassKeepsItsMethodsAndLaterRetriesMapTheirInvocationsBack() throws Exception {
		// setUp has no invocation numbers, yet it is still kept as a method key.
		List<FailedClass> first = parse(1, failedClass("a.First", "          <include name=\"words\" invocation-numbers=\"0 2 5\"/>\n"
				+ "          <include name=\"setUp\"/>\n") + failedClass("a.Second", "          <include name=\"plain\"/>\n"));
		assertEquals(first.size(), 2);
		assertEquals(first.get(0).getClassName(), "a.First");
		assertEquals(first.get(0).getFailedMethods().get("words"), Arrays.asList(0, 2, 5));
		assertEquals(first.get(0).getFailedMethods().keySet(), new HashSet<String>(Arrays.asList("words", "setUp")));
		assertEquals(first.get(1).getFailedMethods().keySet().toString(), "[plain]");

		// Retry 2 lists invocation 2 of words; retry 1 had rerun invocations 0, 2 and 5, so
		// position 2 of that list gives 5.
		List<FailedClass> second = parse(2, failedClass("a.First", "          <include name=\"words\" invocation-numbers=\"2\"/>\n"));
		assertEquals(second.get(0).getFailedMethods().get("words"), Arrays.asList(5));
	}
}
