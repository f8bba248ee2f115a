package app.core;

import com.obmefen.framework.utils.DataReader;

import java.util.Map;

public class ConnectionConfig {

	public static String HOST;
	public static String PORT;
	public static String USERNAME;
	public static String PASSWORD;
	public static String DOMAIN;
	public static String PROJECT;

	/**
	 * Loads connection settings into static fields. If any of the six keys is missing, the process
	 * exits with status 1.
	 */
	public static void initialize(String filepath) {
		Map<String, String> propMap = DataReader.readPoperties(filepath);
		HOST = propMap.get("HOST");
		PORT = propMap.get("PORT");
		USERNAME = propMap.get("USERNAME");
		PASSWORD = propMap.get("PASSWORD");
		DOMAIN = propMap.get("DOMAIN");
		PROJECT = propMap.get("PROJECT");

		// Checking if all the properties are provided
		if (HOST == null || PORT == null || USERNAME == null
				|| PASSWORD == null || DOMAIN == null || PROJECT == null) {
			try {
				throw new FrameworkException(
						"Connection Properties are not provided.\nPlease provide : 'HOST' , 'PORT' , 'USERNAME' , 'PASSWORD' , 'DOMAIN' , 'PROJECT' , 'ENTITY' , 'FIELDNAME'");
			} catch (FrameworkException e) {
				System.out.println(e.getMessage());
				System.exit(1);
			}
		}
	}

}
