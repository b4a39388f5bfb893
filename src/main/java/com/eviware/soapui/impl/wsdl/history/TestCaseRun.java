/*
 * Marks a stored run as a test case or security test run.
 */
package com.eviware.soapui.impl.wsdl.history;

public interface TestCaseRun extends TestRun
{
}
