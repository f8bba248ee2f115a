/*
 * Runs the program under test in a separate JVM. The constructor empties a folder under runs/. run
 * writes that folder's test.properties from the common lines plus the caller's, starts
 * com.testng.TestNGInitiator there, and keeps the combined console output and the exit value.
 * file, read and status resolve paths inside that folder, and page serves the test pages from one
 * local HTTP server shared by all runs. A ProgramRun may run more than once; each run overwrites
 * test.properties, output and exitValue.
 */
package support;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import com.sun.net.httpserver.HttpServer;

/**
 * Starts com.testng.TestNGInitiator as a user does, in a folder of its own under runs/ with the
 * test.properties given, and keeps what it printed.
 */
public class ProgramRun {

	/**
	 * Holds the results of the first run in a folder. UiValidationTest reads archive2 and archive3
	 * after later runs in the same folder.
	 */
	public static final String ARCHIVE = "Build/build/test-output/archive1/";

	private static HttpServer pageServer;

	/**
	 * Absolute, so it stays valid both as the child's working folder and inside
	 * referenceImagePath.
	 */
	public final File dir;
	public String output;
	public int exitValue;

	public ProgramRun(String name) {
		dir = new File("runs", name).getAbsoluteFile();
		// Deletes any earlier run's files so that each test starts from an empty folder.
		FileUtils.deleteQuietly(dir);
		dir.mkdirs();
	}

	/**
	 * Runs the user's tests of package fixtures.&lt;fixture&gt; with the common settings, then the
	 * given "key=value" lines.
	 */
	public ProgramRun run(String fixture, String... settings) throws Exception {
		List<String> lines = new ArrayList<String>();
		lines.add("buildName=Build");
		lines.add("test.browser=*googlechrome");
		lines.add("localExecution=true");
		lines.add("test.url=" + page("commands.html"));
		lines.add("selenium.timeout=30");
		lines.add("packages=fixtures." + fixture);
		lines.add("groups=");
		lines.add("runParallel=none");
		lines.add("imageMagicPath=/usr/bin/");
		// Backslashes are turned into slashes, since in the properties format a backslash starts
		// an escape; the path ends with a slash.
		lines.add("referenceImagePath=" + dir.getPath().replace('\\', '/') + "/");
		// The caller's settings are written after the common ones.
		for (String setting : settings) {
			lines.add(setting);
		}
		FileUtils.writeLines(new File(dir, "test.properties"), lines);

		List<String> command = new ArrayList<String>();
		command.add(System.getProperty("java.home") + "/bin/java");
		// Copies only the -javaagent and --add-opens flags of this JVM, so the child runs with the
		// same agents and module openings.
		for (String argument : ManagementFactory.getRuntimeMXBean().getInputArguments()) {
			if (argument.startsWith("-javaagent") || argument.startsWith("--add-opens")) {
				command.add(argument);
			}
		}
		command.add("-cp");
		// Uses this JVM's classpath, which is where the program and the fixtures packages are
		// found.
		command.add(System.getProperty("java.class.path"));
		command.add("com.testng.TestNGInitiator");
		// The working folder is dir, so files the program writes by relative path land under it;
		// stderr is merged into output.
		Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		// Reads to the end of the stream before waiting, so the child can never block on a full
		// pipe. The read returns when the child closes its output.
		output = IOUtils.toString(process.getInputStream(), StandardCharsets.UTF_8);
		process.waitFor(5, TimeUnit.MINUTES);
		// If the child has not exited within the five-minute wait, exitValue throws
		// IllegalThreadStateException.
		exitValue = process.exitValue();
		System.out.println(output);
		return this;
	}

	/**
	 * @return the TestNG status (PASS, FAIL, SKIP) of the test method in the first run's results
	 */
	public String status(String method) throws IOException {
		// [^>]* keeps the match inside one tag, and name must come before status in that tag. For
		// example, name="pageAssertsPass" ... status="PASS" gives "PASS". The first matching tag
		// wins, and no match gives null.
		Matcher status = Pattern.compile("name=\"" + method + "\"[^>]*status=\"(\\w+)\"").matcher(read(ARCHIVE + "testng-results.xml"));
		return status.find() ? status.group(1) : null;
	}

	public File file(String path) {
		return new File(dir, path);
	}

	public String read(String path) throws IOException {
		return FileUtils.readFileToString(file(path), StandardCharsets.UTF_8);
	}

	/**
	 * @return the URL of a page of src/test/resources/pages, served on this machine
	 */
	public static synchronized String page(String name) throws IOException {
		// The server is created on the first call and shared for the life of this JVM;
		// synchronized so that two callers cannot start two servers. Port 0 lets the system choose
		// a free port.
		if (pageServer == null) {
			pageServer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
			pageServer.createContext("/", exchange -> {
				// The request path is resolved inside the pages folder on the test classpath.
				// getPath leaves out the query, so ui.html?changed serves ui.html.
				File file = new File(ProgramRun.class.getResource("/pages").getPath(), exchange.getRequestURI().getPath());
				byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
				// A length of -1 means no body. A missing file gets 404 that way, and an empty
				// file gets 200 with no body.
				exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			});
			pageServer.start();
		}
		return "http://localhost:" + pageServer.getAddress().getPort() + "/" + name;
	}

	/**
	 * Writes an .xls file whose first sheet, named sheetName, holds the given rows of cells.
	 */
	public void writeSheet(String path, String sheetName, Object[]... rows) throws IOException {
		HSSFWorkbook workbook = new HSSFWorkbook();
		workbook.createSheet(sheetName);
		for (int r = 0; r < rows.length; r++) {
			HSSFRow row = workbook.getSheetAt(0).createRow(r);
			for (int c = 0; c < rows[r].length; c++) {
				// Numbers are stored as double cells, so 101 becomes 101.0. Anything else is cast
				// to String, so any other type throws ClassCastException.
				if (rows[r][c] instanceof Number) {
					row.createCell(c).setCellValue(((Number) rows[r][c]).doubleValue());
				} else {
					row.createCell(c).setCellValue((String) rows[r][c]);
				}
			}
		}
		// FileOutputStream does not create folders, so the parent folders are made first.
		file(path).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file(path))) {
			workbook.write(out);
		}
	}
}
