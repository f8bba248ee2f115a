/*
 * Page object for the local search page: open loads page.html from the working directory as a file
 * URI, and search types into the query field and clicks the Go button. Both return the same page,
 * so the calls chain.
 */
package com.tests;

import java.io.File;

import com.obmefen.framework.BasePage;
import com.obmefen.framework.components.IReporter.LogType;
import com.obmefen.framework.components.Target;

/**
 * Page object of page.html, which lies in the working directory.
 */
public class SearchPage extends BasePage {

	public static final Target QUERY = new Target("Query", "ID", "query");
	public static final Target GO = new Target("Go", "CSS", "#go");
	public static final Target RESULT = new Target("Result", "XPATH", "//div[@id='result']");

	public SearchPage open() {
		log("Open the search page", LogType.STEP);
		getCommand().goTo(new File("page.html").toURI().toString());
		return this;
	}

	public SearchPage search(String text) {
		log("Search for " + text, LogType.SUBSTEP);
		getCommand().sendKeys(QUERY, text).click(GO);
		return this;
	}
}
