package app.core;

import com.obmefen.framework.TestProperties;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.testng.Reporter;

public class DimensionValidator {

	/**
	 * Returns the ReferanceImages directory under the given path,
	 * creating it if it does not exist yet.
	 */
	private static String getReferenceDir(String path) {

		// The directory name is spelled "ReferanceImages"; existing reference data lives under
		// this exact name.
		File dir = new File(path + "/ReferanceImages/");
		if (!dir.exists()) {
			// mkdir creates only the last level, so the parent path must already exist.
			dir.mkdir();
		}

		return dir.getAbsolutePath();
	}
	
	/**
	 * This map holds every target written during this run; each write replaces the whole file, so
	 * targets recorded in earlier runs but not in this one are lost.
	 */
	private static JSONObject dimensionsJson = new JSONObject();
	/**
	 * To write targets dimension details to json file
	 * @param targetName name of the target
	 * @param xCoordinate x coordinate of the element
	 * @param yCoordinate y coordinate of the element
	 * @param elementWidth width of the element
	 * @param elementHeight height of the element
	 */
	@SuppressWarnings("unchecked")
	public static void writeToJsonFile(String targetName , int  xCoordinate , int  yCoordinate , int  elementWidth , int   elementHeight) {
		
		// The order is x, y, width, height; readFromJson reads the four values by these positions.
		JSONArray list = new JSONArray();
		list.add(xCoordinate);
		list.add(yCoordinate);
		list.add(elementWidth);
		list.add(elementHeight);

		dimensionsJson.put(targetName ,list);

		try {
			BufferedWriter file = new BufferedWriter(new FileWriter(getReferenceDir(TestProperties.REFERENCE_IMAGE_PATH) + "/dimensions.json"));
			file.write(dimensionsJson.toJSONString());
			file.flush();
			file.close();
			

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * To highlight the suspecious information
	 * @param message text to log
	 */
	public static void logHighlighted(String message)
	{
	    message = "<FONT COLOR=\"RED\">" + message + "</FONT>";
	    // The indent and bullet are put before the red font tag, so only the message text is shown
	    // in red.
	    message = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&bull;" + message;
	    Reporter.log(message + "<br>");
	}
	
	// Flags describing how the validated targets varied from the reference
	public static boolean xCoordinateVarry = false, yCoordinateVarry = false, elementWidthVarry = false,
	elementHeightVarry = false, nothingVarry = false , atLeastOneVarry = false , isGiffRequired = false , isDiffRequired=false ,
	isUIValidationFail = false;
	/**
	 * A difference up to and including this value is treated as no change; for example, with 2, a
	 * reference x of 100 against a current x of 102 passes, but 103 fails.
	 */
	public static int Threshold = 0;
	
	/**
	 * Read from json file and validate all the property and set the varry flag based on the property
	 * @param targetName name of the target
	 * @param xCoordinate x coordinate of the element
	 * @param yCoordinate y coordinate of the element
	 * @param elementWidth width of the element
	 * @param elementHeight height of the element
	 */
	public static void readFromJson(String targetName, int xCoordinate, int yCoordinate, int elementWidth,
			int elementHeight) {
	
		
		                Threshold = TestProperties.UI_THRESHOLD_VALUE;
		
		                JSONParser parser = new JSONParser();
		// The flags below describe this target alone, so the previous target's are cleared first.
		xCoordinateVarry = yCoordinateVarry = elementWidthVarry = elementHeightVarry = nothingVarry = atLeastOneVarry = false;

		try {

			// The reference file must already hold an entry for this target; if it is missing, msg
			// is null and the exception marks the UI validation as failed.
			Object obj;
			try (FileReader reader = new FileReader(getReferenceDir(TestProperties.REFERENCE_IMAGE_PATH) + "/dimensions.json")) {
				obj = parser.parse(reader);
			}
			JSONObject jsonObject = (JSONObject) obj;
		int difference;
			JSONArray msg = (JSONArray) jsonObject.get(targetName);

			// Group all four values to simplify the if else implementation
			if (Integer.parseInt(msg.get(0).toString()) == xCoordinate
					&& Integer.parseInt(msg.get(1).toString()) == yCoordinate
					&& Integer.parseInt(msg.get(2).toString()) == elementWidth
					&& Integer.parseInt(msg.get(3).toString()) == elementHeight) {
				nothingVarry = true;
			} else {
				// Each difference is reference minus current, so a negative number means the
				// current value is larger.
				int differenceX = Integer.parseInt(msg.get(0).toString()) - xCoordinate;
				int differenceY = Integer.parseInt(msg.get(1).toString()) - yCoordinate;
				int differenceW = Integer.parseInt(msg.get(2).toString()) - elementWidth;
				int differenceH = Integer.parseInt(msg.get(3).toString()) - elementHeight;
				//Below condition will over ride the global setting of nothingVarry flag of this target
				if(Math.abs(differenceX) <=Threshold && Math.abs(differenceY)<=Threshold &&
						         Math.abs(differenceW)<=Threshold && Math.abs(differenceH)<=Threshold)
				{
					nothingVarry = true;
				}
				else
				{
				Reporter.log("<b>Misalignment seen for Target : "+targetName+"</b><br>");
				// nothingVarry is shared by all targets and reflects only the last target checked;
				// isUIValidationFail is never cleared here.
				nothingVarry = false;
				isUIValidationFail = true;
				}
			}
			// Compare each value separately and report the changes beyond the threshold

			if (Integer.parseInt(msg.get(0).toString()) != xCoordinate) {
				 difference = Integer.parseInt(msg.get(0).toString()) - xCoordinate;
				 if(Math.abs(difference)> Threshold){
				logHighlighted("X coordinate changes by : " + difference + " units");
				xCoordinateVarry = true;
				atLeastOneVarry = true;
				isUIValidationFail = true;
				 }
			}

			

			if (Integer.parseInt(msg.get(1).toString()) != yCoordinate) {
				difference = Integer.parseInt(msg.get(1).toString()) - yCoordinate;
				 if(Math.abs(difference)> Threshold){
				logHighlighted("Y coordinate changes by : " + difference + " units");
				yCoordinateVarry = true;
				atLeastOneVarry = true;
				isUIValidationFail = true;
			}
			} 

			if (Integer.parseInt(msg.get(2).toString()) != elementWidth) {
				difference = Integer.parseInt(msg.get(2).toString()) - elementWidth;
				 if(Math.abs(difference)> Threshold){
				logHighlighted("Element Width changes by : " + difference + " units");
				elementWidthVarry = true;
				atLeastOneVarry = true;
				isUIValidationFail = true;
			}
			}

			if (Integer.parseInt(msg.get(3).toString()) != elementHeight) {
				difference = Integer.parseInt(msg.get(3).toString()) - elementHeight;
				 if(Math.abs(difference) > Threshold )
				 {
				logHighlighted("Element Height changes by : " + difference + " units");
				elementHeightVarry = true;
				atLeastOneVarry = true;
				isUIValidationFail = true;
				 }
			}

		} catch (Exception e) {
			e.printStackTrace();
			isUIValidationFail = true;
		}

	}

}
