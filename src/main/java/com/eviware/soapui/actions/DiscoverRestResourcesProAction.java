package com.eviware.soapui.actions;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class DiscoverRestResourcesProAction extends AbstractSoapUIAction<WsdlProject> {
    public DiscoverRestResourcesProAction() {
        super("Discover REST APIs", "Creates REST services from discovered requests");
    }

    @Override
    public void perform(WsdlProject target, Object param) {
        throw new UnsupportedOperationException("pending");
    }
}
