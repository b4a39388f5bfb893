/*
 * Incoming mock request, giving access to its raw content.
 */
package com.eviware.soapui.model.mock;

public interface MockRequest {
    String getRequestContent();
}
