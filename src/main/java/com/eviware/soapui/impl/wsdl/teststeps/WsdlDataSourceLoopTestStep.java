package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;

// loops back to a data source step while it has rows
public class WsdlDataSourceLoopTestStep extends WsdlTestStep {
    public WsdlDataSourceLoopTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        super(testCase, config, true, forLoadTest);
    }

    @Override
    public TestStepResult run(TestCaseRunner runner, TestCaseRunContext context) {
        throw new UnsupportedOperationException("pending");
    }
}
