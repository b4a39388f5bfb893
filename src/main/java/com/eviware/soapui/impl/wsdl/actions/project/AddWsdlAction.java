package com.eviware.soapui.impl.wsdl.actions.project;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class AddWsdlAction extends AbstractSoapUIAction<WsdlProject> {
    public AddWsdlAction() {
        super("Add WSDL", "Adds the interfaces of a WSDL file");
    }

    @Override
    public void perform(WsdlProject target, Object param) {
        throw new UnsupportedOperationException("pending");
    }
}
