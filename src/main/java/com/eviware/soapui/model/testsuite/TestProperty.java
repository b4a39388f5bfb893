/*
 * Named string property with a readable and settable value and a read-only flag.
 */
package com.eviware.soapui.model.testsuite;

public interface TestProperty {
    String getName();

    String getValue();

    void setValue(String value);

    boolean isReadOnly();
}
