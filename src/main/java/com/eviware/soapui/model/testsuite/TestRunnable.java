/*
 * Anything that can be run as a test and that has a name.
 */
package com.eviware.soapui.model.testsuite;

public interface TestRunnable {
    String getName();
}
