/*
 * Marker type for a load test runner; declares no methods.
 */
package com.eviware.soapui.model.testsuite;

public interface LoadTestRunner {
}
