/*
 * A checked exception carrying a message, a cause, or both; callers must declare or catch it.
 */
package com.eviware.soapui.support;

public class SoapUIException extends Exception {

	public SoapUIException(String message) {
		super(message);
	}

	public SoapUIException(String message, Throwable cause) {
		super(message, cause);
	}

	public SoapUIException(Throwable cause) {
		super(cause);
	}
}
