/*
 * An unchecked exception that carries only a message, with no cause.
 */
package app.core;

public class FrameworkException extends RuntimeException {
	public FrameworkException(String message) {
		super(message);
	}

}
