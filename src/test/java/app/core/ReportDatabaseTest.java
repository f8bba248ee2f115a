package app.core;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.testng.annotations.Test;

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
			String[][] expected = { { "aPasses", "Passes and is stored", "success", "Test completed : aPasses" },
					{ "bFails", null, "fail", "on purpose" }, { "cReadsTheStoredRows", null, "success", "Test completed" } };
			for (String[] row : expected) {
				assertTrue(rows.next(), row[0]);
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
}
