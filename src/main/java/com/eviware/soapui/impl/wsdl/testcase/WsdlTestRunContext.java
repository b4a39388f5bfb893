/*
 * Test-case run context: WsdlTestCaseRunner builds it with itself and the starting properties, and
 * getTestCase reaches the test case through that runner.
 */
package com.eviware.soapui.impl.wsdl.testcase;

import com.eviware.soapui.model.testsuite.TestCaseRunContext;

import java.util.Map;

public class WsdlTestRunContext extends AbstractRunContext implements TestCaseRunContext {
    private final WsdlTestCaseRunner testRunner;

    public WsdlTestRunContext(WsdlTestCaseRunner testRunner, Map<String, Object> properties) {
        super(properties);
        this.testRunner = testRunner;
    }

    public WsdlTestCaseRunner getTestRunner() {
        return testRunner;
    }

    public WsdlTestCase getTestCase() {
        return testRunner.getTestCase();
    }
}
