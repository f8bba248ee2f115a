/*
 * Writes one row per test result into a MySQL report table, opening a fresh connection for each
 * insert and closing it afterwards.
 */
package app.core;

import com.obmefen.framework.TestProperties;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

public class ReportDatabase {

/** MySql Database Connection*/
private Connection connection = null;

/**
 * Opens a new MySQL connection into this instance's field, replacing any earlier one. Errors are
 * rethrown unchecked with only their message.
 */
public void connect() {


	try {
		
		  Class.forName("com.mysql.jdbc.Driver");
		
			
	     connection = DriverManager.getConnection(TestProperties.DB_URL, TestProperties.DB_USER, TestProperties.DB_PASS);

		
	} catch (Exception e) {
		throw new RuntimeException(e.getMessage());
	}
	
	
}

public void insertReport(String testCaseName, String testCaseDescription ,String testCaseStatus,
		String log){
	
	try {
		connect();
		// The insert names no columns, so the nine values bind by position and must follow the
		// table's column order: build name, build number, run id, case name, description, status,
		// log, browser, browser version.
		String query = "insert into report values(?,?,?,?,?,?,?,?,?)";
				
		PreparedStatement stmnt = connection.prepareStatement(query);
		stmnt.setObject(1, TestProperties.BUILD_NAME);
		stmnt.setObject(2, TestProperties.BUILD_NUM);
		stmnt.setObject(3, RunIdProvider.getRunId());
		stmnt.setString(4, testCaseName);
		stmnt.setString(5, testCaseDescription);
		stmnt.setString(6, testCaseStatus);
		stmnt.setString(7, log);
		stmnt.setObject(8, TestProperties.SELENIUM_BROWSER);
		stmnt.setObject(9, TestProperties.SELENIUM_BROWSER_VERSION);
		stmnt.execute();
		stmnt.close();
				

	} catch (Exception e) {
		throw new RuntimeException(e.fillInStackTrace());

	}
	finally{
		try{
		// If connect failed on the first call, connection is still null here; that exception is
		// printed rather than thrown, so the earlier failure is what propagates.
		connection.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
}
