/*
 * Checks page elements against stored reference images. For each target, compareTargets copies the
 * reference folder into the archive, then captureCurrentTarget saves a full screenshot and an
 * element image and passes the element's position and size to DimensionValidator.readFromJson.
 * When width and height match, ImageMagick compare produces an RMSE diff. When sizes differ or no
 * zero metric is reported, convert builds an alternating GIF and the Reporter gets links to the
 * images. Failures go to the static DimensionValidator.isUIValidationFail flag.
 */
package com.valbeLor.framework;

import com.obmefen.framework.TestProperties;
import com.obmefen.framework.components.Target;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import app.core.DimensionValidator;
import app.core.TestContext;
import org.apache.commons.io.FileUtils;
import org.infosys.utils.TakeElementScreenShot;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.Point;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.Augmenter;
import org.testng.Assert;
import org.testng.Reporter;

public class TargetCompare {

	/**
	 * Returns the shared static flag; no method here clears it.
	 */
	public static boolean isUIValidationFailure(){
		return DimensionValidator.isUIValidationFail;
	}
	
	/**
	 * Every archive folder sits under BUILD_NAME/build/test-output/archive1/.
	 */
	private String ensureArchiveFolder(String folderName) {
		String path = TestProperties.BUILD_NAME+"/build/test-output/archive1/";
		File dir = new File(path + folderName);
		if (!dir.exists()) {
				dir.mkdir();
	}
		return dir.getAbsolutePath();
}
	
	private String ensureReferenceImageDir(String path) {
		File dir = new File(path + "/ReferanceImages/");
		if (!dir.exists()) {
			dir.mkdir();
		}
		return dir.getAbsolutePath();

	}
	
	
	/**
	 * A remote driver is wrapped by Augmenter before the cast to TakesScreenshot; a local one is
	 * cast directly. The shot is copied over CapturedImages/FullScreenShot.png, and errors are
	 * only printed.
	 */
	public void captureFullScreenShot(){
		try{
			WebDriver driver =null;
		  	if(!TestProperties.LOCAL_EXECUTION){
		  		 driver = new Augmenter().augment(TestContext.getCurrent().getWebDriver());
		  	}else{
		  		driver = TestContext.getCurrent().getWebDriver();
		  	}
		  	File fullScreenshot = ((TakesScreenshot) driver).getScreenshotAs(OutputType.FILE);
		    File failureImageFile = new  File(ensureArchiveFolder("/CapturedImages/")+"/FullScreenShot.png");
		    FileUtils.copyFile(fullScreenshot, failureImageFile);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	/**
	 * Only target[0] is used; compareTargets passes one target per call. Waiting for visibility
	 * first lets the element render before its location and size are read.
	 */
	public void captureCurrentTarget(Target... target) {
		captureFullScreenShot();
		TestContext.getCurrent().getCommand().waitForTargetVisible(target[0]);
		WebElement element = TestContext.getCurrent().getWebDriver()
				.findElement(TestContext.getCurrent().getCommand().getElementForWebDriver(target[0]));
		try{
			WebDriver driver =null;
			  	if(!TestProperties.LOCAL_EXECUTION){
			  		 driver = new Augmenter().augment(TestContext.getCurrent().getWebDriver());
			  	}else{
			  		driver = TestContext.getCurrent().getWebDriver();
			  	}

			// Position and size are read before the image is taken, and the same values go to
			// readFromJson with the target name.
			Point point = element.getLocation();
			int eleWidth = element.getSize().getWidth();
			int eleHeight = element.getSize().getHeight();

			TakeElementScreenShot.setDriver(driver);
			String path = ensureArchiveFolder("/CapturedImages/");
			 try{
			TakeElementScreenShot.captureElement(element, new File(path + "/"
					+ target[0].getTargetName() + ".png"));
			
			// A failed capture leaves the dimensions unchecked, so it fails the UI validation.
			DimensionValidator.readFromJson(target[0].getTargetName(), point.getX(), 
				point.getY(), eleWidth, eleHeight);
			}catch(Exception e){
				e.printStackTrace();
				DimensionValidator.isUIValidationFail = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	/**
	 * Copies the whole reference folder into the archive first; a copy failure fails the test
	 * before any target is compared.
	 */
	public void compareTargets(Target... target) {
		try{
			FileUtils.copyDirectory(new File(TestProperties.REFERENCE_IMAGE_PATH+"ReferanceImages"), 
						     new File(ensureArchiveFolder("/ReferanceImages/")));
		}catch(Exception e){
			e.printStackTrace();
			Assert.fail("Exception in Copy ReferanceImages Directory"+e.getMessage());
		}
		for (int i = 0; i < target.length; i++) {
			captureCurrentTarget(target[i]);
			String referenceImagePath=null;
			String capturedImagePath=null;
			String giffImagePath=null;
			String diffImagePath=null;
			String referenceImageLink=null;
			String capturedImageLink=null;
			String giffImageLink=null;
			String diffImageLink=null;
			String targetName=null;
			try{
				// For a target named "logo" this gives …/ReferanceImages//logo.png,
				// …/CapturedImages//logo.png, …/DiffImages//diff_logo.png and
				// …/DiffImages//giff_logo.gif, with links such as "DiffImages/diff_logo.png".
				referenceImagePath = ensureReferenceImageDir(TestProperties.REFERENCE_IMAGE_PATH)+"//"
											+target[i].getTargetName()+".png";
				
				capturedImagePath = ensureArchiveFolder("/CapturedImages/")+"//"
											+target[i].getTargetName()+".png";
				giffImagePath = ensureArchiveFolder("/DiffImages/")+"//"
								+"giff_"+target[i].getTargetName()+".gif";
			
				diffImagePath = ensureArchiveFolder("/DiffImages/")+"//"
							+"diff_"+target[i].getTargetName()+".png";
				
				referenceImageLink = "ReferanceImages/"+target[i].getTargetName()+".png";
				
				capturedImageLink = "CapturedImages/"+target[i].getTargetName()+".png";
				
				giffImageLink = "DiffImages/"+"giff_"+target[i].getTargetName()+".gif";
				
				diffImageLink = "DiffImages/"+"diff_"+target[i].getTargetName()+".png";
				
				targetName = target[i].getTargetName();
				
			}catch(Exception e){
				e.printStackTrace();
				Assert.fail("Exception in preparing image folders/links"+e.getMessage());
			}
			
			try{
				File referenceFile = new File(referenceImagePath);
				File capturedFile = new File(capturedImagePath);
				
				// Both files must exist as regular files; otherwise a message per missing file is
				// printed and the target gets no comparison or links.
				if(referenceFile.getName().equals(capturedFile.getName()) && 
						referenceFile.isFile() && capturedFile.isFile()) {
					// Stays -1 unless compare reports a zero metric; -1 leads to the GIF and
					// report links below.
					int finalErrorValue = -1;
					
					// These static flags are read after captureCurrentTarget ran readFromJson for
					// this target; pixel comparison runs only when neither width nor height
					// varies.
					if (DimensionValidator.elementWidthVarry == false && DimensionValidator.elementHeightVarry == false) {
						if(DimensionValidator.nothingVarry == true){
							Reporter.log("<b>No misalignment seen for Target : "+targetName+"</b></br>");
						}
						
						
						String compareExecutable = "compare.exe";
						// An os.name containing "nux", such as "Linux", uses the bare command
						// name; any other system uses the .exe name, prefixed with
						// IMAGE_MAGIC_PATH, which is also the working directory.
						if(System.getProperty("os.name").indexOf("nux")>=0)
							compareExecutable="compare";
						ProcessBuilder pb = new ProcessBuilder(TestProperties.IMAGE_MAGIC_PATH + compareExecutable, "-metric", "RMSE",
								referenceImagePath, capturedImagePath, diffImagePath);
						pb.directory(new File(TestProperties.IMAGE_MAGIC_PATH));
	
						Process p = pb.start();
	
						BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));
						BufferedReader error = new BufferedReader(new InputStreamReader(p.getErrorStream()));
						
						String value = null;
						// Standard output is drained and discarded before the error stream is
						// read.
						while ((value = input.readLine()) != null) {
							
						}
						// the RMSE metric is written to the error stream; "(0)" means no difference
						while ((value = error.readLine()) != null) {
							// Each error line without "(0)" logs a content difference and sets the
							// failure flag; an empty error stream leaves finalErrorValue at -1.
							if (value.contains("(0)")) {
							   finalErrorValue = 0;
							}else
							{
								Reporter.log("<b>....Content inside Target Varies</b><br>"); 
								DimensionValidator.isUIValidationFail = true;
							}
						}
						input.close();
						error.close();
						p.waitFor();
	
					}
					// Reached when sizes differ or compare did not report "(0)".
					if (finalErrorValue == -1) {	
						
						Reporter.log(targetName);
						Reporter.log("<a href=..\\" + referenceImageLink + ">Reference Image</a>");
						Reporter.log("<a href=..\\" + capturedImageLink + ">Current Image</a>");
						Reporter.log("<a href=..\\" + giffImageLink + ">Giff Image</a>");
						// The diff link is added only when compare ran, since only then was a diff
						// image requested.
						if (DimensionValidator.elementWidthVarry == false && DimensionValidator.elementHeightVarry == false) {
							Reporter.log("<a href=..\\" + diffImageLink + ">Diff Image</a>");
						}
						Reporter.log("<br>");
						
						String convertExecutable = "convert.exe";
						if(System.getProperty("os.name").indexOf("nux")>=0)
							convertExecutable="convert";
						// build an animated gif alternating reference and captured image
						ProcessBuilder pb = new ProcessBuilder(TestProperties.IMAGE_MAGIC_PATH + convertExecutable, "-delay", "50", "-loop", "0",
								 referenceImagePath, capturedImagePath,  giffImagePath);
	
						pb.directory(new File(TestProperties.IMAGE_MAGIC_PATH));
						Process p = pb.start();
	
						BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));
						BufferedReader error = new BufferedReader(new InputStreamReader(p.getErrorStream()));
	
						String value = null;
						while ((value = input.readLine()) != null) {
							
						}
	
						// Output of convert is drained and ignored; a failed GIF build is not
						// reported.
						while ((value = error.readLine()) != null) {
							
						}
						input.close();
						error.close();
						p.waitFor();
						
						
					}
				} else {
						if (!referenceFile.isFile()) {
							System.out.println(
									"reference file : " + target[i].getTargetName() + " does not exists");
	
						}
	
						if (!capturedFile.isFile()) {
							System.out.println("captured file : " + target[i].getTargetName() + " does not exists");
	
						}
			}
			}catch(Exception e){
				e.printStackTrace();
				Assert.fail("Exception in targetcompare"+e.getMessage());
			}
		}
	}
}
