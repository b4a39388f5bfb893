/*
 * Test-suite run context, built by WsdlTestSuiteRunner with itself and the properties it was
 * given, so run scripts and listeners can reach that runner.
 */
package com.eviware.soapui.impl.wsdl.testcase;

import com.eviware.soapui.model.testsuite.TestSuiteRunContext;

import java.util.Map;

public class WsdlTestSuiteRunContext extends AbstractRunContext implements TestSuiteRunContext {
    private final WsdlTestSuiteRunner testRunner;

    public WsdlTestSuiteRunContext(WsdlTestSuiteRunner testRunner, Map<String, Object> properties) {
        super(properties);
        this.testRunner = testRunner;
    }

    public WsdlTestSuiteRunner getTestRunner() {
        return testRunner;
    }
}
