/*
 * Checks how test results are sent to ALM. Each run writes a QCTestDetails.xls that maps three
 * fixture test names to test set 101 and test ids 1 to 3, writes the connection properties, and
 * runs fixtures.alm with qcIntegrationFlag on. The main test starts an AlmStandIn server on a free
 * port and reads each test instance back over HTTP to see the stored status. A second run with a
 * wrong password checks the error text instead. The last test leaves PROJECT out and expects the
 * program to stop before any test runs.
 */
package com.obmefen.framework.testng;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.hp.qc.web.restapi.AlmStandIn;
import org.testng.annotations.Test;

import support.ProgramRun;

public class AlmUpdateTest {

	/**
	 * Each name gets its own emptied folder, so the runs never share results. The header row is
	 * written first, so the data rows start at sheet row 1.
	 */
	private ProgramRun runAgainst(String name, String connection) throws Exception {
		ProgramRun program = new ProgramRun(name);
		program.writeSheet("resources/QCData/QCTestDetails.xls", "Tests", new Object[] { "TestCaseName", "TestSetId", "TestId" },
				new Object[] { "aPasses", 101, 1 }, new Object[] { "bFails", 101, 2 }, new Object[] { "cSkips", 101, 3 });
		FileUtils.write(program.file("resources/QCData/QCConnection.properties"), connection, StandardCharsets.UTF_8);
		return program.run("alm", "qcIntegrationFlag=true");
	}

	/**
	 * Uses the right credentials and returns the text of the stored Value element. Because the
	 * leading .* is greedy, the last Value wins when there are several. An instance that was never
	 * updated gets 404, and then getInputStream throws.
	 */
	private String status(int port, int testId) throws Exception {
		URL url = new URL("http://localhost:" + port + "/qcbin/rest/domains/QA/projects/Shop/test-instances/101/" + testId);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("alm:secret".getBytes(StandardCharsets.UTF_8)));
		return IOUtils.toString(connection.getInputStream(), StandardCharsets.UTF_8).replaceAll(".*<Value>(.*)</Value>.*", "$1");
	}

	@Test
	public void eachMappedResultSetsItsTestInstanceAndWrongCredentialsAreAnError() throws Exception {
		int port;
		// Binding port 0 and closing the socket again finds a port that is free; it stays free
		// only by chance until AlmStandIn binds it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		AlmStandIn alm = new AlmStandIn(port, "alm", "secret");
		try {
			// PASSWORD= is left open at the end so that each run can append its own password.
			String connection = "HOST=localhost\nPORT=" + port + "\nUSERNAME=alm\nDOMAIN=QA\nPROJECT=Shop\nPASSWORD=";
			ProgramRun program = runAgainst("alm", connection + "secret\n");
			assertEquals(status(port, 1), "Passed");
			assertEquals(status(port, 2), "Failed");
			// A skipped test is expected to be stored as "No Run".
			assertEquals(status(port, 3), "No Run");
			String results = program.read(ProgramRun.ARCHIVE + "testng-results.xml");
			assertTrue(results.contains("<h4> Updated ALM Status  for 'aPasses' : Passed </h4>"));
			// A fixture test that is missing from the sheet is reported by name instead of being
			// sent.
			assertTrue(results.contains("<i>'dNotInTheSheet'</i>, not present in 'QCTestDetails.xls'"));

			// Same server with a wrong password: AlmStandIn answers every request with 401, so no
			// status may be reported as updated.
			ProgramRun refused = runAgainst("alm-refused", connection + "wrong\n");
			results = refused.read(ProgramRun.ARCHIVE + "testng-results.xml");
			assertTrue(results.contains("<h4>Error occured while updating ALM for aPasses</h4>"));
			assertFalse(results.contains("Updated ALM Status"));
		} finally {
			// Stopping the server in finally frees its port even when an assertion above fails.
			alm.stop();
		}
	}

	@Test
	public void aMissingConnectionSettingStopsTheRunWithItsMessage() throws Exception {
		// There is no PROJECT line, so the run must print the message, exit with 1 and never print
		// the "[C:" summary that a test run prints.
		ProgramRun program = runAgainst("alm-unset", "HOST=localhost\nPORT=1\nUSERNAME=alm\nPASSWORD=secret\nDOMAIN=QA\n");
		assertTrue(program.output.contains("Connection Properties are not provided."));
		assertFalse(program.output.contains("[C:"));
		assertEquals(program.exitValue, 1);
	}
}
