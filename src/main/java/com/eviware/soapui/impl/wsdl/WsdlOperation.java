package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.config.OperationConfig;

// An operation of a WSDL binding; its action is the SOAP action.
public class WsdlOperation extends AbstractWsdlModelItem<OperationConfig> {
	public WsdlOperation(WsdlInterface iface, OperationConfig config) {
		super(config, iface, "/operation.png");
	}

	public WsdlInterface getInterface() {
		return (WsdlInterface) getParent();
	}

	public String getAction() {
		return getConfig().getAction();
	}
}
