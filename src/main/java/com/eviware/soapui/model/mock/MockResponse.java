/*
 * Named mock response with the content it sends back.
 */
package com.eviware.soapui.model.mock;

public interface MockResponse {
    String getName();

    String getResponseContent();
}
