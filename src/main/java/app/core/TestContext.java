/*
 * Bundles everything one test thread needs: a WebDriver with its SeleniumCommand, a screenshot
 * helper, target capture and compare objects, a variable store and a step counter. getCurrent
 * returns the calling thread's context, and on a thread's first call it builds a new context,
 * which opens a new driver. A static initializer fills the shared translations map from a
 * spreadsheet once, when the class loads.
 */
package app.core;

import com.valbeLor.framework.TargetCapture;
import com.valbeLor.framework.TargetCompare;
import com.obmefen.framework.TestProperties;
import com.obmefen.framework.components.IReporter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.openqa.selenium.WebDriver;

public class TestContext {
	 /**
	  * Static, so the same English-to-translation map is shared by every context and thread.
	  */
	 public static Map<String, Object> translations = new LinkedHashMap<String, Object>();
	private SeleniumCommand command;
	private WebDriver driver;
	private ScreenshotHelper screenshotHelper = new ScreenshotHelper();
	private TargetCapture targetCapture = new TargetCapture();
	private TargetCompare targetCompare = new TargetCompare();
	private VariableStore variableStore = new VariableStore();
		
	public TestContext() {
		
	// Every new context opens its own driver through WebDriverManager.
	driver = WebDriverManager.getDriver();
		
	command = new SeleniumCommand(driver);
	}
	
	static {
        // Translations load only for multilingual runs whose sheet is not "English"; otherwise the
        // map stays empty.
        if(TestProperties.MULTI_LINGUAL && !TestProperties.LANGUAGE_SHEETNAME.equals("English")){
            try {

                String entry, entryTranslation;
            
                FileInputStream file = new FileInputStream(new File(TestProperties.TRANSLATOR_EXCEL));
                HSSFWorkbook workbook = new HSSFWorkbook(file);

                HSSFSheet sheet = workbook.getSheet(TestProperties.LANGUAGE_SHEETNAME);
                // Row 0 is skipped as a header. Column 0 holds the English text and column 1 its
                // translation, and a repeated English entry replaces the earlier one.
                for(int rowNumber = 1; rowNumber <= sheet.getLastRowNum(); rowNumber++){
                	
                    HSSFRow row = sheet.getRow(rowNumber);

                    HSSFCell englishCell = row.getCell(0);
                    HSSFCell foreignCell = row.getCell(1);

                    entry = englishCell.getRichStringCellValue().getString();
                    entryTranslation = foreignCell.getRichStringCellValue().getString();
                    translations.put(entry, entryTranslation);
                }

                
            } catch (Exception e) {
                // Any failure is only printed, so the map keeps the rows read before it.
                e.printStackTrace();
            }
        }
    }
	
	
	public WebDriver getWebDriver() {
		return driver;
	}

	public void setWebDriver(WebDriver webDriverToSet) {
		this.driver = webDriverToSet;
		// The command is rebuilt so that it drives the newly set driver and not the old one.
		command = new SeleniumCommand(driver);
	}

	public SeleniumCommand getCommand() {
		return command;
	}

	public TargetCapture TargetCapture() {
		return targetCapture;
	}

	public TargetCompare TargetCompare() {
		return targetCompare;
	}

	public ScreenshotHelper getScreenshotHelper() {
		return screenshotHelper;
	}

	public VariableStore getVariableStore() {
		return variableStore;
	}

	public static TestContext getCurrent() {

		return current.get();
	}

	/**
	 * initialValue runs on each thread's first get, so getCurrent never returns null; it creates a
	 * context and therefore a new driver per thread.
	 */
	public static ThreadLocal<TestContext> current = new ThreadLocal() {
		protected TestContext createContext() {
			return new TestContext();
		}

		@Override
		protected Object initialValue() {
			return createContext();
		}
	};
	
	private int stepCount = 0;
	
	/**
	 * Counts per context and starts at 1; the numbers name the Img<n>.png files, so each captured
	 * or split image takes the next number.
	 */
	public int nextStepNumber() {
		this.stepCount++;
		return this.stepCount;
	}

	public void log(String log, IReporter.LogType stepType) {
		IReporter.log(log, stepType);
	}

	public BufferedWriter logWriter;
	public long startTime;
    public long lastStepTime;

}
