/*
 * A checked exception with a message and an optional underlying cause.
 */
package com.eviware.soapui.impl.support.definition.support;

public class ReadyApiXmlException extends Exception {
    public ReadyApiXmlException(String message) {
        super(message);
    }

    public ReadyApiXmlException(String message, Throwable cause) {
        super(message, cause);
    }
}
