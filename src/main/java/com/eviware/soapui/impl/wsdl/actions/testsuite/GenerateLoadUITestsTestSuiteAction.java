package com.eviware.soapui.impl.wsdl.actions.testsuite;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class GenerateLoadUITestsTestSuiteAction extends AbstractSoapUIAction<WsdlTestSuite> {
    public static final String SOAPUI_ACTION_ID = "GenerateLoadUITestsTestSuiteAction";

    public GenerateLoadUITestsTestSuiteAction() {
        super("Generate Load Tests", "Generates one load test per enabled test case");
    }

    @Override
    public void perform(WsdlTestSuite target, Object param) {
        throw new UnsupportedOperationException("pending");
    }
}
