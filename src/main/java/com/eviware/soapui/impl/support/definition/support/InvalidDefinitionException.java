/*
 * Wraps a failure to read a definition with a user-facing message built from the cause's message,
 * which show() displays as an error dialog.
 */
package com.eviware.soapui.impl.support.definition.support;

import com.eviware.soapui.support.UISupport;

public class InvalidDefinitionException extends Exception {
    public InvalidDefinitionException(Exception cause) {
        super("The definition is not valid: " + cause.getMessage(), cause);
    }

    /**
     * A null URL gives the message "The definition is not valid: " followed by the cause's
     * message.
     */
    public InvalidDefinitionException(String definitionUrl, ReadyApiXmlException cause) {
        super((definitionUrl == null ? "The definition" : "The definition at " + definitionUrl)
                + " is not valid: " + cause.getMessage(), cause);
    }

    public void show() {
        UISupport.showErrorMessage(getMessage());
    }
}
