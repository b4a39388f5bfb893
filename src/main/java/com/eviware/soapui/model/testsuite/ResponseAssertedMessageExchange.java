/*
 * Message exchange that reports the XPath assertions made against its response.
 */
package com.eviware.soapui.model.testsuite;

public interface ResponseAssertedMessageExchange {
    AssertedXPath[] getAssertedXPathsForResponse();
}
