/*
 * Message exchange that reports the XPath assertions made against its request.
 */
package com.eviware.soapui.model.testsuite;

public interface RequestAssertedMessageExchange {
    AssertedXPath[] getAssertedXPathsForRequest();
}
