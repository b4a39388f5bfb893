/*
 * Marks a stored run as the run of one test suite.
 */
package com.eviware.soapui.impl.wsdl.history;

public interface TestSuiteRun extends TestRun
{
}
