package com.eviware.soapui.impl.wsdl.testcase;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;

import java.util.Map;

public class WsdlTestSuiteRunner extends AbstractTestRunner<WsdlTestSuite> implements TestSuiteRunner {
    private final WsdlTestSuiteRunContext runContext;

    public WsdlTestSuiteRunner(WsdlTestSuite testSuite, Map<String, Object> properties) {
        super(testSuite);
        runContext = new WsdlTestSuiteRunContext(this, properties);
    }

    public WsdlTestSuite getTestSuite() {
        return getTestRunnable();
    }

    public WsdlTestSuiteRunContext getRunContext() {
        return runContext;
    }
}
