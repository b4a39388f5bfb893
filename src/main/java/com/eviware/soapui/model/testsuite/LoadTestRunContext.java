/*
 * Marker type for a load test run's context; declares no methods.
 */
package com.eviware.soapui.model.testsuite;

public interface LoadTestRunContext {
}
