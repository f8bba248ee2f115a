/*
 * Captures per-step browser screenshots for the current thread's test, then crops and captions
 * them, and can turn them into a video. captureScreenshot saves Img<n>.png into the test's Images
 * folder, with n taken from the TestContext step counter. It adds the path, locator, image size
 * and click point to parallel instance lists, and highlightElement wraps it with a temporary red
 * border. annotateImages must run after the captures, since it crops every recorded image to the
 * smallest recorded width and height. splitScreenshot slices one tall image into numbered strips,
 * and recordVideo turns the numbered images into an .ogg with ffmpeg, then deletes the folder.
 */
package app.core;

import com.obmefen.framework.TestProperties;
import com.obmefen.framework.components.Target;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.Point;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.internal.WrapsDriver;
import org.openqa.selenium.remote.Augmenter;
import org.testng.ITestResult;

public class ScreenshotHelper {




	private static final String outputRoot = TestProperties.BUILD_NAME + "/build/test-output";   

	/**
	 * Static, so video names from every thread and test pile up in the same lists; synchronized, as
	 * parallel tests add to them.
	 */
	private static List <String> videoNames = Collections.synchronizedList(new ArrayList<String>());
	private static List <String>videoTestNames= Collections.synchronizedList(new ArrayList<String>());


	/**
	 * These lists are filled per instance, and index j of each one refers to the same capture made
	 * by captureScreenshot.
	 */
	private List<Integer> imageWidths = new ArrayList<Integer>();
	private List<Integer> imageHeights = new ArrayList<Integer>();
	private List<Integer> clickX = new ArrayList<Integer>();
	private List<Integer> clickY = new ArrayList<Integer>();
	private ArrayList<String> imagePaths = new ArrayList<String>();
	private ArrayList<String> imageLocators = new ArrayList<String>();
	private String finalTarget;

	
	public String getFinalTarget() {
		return finalTarget;
	}

	public void setFinalTarget(String inputFinalTarget) {
		// An empty string leaves the previous target unchanged; a null argument throws
		// NullPointerException.
		if(!inputFinalTarget.equals("")){
			this.finalTarget = inputFinalTarget;
		}

	}

	public String getImageSubPath() {

		StringBuilder sbFileName = new StringBuilder();
		// Requires "TestCaseName" to be set in the current thread's VariableStore; otherwise
		// toString on null throws NullPointerException.
		String getTestCaseName = TestContext.getCurrent().getVariableStore().getVariable("TestCaseName").toString();

		sbFileName.append("/");
		sbFileName.append(getTestCaseName);
		sbFileName.append("/Images/");

		return sbFileName.toString();
	}
	
	public File getCapturesFolder() {
		String folderName = outputRoot + getImageSubPath();
		StringBuilder sbDir = new StringBuilder(folderName);
		// The folder name already ends in "/", so nothing is added where the separator is "/",
		// while on Windows a backslash is appended.
		sbDir.append(folderName.endsWith(File.separator) ? "" : File.separatorChar);
		File capturesFolder = new File(sbDir.toString());
		if (!capturesFolder.exists()) {
			capturesFolder.mkdirs();
		}
		return capturesFolder;
	}

	public void captureScreenshot(int x, int y, String locatorName) {
		

		try {
			
			// The step number is used up even if the capture below fails, which can leave gaps in
			// the Img<n> sequence.
			int number = TestContext.getCurrent().nextStepNumber();
			File capturesFolder = getCapturesFolder();
			String screenshotFileName = "Img" + number + ".png";
			String screenshotFilePath = capturesFolder.getAbsolutePath() + File.separatorChar + screenshotFileName;
			WebDriver driver = null;
			if(!TestProperties.LOCAL_EXECUTION)
			{
				// For remote runs the driver is wrapped by Augmenter so that the cast to
				// TakesScreenshot works on a remote session.
				driver = new Augmenter().augment(TestContext.getCurrent().getWebDriver());
			}
			else
			{
				driver = TestContext.getCurrent().getWebDriver();
			}
			try {
				File tempFile = ((TakesScreenshot) driver).getScreenshotAs(OutputType.FILE);
			
				try {

					FileUtils.copyFile(tempFile, new File(screenshotFilePath));
					// The saved file is read back only to learn its dimensions, which recordClick
					// stores for the later cropping.
					BufferedImage originalImage = ImageIO.read(new File(screenshotFilePath));
					imagePaths.add(screenshotFilePath);
					imageLocators.add(locatorName);
					recordClick(originalImage, x, y);	

				} 
				catch (IOException e) 
				{
					System.out.println("Capturing screen shot execption .....");
					e.printStackTrace();
				}
			} catch (Exception e) {
				System.out.println("Capturing screen shot execption .....");
				e.printStackTrace();
			}
		} catch (Exception e) {
			System.out.println("Printing stacktrace ..");
			e.printStackTrace();
		}



	}

	public void annotateImages() {

		for (int j = 0; j < imagePaths.size(); j++) {

			BufferedImage originalImage = null;
			try {
				originalImage = ImageIO.read(new File(imagePaths.get(j)));
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			int minImageWidth = getMinImageWidth();
			int minImageHeight = getMinImageHeight();
			int z=0;
			int bufferHeight =50;
			// If clickY equals minImageHeight, neither branch runs and z stays 0. If clickY is
			// larger, the crop starts 50 pixels above the click so the clicked element stays in
			// view.
			if (clickY.get(j) < minImageHeight) {
				z = 0;
			}
			if (clickY.get(j) > minImageHeight) {
				z=((clickY.get(j)) - bufferHeight);
			}
			// Example: recorded heights 900 and 1200 give a minimum of 900, capped to 700. With
			// clickY 800, z is 750, and 750+700 ≥ 1200, so the else branch crops rows 500 to 1199
			// instead.
			if ((z+ minImageHeight) < originalImage.getHeight()) {
				BufferedImage croppedImage = originalImage.getSubimage(0, z, minImageWidth,
						minImageHeight);
				String subtitle = "Click on : " +imageLocators.get(j) ;
				try {
					// The cropped and captioned image overwrites the original file at the same
					// path.
					ImageIO.write(drawSubtitle(croppedImage, subtitle, Color.BLACK), "png", new File(imagePaths.get(j)));
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			else{
				BufferedImage croppedImage = originalImage.getSubimage(0, originalImage.getHeight()-minImageHeight, minImageWidth,
						minImageHeight);
				String subtitle = "Click on : " +imageLocators.get(j);
				try {
					ImageIO.write(drawSubtitle(croppedImage, subtitle, Color.BLACK), "png", new File(imagePaths.get(j)));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void recordClick(BufferedImage originalImage,int x, int y) {
		imageWidths.add(originalImage.getWidth());
		imageHeights.add(originalImage.getHeight());
		clickX.add(x);
		clickY.add(y);
	}

	public int getMinImageWidth() {
		return Collections.min(imageWidths);
	}

	public int getMinImageHeight() {
		// The crop height is the smallest recorded height, capped at 700 pixels; Collections.min
		// throws NoSuchElementException if nothing was recorded.
		int minHeight = Collections.min(imageHeights);
		if (minHeight > 700) {
			minHeight = 700;
		}
		return minHeight;
	}

	public void highlightElement(WebElement webElement, Target target)  {	
		
		String targetName= target.getTargetName();
		// The location is read before the style change, and it becomes the click point later used
		// for cropping.
		Point point = webElement.getLocation();
		int x = point.getX();
		int y = point.getY();
		WrapsDriver wrappedElement = (WrapsDriver) webElement;
		JavascriptExecutor driver = (JavascriptExecutor) wrappedElement.getWrappedDriver();
		// The current style is read first so it can be restored after the capture.
		String styleAttribute = TestContext.getCurrent().getCommand().getAttributeValue(target, "style");
	
		try{
			driver.executeScript("arguments[0].setAttribute('style', arguments[1]);", webElement
					, styleAttribute + " color: #FF0000; border: 5px solid #FF0000;");
			captureScreenshot(x, y, targetName);
			driver.executeScript("arguments[0].setAttribute('style', arguments[1]);", webElement, styleAttribute);

		}
		catch(StaleElementReferenceException se){
			// If the element went stale, no screenshot is taken, and the script only tries to
			// restore the original style.
			driver.executeScript("arguments[0].setAttribute('style', arguments[1]);", webElement, styleAttribute);
		}	
	}

	public void deleteCapturesFolder(){

		File capturesFolderForImages = getCapturesFolder();
		// getCapturesFolder has just created the folder if it was missing, so the else branch is
		// reached only if mkdirs failed.
		if(capturesFolderForImages.exists())
		{
			try {
				FileUtils.deleteDirectory(new File(capturesFolderForImages.getAbsolutePath()));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else
		{
			System.out.println("Image path does not exists for deleting!!!!!!!");
		}

	}

	public void recordVideo(ITestResult result, File capturesFolder, String baseFileName) {

		try {

			String videoFileName = baseFileName + ".ogg";
			String videoFilePath = capturesFolder.getAbsolutePath() + File.separatorChar + videoFileName;	

			File capturesFolderForImages = getCapturesFolder();
			String imagesFilePath = capturesFolderForImages.getAbsolutePath();
			// -r 1/3 sets the input rate to one image every three seconds; Img%d.png matches the
			// Img<n>.png names from captureScreenshot and splitScreenshot.
			String command =  "ffmpeg -r 1/3 -i "+ "\"" + imagesFilePath  + "\\"+"Img%d.png"+"\""+" -crf 15 "+"\""+videoFilePath+"\"";
			// Runs through the Windows cmd shell with start /wait, using the ffmpeg under
			// utils/ffmpeg, so the process ends only when encoding finishes.
			Process p1 = Runtime.getRuntime().exec("cmd /c start /wait utils/ffmpeg/" + command);
			BufferedReader input = new BufferedReader(new InputStreamReader(p1.getInputStream()));
			BufferedReader error = new BufferedReader(new InputStreamReader(p1.getErrorStream()));
			String line = null;

			// Both output streams are read to the end before waitFor, and the lines are discarded.
			while ((line=input.readLine()) != null) {
			}
			while ((line=error.readLine()) != null) {
			}
			input.close();
			error.close();
			p1.waitFor();
			videoNames.add(videoFileName);
			videoTestNames.add(result.getName() + "_" + VariableStore.getCounter());
			// The source images are deleted only after the video is written, so a later capture in
			// this test starts a fresh folder.
			deleteCapturesFolder();
			if (TestProperties.REPORT_TYPE.equalsIgnoreCase("allure")){
				TestContext.getCurrent().getCommand().videoForFailedTest(videoFilePath);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	public Font fitFont(String text, Rectangle rect, Graphics g, Font pFont) {

		// The text is measured at a 2pt font, and the final size scales from that base.
		float fontSize = 2F;
		Font font = g.getFont().deriveFont(fontSize);  
		int width = g.getFontMetrics(font).stringWidth(text); 
		if(width>100){
			// Integer division: a 150-pixel measured width in an 800-wide rectangle gives 800/150
			// = 5, so 5 × 2 = 10pt.
			fontSize = rect.width / width * fontSize;  
		}
		else{
			// For short text the size depends only on the rectangle, e.g. 800/100 × 2 = 16pt.
			fontSize =rect.width / 100 * fontSize;
		}

		return g.getFont().deriveFont(fontSize);  
	}


	public void splitScreenshot(File file,String subtitle) throws Exception {
		BufferedImage originalImage = ImageIO.read(file);
		// The width and height are recorded without a click point, so the clickX and clickY lists
		// do not grow here.
		imageWidths.add(originalImage.getWidth());
		imageHeights.add(originalImage.getHeight());

		int imageWidth = originalImage.getWidth();
		int imageHeight = originalImage.getHeight();
		int minImageWidth = getMinImageWidth();
		getMinImageHeight();

		int requiredImageWidth = minImageWidth;
		// This image's width was just added to the list, so the minimum can never exceed it, and
		// the crop width is always this image's own width.
		if (imageWidth>minImageWidth){
			requiredImageWidth = imageWidth;
		}
		// Example: height 1800 with strip height 700 gives strips at 0 and 700 with a black
		// "Looking for" caption. Then at i = 1400, 2100 ≥ 1800, so the last strip covers rows 1100
		// to 1799 with a red error caption; this uses three step numbers.
		for (int i = 0; i < imageHeight; i += getMinImageHeight()) {
			int number = TestContext.getCurrent().nextStepNumber();
			File capturesFolder = getCapturesFolder();
			String screenshotFileName = "Img" + number + ".png";
			String screenshotFilePath = capturesFolder.getAbsolutePath() + File.separatorChar + screenshotFileName;
			if ( (i + (getMinImageHeight()) < (imageHeight))) {

				String subtitles = "Looking for : " + getFinalTarget();
				BufferedImage croppedImage = originalImage.getSubimage(0, i, requiredImageWidth,
						getMinImageHeight());				
				ImageIO.write(drawSubtitle(croppedImage, subtitles, Color.BLACK), "png", new File(screenshotFilePath));
			} else {
				BufferedImage finalImage = ImageIO.read(file);
				BufferedImage lastImage = finalImage.getSubimage(0, imageHeight - getMinImageHeight(), requiredImageWidth,
						getMinImageHeight());

				// The regex strips anything in angle brackets, such as markup tags, from the error
				// text before it is drawn.
				String errorMessageSubtitle = "Error : " + subtitle.replaceAll("\\<.*?>","");
				ImageIO.write(drawSubtitle(lastImage, errorMessageSubtitle,Color.RED), "png", new File(screenshotFilePath));
			}

		}
	}
	/**
	 * Draws on the given image in place and returns the same object. A white 25-pixel band is
	 * drawn across the bottom, with the caption at x 20 and its baseline 5 pixels above the bottom
	 * edge, inside a 2-pixel light-gray frame.
	 */
	public BufferedImage drawSubtitle(BufferedImage img, String subtitle,Color subtitleColour) {
		int imgHeight = img.getHeight();
		int imgWidth = img.getWidth();
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		Rectangle rectangle = new Rectangle(0, (imgHeight - 25), imgWidth,25);
		g.fill(rectangle);

		g.setColor(subtitleColour);
		g.setFont(fitFont(subtitle, rectangle, g, g.getFont().deriveFont(50f)));
		g.drawString(subtitle, 20, (imgHeight - 5));
		g.setColor(Color.LIGHT_GRAY);
		//Left BORDER
		g.fillRect(0, imgHeight - 25, 2, 25);
		//Top BORDER
		g.fillRect(0, imgHeight - 25, imgWidth, 2);
		//Right BORDER
		g.fillRect(imgWidth - 2, imgHeight - 25, 2, 25);
		//Bottom BORDER
		g.fillRect(0, imgHeight - 2, imgWidth, 2);
	
		g.dispose();
		return img;
	}

}
