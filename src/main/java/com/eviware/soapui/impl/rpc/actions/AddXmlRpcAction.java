package com.eviware.soapui.impl.rpc.actions;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class AddXmlRpcAction extends AbstractSoapUIAction<WsdlProject> {
    public AddXmlRpcAction() {
        super("Add XML-RPC Interface", "Adds an XML-RPC interface with a name and an endpoint");
    }

    @Override
    public void perform(WsdlProject target, Object param) {
        throw new UnsupportedOperationException("pending");
    }
}
