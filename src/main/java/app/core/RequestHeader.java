/*
 * Mutable pair of an HTTP header name and value, set and read through plain accessors; neither
 * field is validated.
 */
package app.core;

public class RequestHeader {


	
	private String headerName;
	private String headerValue;
	
	public String getHeaderName() {
		return headerName;
	}
	public void setHeaderName(String headerName) {
		this.headerName = headerName;
	}
	public String getHeaderValue() {
		return headerValue;
	}
	public void setHeaderValue(String headerValue) {
		this.headerValue = headerValue;
	}
	
}
