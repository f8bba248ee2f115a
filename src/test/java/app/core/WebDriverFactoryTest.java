/*
 * Runs the browser fixture once with a local driver and once against a chromedriver started here
 * as the remote hub; both runs expect the same summary counts.
 */
package app.core;

import static org.testng.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import org.testng.annotations.Test;

import support.ProgramRun;

public class WebDriverFactoryTest {

	@Test
	public void eachTestGetsALocalBrowserOnTheBaseUrlClosedAfterItsResult() throws Exception {
		ProgramRun program = new ProgramRun("browser-local").run("browser");
		assertTrue(program.output.contains("[C:2 P:2 F:0 S:0]"));
	}

	@Test
	public void theRemoteBrowserIsAskedOfTheHostAndPortOfTheSettings() throws Exception {
		int port;
		// Binding port 0 lets the system choose a free port; the socket is closed before
		// chromedriver binds that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Process chromedriver = new ProcessBuilder("chromedriver", "--port=" + port, "--url-base=/wd/hub").redirectErrorStream(true)
				.redirectOutput(new File("chromedriver.log")).start();
		try {
			// Waits up to 50 tries of 200 ms, about 10 seconds, for chromedriver to accept
			// connections.
			for (int i = 0; i < 50; i++) {
				try (Socket probe = new Socket("localhost", port)) {
					break;
				} catch (Exception notYet) {
					Thread.sleep(200);
				}
			}
			ProgramRun program = new ProgramRun("browser-remote").run("browser", "localExecution=false", "selenium.host=localhost",
					"selenium.port=" + port);
			assertTrue(program.output.contains("[C:2 P:2 F:0 S:0]"));
		} finally {
			chromedriver.destroy();
		}
	}
}
