package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.RestRequestStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;

public class RestRequestStepFactory extends WsdlTestStepFactory {
    public static final String RESTREQUEST_TYPE = "restrequest";

    public RestRequestStepFactory() {
        super(RESTREQUEST_TYPE, "REST Request");
    }

    @Override
    public WsdlTestStep buildTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        return new RestTestRequestStep(testCase, config, forLoadTest);
    }

    // a step config holding a copy of the request and where it belongs (service, resource path, method)
    public static TestStepConfig createConfig(RestRequest request, String stepName) {
        RestResource resource = request.getResource();
        RestRequestStepConfig stepConfig = RestRequestStepConfig.Factory.newInstance();
        stepConfig.setService(resource.getInterface().getName());
        stepConfig.setResourcePath(resource.getFullPath());
        stepConfig.setMethodName(request.getMethodConfig().getName());
        stepConfig.addNewRestRequest().set(request.getConfig());

        TestStepConfig config = TestStepConfig.Factory.newInstance();
        config.setType(RESTREQUEST_TYPE);
        config.setName(stepName);
        config.addNewConfig().set(stepConfig);
        return config;
    }
}
