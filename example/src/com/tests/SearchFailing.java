/*
 * Runs a search on the local search page and then asserts a title the page does not have, so this
 * test ends as a failure.
 */
package com.tests;

import org.testng.annotations.Test;

import com.obmefen.framework.Initiator;
import com.obmefen.framework.components.PageAssert;

public class SearchFailing extends Initiator {

	@Test(groups = "example", description = "Fails on purpose: the page has another title")
	public void titleIsWrong() {
		new SearchPage().open().search("testng");
		PageAssert.assertTitle("Another title");
	}
}
