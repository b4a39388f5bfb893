package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.config.InterfaceConfig;
import com.eviware.soapui.model.iface.Interface;

// A WSDL (or other non-REST) interface of a project; its type is the config's "type".
public class WsdlInterface extends AbstractWsdlModelItem<InterfaceConfig> implements Interface {
	public static final String TYPE = "wsdl";

	public WsdlInterface(WsdlProject project, InterfaceConfig config) {
		super(config, project, "/interface.png");
		if (config.getType() == null) {
			config.setType(TYPE);
		}
	}

	public WsdlProject getProject() {
		return (WsdlProject) getParent();
	}

	public String getType() {
		return getConfig().getType();
	}
}
