package com.obmefen.framework.components;

/**
 * One UI element of a page object: its name, its locator type (XPATH, ID, CLASS, CSS, NAME,
 * LINKTEXT, PARTIALLINKTEXT or TAGNAME) and the locator value.
 */
public class Target {

	private String targetName;
	private String targetType;
	private String targetValue;

	public Target(String targetName, String targetType, String targetValue) {
		this.targetName = targetName;
		this.targetType = targetType;
		this.targetValue = targetValue;
	}

	public String getTargetName() {
		return targetName;
	}

	public String getTargetType() {
		return targetType;
	}

	public String getTargetValue() {
		return targetValue;
	}
}
