/*
 * Builds REST mock response steps from stored configs and, for a new step, creates a config with
 * default listening settings and one response. The step-specific config is nested as the config
 * element of a generic TestStepConfig marked with the restmockresponse type.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.config.RESTMockResponseStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.restmockresponse.RestMockResponseTestStep;

public class RestMockResponseStepFactory extends WsdlTestStepFactory {
    public static final String RESTMOCKRESPONSE_TYPE = "restmockresponse";

    public RestMockResponseStepFactory() {
        super(RESTMOCKRESPONSE_TYPE, "REST Mock Response");
    }

    @Override
    public WsdlTestStep buildTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        return new RestMockResponseTestStep(testCase, config, forLoadTest);
    }

    @Override
    public TestStepConfig createNewConfig(WsdlTestCase testCase, String stepName) {
        RESTMockResponseStepConfig stepConfig = RESTMockResponseStepConfig.Factory.newInstance();
        stepConfig.setMethod("POST");
        stepConfig.setPort(8080);
        stepConfig.setPath("/");
        stepConfig.setTimeout(60000);
        RESTMockResponseConfig response = stepConfig.addNewResponse();
        response.setMediaType("application/json");
        response.setHttpResponseStatus("200");
        // The content element is added even when empty, so a new step already has one to edit.
        response.addNewResponseContent().setStringValue("");

        TestStepConfig config = TestStepConfig.Factory.newInstance();
        config.setType(RESTMOCKRESPONSE_TYPE);
        config.setName(stepName);
        // set copies the contents of the step config into the newly added nested element.
        config.addNewConfig().set(stepConfig);
        return config;
    }
}
