/*
 * Test runner that also exposes its security test, run context and a cancel taking a reason.
 */
package com.eviware.soapui.security;

import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestRunner;

public interface SecurityTestRunner extends TestRunner
{
	SecurityTest getSecurityTest();

	TestCaseRunContext getRunContext();

	void cancel( String reason );
}
