package com.eviware.soapui.impl.wsdl.actions.testsuite;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class RenameTestSuiteAction extends AbstractSoapUIAction<WsdlTestSuite> {
    public static final String SOAPUI_ACTION_ID = "RenameTestSuiteAction";

    public RenameTestSuiteAction() {
        super("Rename", "Renames the test suite");
    }

    @Override
    public void perform(WsdlTestSuite target, Object param) {
        throw new UnsupportedOperationException("pending");
    }
}
