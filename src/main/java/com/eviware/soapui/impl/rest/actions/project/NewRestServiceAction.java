package com.eviware.soapui.impl.rest.actions.project;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class NewRestServiceAction extends AbstractSoapUIAction<WsdlProject> {
    public NewRestServiceAction() {
        super("Add REST Service", "Adds a REST service from a URI");
    }

    @Override
    public void perform(WsdlProject target, Object param) {
        throw new UnsupportedOperationException("pending");
    }
}
