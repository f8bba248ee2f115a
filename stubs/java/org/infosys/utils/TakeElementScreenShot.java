/*
 * Stand-in for the element-screenshot utility that TargetCapture and TargetCompare import, which
 * is not to be had: it takes the page's screenshot through the driver and writes the element's
 * rectangle of it as PNG.
 */
package org.infosys.utils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.openqa.selenium.OutputType;
import org.openqa.selenium.Point;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class TakeElementScreenShot {

	private static WebDriver driver;

	public static void setDriver(WebDriver webDriver) {
		driver = webDriver;
	}

	public static void captureElement(WebElement element, File file) throws IOException {
		byte[] screenshot = ((TakesScreenshot) driver).getScreenshotAs(OutputType.BYTES);
		BufferedImage page = ImageIO.read(new ByteArrayInputStream(screenshot));
		Point location = element.getLocation();
		int width = Math.min(element.getSize().getWidth(), page.getWidth() - location.getX());
		int height = Math.min(element.getSize().getHeight(), page.getHeight() - location.getY());
		file.getAbsoluteFile().getParentFile().mkdirs();
		ImageIO.write(page.getSubimage(location.getX(), location.getY(), width, height), "png", file);
	}
}
