/*
 * Opens the local search page, searches for selenium and passes when the result element shows the
 * text for that query.
 */
package com.tests;

import org.testng.annotations.Test;

import com.obmefen.framework.Initiator;
import com.obmefen.framework.components.PageAssert;

public class SearchPassing extends Initiator {

	@Test(groups = "example", description = "A search shows its results")
	public void searchShowsResults() {
		new SearchPage().open().search("selenium");
		PageAssert.assertTextPresent(SearchPage.RESULT, "Results for selenium");
	}
}
