/*
 * An XPath under assertion, with a display label and the path.
 */
package com.eviware.soapui.model.testsuite;

public interface AssertedXPath {
    String getLabel();

    String getPath();
}
