package com.eviware.soapui.impl.wsdl.actions.project;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class AddWadlAction extends AbstractSoapUIAction<WsdlProject> {
    public AddWadlAction() {
        super("Add WADL", "Adds a REST service from a WADL file");
    }

    @Override
    public void perform(WsdlProject target, Object param) {
        throw new UnsupportedOperationException("pending");
    }
}
