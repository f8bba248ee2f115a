package app.core;

/**
 * Thrown by the framework internals if an element wait is timed out.
 */
public class WaitTimeoutException extends RuntimeException {
	
	public WaitTimeoutException(String message) {

		super(message);
		
	}

}
