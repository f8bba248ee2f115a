package com.obmefen.framework.utils;

import com.obmefen.framework.TestProperties;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.testng.Reporter;
import org.yaml.snakeyaml.Yaml;

/**
 * This class is to load test-data from supported files
 */
public class DataReader<T> {

    /**
     * Read a yaml file and write the content into hashmap
     * 
     * @param fileName to be read
     * @return hashmap contents
     */
    public Map<String,T> loadYaml(String fileName) {
        // A missing file or YAML that does not parse to a map ends in a RuntimeException carrying
        // the file name.
        InputStream is = null;
        try {
            is = new FileInputStream(new File(fileName));
            @SuppressWarnings("unchecked")
            Map<String,T> resultMap = (Map<String,T>) new Yaml().load(is);
            return resultMap;
            
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("UNABLE TO LOAD REQUESTED YAML file: " + fileName);

        } finally {
            if (is != null) {
                try {
                    is.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * This will create a connection and load the desired data.
     * 
     * @param tableName name of the table
     * @param key value looked up in the key column
     * @param keyColName name of the key column
     * @param valColName name of the value column
     * @return a random matching value, or null if none was found
     */
    public static String loadDB(String tableName , String key, String keyColName , String valColName ){
        
        Connection connection = null;
        ResultSet resultSet = null;
        
        List<String> result = new ArrayList<String>();
        
          try {

    // The MySQL driver class must be on the classpath, or every call fails here.
    Class.forName("com.mysql.jdbc.Driver");

	connection = DriverManager.getConnection(TestProperties.DB_URL, TestProperties.DB_USER, TestProperties.DB_PASS);

   // Only the key value is bound as a parameter; the table and column names are concatenated into
   // the query text, so they must be plain identifiers.
   String query = "select "+valColName+" from "+tableName+" where "+keyColName+"=?";
	
   PreparedStatement preparedStatement = connection.prepareStatement(query);
   preparedStatement.setString(1, key);
   resultSet = preparedStatement.executeQuery();

	while(resultSet.next()){
		
		result.add( resultSet.getString(valColName));
	
	}
         // When several rows match, one value is picked at random, so repeated calls with the same
         // key can return different values.
         if (!result.isEmpty())
              return ( result.get( (new Random()).nextInt( result.size() ) ) );
         
        } catch (Exception e) {

        // Any driver, connection or query failure is printed and rethrown unchecked, unlike a key
        // that matches no row.
        e.printStackTrace();
        throw new RuntimeException(e);
    }finally{
      try {
        // Closing the connection is relied on to release the statement and result set, which are
        // never closed directly.
        if (connection != null)
            connection.close();
    } catch (SQLException e) {
        e.printStackTrace();
    }
     } 
    return null;               
      }  
    
    /**
     * Read the script file at the given path into a single string
     * @param filePath path of the script file
     * @return String containing the script
     */
    public static String getSecurityScript(String filePath) {

    String readLine = "";
    String content = "";
    try (FileInputStream fStream = new FileInputStream(filePath);
        BufferedReader br = new BufferedReader(new InputStreamReader(fStream))) {

      //Read File Line By Line
      while ((readLine = br.readLine()) != null) {
        content = content + readLine + "\n";
      }
    } catch (Exception e) {
      // A missing or unreadable file is rethrown unchecked rather than giving back an empty
      // string.
      throw new RuntimeException(e.fillInStackTrace());
    }
    return content;
  }
    
   /**
    * load Properties from a file
    * @param filepath path of the properties file
    * @return map 
    */
    public static Map<String,String> readPoperties(String filepath){
        
        Map<String, String> propertyMap = new HashMap<String, String>();
        Properties prop = new Properties();
      
        try {
            File propFile = new File(filepath);
            // If the file cannot be read, the message is printed and an empty map is returned
            // instead of an error.
            try (FileInputStream propStream = new FileInputStream(propFile)) {
                prop.load(propStream);
            }

         } catch (IOException e) {
            System.out.println( e.getMessage());
        }

        Set<Map.Entry<Object, Object>> setProperty = prop.entrySet();

        for (Map.Entry<Object, Object> obj : setProperty) {
            // Keys and values are copied as strings into a HashMap, so the original file order is
            // not kept.
            propertyMap.put(obj.getKey().toString(), obj.getValue().toString());
        }

        return propertyMap;
    }
    
    public static HSSFWorkbook getExcelWorkBook(String filePath) {
    	try {
			FileInputStream file = new FileInputStream(new File(filePath));
			HSSFWorkbook workbook = new HSSFWorkbook(file);
			return workbook;
		} catch (IOException e) {
			// On an IO failure the error goes to the TestNG report in red and null is returned, so
			// callers must check for null.
			e.printStackTrace();
			Reporter.log("<font color='red'>Unable to load excel input file. Error: " + e.toString() + "</font><br/>");
			return null;
		}
    	
    }
}
