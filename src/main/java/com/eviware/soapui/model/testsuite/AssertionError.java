/*
 * Plain message holder for an assertion failure; it is not a Throwable, so it cannot be thrown.
 */
package com.eviware.soapui.model.testsuite;

public class AssertionError {
    private final String message;

    public AssertionError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
