/*
 * Checks the report table in a local database reached through the MySQL JDBC protocol. One test
 * runs the database fixture and reads back one row per test result; the other inserts rows from
 * many threads at once and counts them. Both key their rows by a build name made unique with the
 * current time, so rows from earlier runs never match.
 */
package app.core;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.testng.annotations.Test;

import com.obmefen.framework.TestProperties;

import support.ProgramRun;

/**
 * Needs MariaDB with the database, user and table of the README.
 */
public class ReportDatabaseTest {

	private static final String URL = "jdbc:mysql://localhost:3306/framework_test?useSSL=false";

	@Test
	public void eachResultIsARowThatLoadDbReads() throws Exception {
		String build = "Db" + System.currentTimeMillis();
		ProgramRun program = new ProgramRun("database").run("database", "buildName=" + build, "buildNumber=7", "dbMode=true",
				"dbUrl=" + URL, "dbUser=tester", "dbPass=tester");
		assertTrue(program.output.contains("[C:3 P:2 F:1 S:0]"));

		try (Connection connection = DriverManager.getConnection(URL, "tester", "tester");
				PreparedStatement select = connection.prepareStatement("select * from report where build_name = ? order by test_name")) {
			select.setString(1, build);
			ResultSet rows = select.executeQuery();
			// Rows come back ordered by test name, so the fixture's tests are expected as aPasses,
			// bFails, cReadsTheStoredRows. The second entry is expected null for the last two, and
			// the fourth only has to appear within the stored text.
			String[][] expected = { { "aPasses", "Passes and is stored", "success", "Test completed : aPasses" },
					{ "bFails", null, "fail", "on purpose" }, { "cReadsTheStoredRows", null, "success", "Test completed" } };
			for (String[] row : expected) {
				assertTrue(rows.next(), row[0]);
				// Every row carries build number 7 from the arguments, once as a number in the
				// second column and once as text in the ninth.
				assertEquals(rows.getInt(2), 7);
				assertEquals(rows.getInt(3), 1);
				assertEquals(rows.getString(4), row[0]);
				assertEquals(rows.getString(5), row[1]);
				assertEquals(rows.getString(6), row[2]);
				assertTrue(rows.getString(7).contains(row[3]), rows.getString(7));
				assertEquals(rows.getString(8), "*googlechrome");
				assertEquals(rows.getString(9), "7");
			}
		}
	}

	@Test
	public void resultsOfParallelTestsEachGetTheirRow() throws Exception {
		// Sets the static settings directly, so they hold for the rest of this JVM.
		TestProperties.DB_URL = URL;
		TestProperties.DB_USER = "tester";
		TestProperties.DB_PASS = "tester";
		TestProperties.BUILD_NAME = "Parallel" + System.currentTimeMillis();
		ExecutorService threads = Executors.newFixedThreadPool(8);
		List<Future<?>> inserts = new ArrayList<Future<?>>();
		for (int i = 0; i < 40; i++) {
			String name = "test" + i;
			inserts.add(threads.submit(() -> new ReportDatabase().insertReport(name, null, "success", "")));
		}
		// get rethrows any insert's exception, so a failed insert fails the test rather than only
		// lowering the count.
		for (Future<?> insert : inserts) {
			insert.get();
		}
		threads.shutdown();

		try (Connection connection = DriverManager.getConnection(URL, "tester", "tester");
				PreparedStatement count = connection.prepareStatement("select count(*) from report where build_name = ?")) {
			count.setString(1, TestProperties.BUILD_NAME);
			ResultSet rows = count.executeQuery();
			rows.next();
			assertEquals(rows.getInt(1), 40);
		}
	}
}
