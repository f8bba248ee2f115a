/*
 * Holds one spreadsheet row: a case name with its test set and test ids, filled through setters by
 * ExcelEntityReader.
 */
package app.core;

public class QcEntity {

	public String caseName;
	
	public int testSetId;
	
	public int testId;
	
	

	
	public String getCaseName() {
		return caseName;
	}

	public void setCaseName(String testCaseName) {
		this.caseName = testCaseName;
	}

	
	public void setTestSetId(int testSetId) {
		this.testSetId = testSetId;
	}


	public void setTestId(int testId) {
		this.testId = testId;
	}

	
}
