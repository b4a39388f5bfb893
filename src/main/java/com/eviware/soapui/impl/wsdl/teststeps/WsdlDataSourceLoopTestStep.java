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

    // no data source step exists here, so there are no rows to loop over and the run goes on
    @Override
    public TestStepResult run(TestCaseRunner runner, TestCaseRunContext context) {
        WsdlSingleMessageExchangeTestStepResult result = new WsdlSingleMessageExchangeTestStepResult(this);
        result.setStatus(TestStepResult.TestStepStatus.OK);
        result.addMessage("No data source to loop over");
        return result;
    }
}
