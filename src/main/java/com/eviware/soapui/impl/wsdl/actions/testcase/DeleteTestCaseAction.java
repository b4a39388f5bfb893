package com.eviware.soapui.impl.wsdl.actions.testcase;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class DeleteTestCaseAction extends AbstractSoapUIAction<WsdlTestCase> {
    public DeleteTestCaseAction() {
        super("Delete", "Deletes the test case");
    }

    @Override
    public void perform(WsdlTestCase target, Object param) {
        throw new UnsupportedOperationException("pending");
    }
}
