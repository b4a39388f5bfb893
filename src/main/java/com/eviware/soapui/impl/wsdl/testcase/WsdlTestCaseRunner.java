package com.eviware.soapui.impl.wsdl.testcase;

import com.eviware.soapui.model.testsuite.TestCaseRunner;

import java.util.Map;

public class WsdlTestCaseRunner extends AbstractTestRunner<WsdlTestCase> implements TestCaseRunner {
    private final WsdlTestRunContext runContext;

    public WsdlTestCaseRunner(WsdlTestCase testCase, Map<String, Object> properties) {
        super(testCase);
        runContext = new WsdlTestRunContext(this, properties);
    }

    public WsdlTestCase getTestCase() {
        return getTestRunnable();
    }

    public WsdlTestRunContext getRunContext() {
        return runContext;
    }
}
