package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;

// builds the test steps of one type string (TestStepConfig.type)
public abstract class WsdlTestStepFactory {
    private final String type;
    private final String name;

    protected WsdlTestStepFactory(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    // the config of a new step of this type in the test case, for the add-step menu; null when none is made
    public TestStepConfig createNewConfig(WsdlTestCase testCase, String stepName) {
        return null;
    }

    public abstract WsdlTestStep buildTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest);
}
