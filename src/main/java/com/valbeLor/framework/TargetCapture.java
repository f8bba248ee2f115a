package com.valbeLor.framework;

import com.obmefen.framework.TestProperties;
import com.obmefen.framework.components.Target;

import java.io.File;

import app.core.DimensionValidator;
import app.core.TestContext;
import org.infosys.utils.TakeElementScreenShot;
import org.openqa.selenium.Point;
import org.openqa.selenium.WebElement;

/**
 * Captures reference images for the given targets.
 * <ul>
 * <li>Uses selenium to read location, width and height of an element</li>
 * <li>Uses <i>TakeElementScreenShot</i> to capture the element image</li>
 * </ul>
 */
public class TargetCapture extends
		DimensionValidator{

	private String getReferenceDir(String path) {
		// mkdir creates only the last level, so the parent path must already exist; a failed mkdir
		// is not checked and the returned path may not exist.
		File dir = new File(path + "/ReferanceImages/");
		if (!dir.exists()) {
			dir.mkdir();
		}
		return dir.getAbsolutePath();
	}
	
	/**
	 * capture referance image for all given targets and store to referance image directory
	 * also store element details(location, width and height) into json file
	 * @param target one or more targets
	 */
	public void captureReferanceTargets(Target... target) {

		// Targets are handled one by one; an exception while saving one target is printed and the
		// loop moves on to the next.
		for(int i=0; i< target.length; i++) {
			
			WebElement element = TestContext.getCurrent().getWebDriver()
	                  .findElement(TestContext.getCurrent().getCommand().getElementForWebDriver(target[i]));
	
			Point point = element.getLocation();
	
			int eleWidth = element.getSize().getWidth();
	
			int eleHeight = element.getSize().getHeight();
			TakeElementScreenShot.setDriver(TestContext.getCurrent().getWebDriver());
			// The returned path is absolute, and the image is saved there as "<targetName>.png",
			// so a target with the same name as another overwrites its image.
			String referenceFilePath = getReferenceDir(TestProperties.REFERENCE_IMAGE_PATH);
			try{
				TakeElementScreenShot.captureElement(element, new File(referenceFilePath + "/"
	                        + target[i].getTargetName() + ".png"));
					
						// Location and size are read before the screenshot, so they describe the
						// element at that moment.
						DimensionValidator.writeToJsonFile(target[i].getTargetName(),point.getX(),
							point.getY(), eleWidth, eleHeight);
			 }catch(Exception e){
				 e.printStackTrace();
			 }
		}
	}
}
