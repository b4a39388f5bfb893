package com.eviware.soapui.impl.wsdl.actions.testsuite;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class CloneTestSuiteAction extends AbstractSoapUIAction<WsdlTestSuite> {
    public static final String SOAPUI_ACTION_ID = "CloneTestSuiteAction";

    public CloneTestSuiteAction() {
        super("Clone TestSuite", "Clones the test suite");
    }

    @Override
    public void perform(WsdlTestSuite target, Object param) {
        throw new UnsupportedOperationException("pending");
    }
}
