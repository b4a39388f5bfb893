/*
 * Wraps an interface config as a project model item tagged with the XML-RPC type, and reads or
 * appends the endpoint strings stored in that config.
 */
package com.eviware.soapui.impl.rpc;

import com.eviware.soapui.config.InterfaceConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;

// An XML-RPC interface: a name and the endpoints it is called at.
public class XmlRpcInterface extends AbstractWsdlModelItem<InterfaceConfig> implements Interface {
	public static final String TYPE = "xmlrpc";

	public XmlRpcInterface(WsdlProject project, InterfaceConfig config) {
		super(config, project, "/xmlrpc_interface.png");
		// Overwrites any type already stored, so a config built into this class is always marked
		// XML-RPC.
		config.setType(TYPE);
	}

	public String[] getEndpoints() {
		return getConfig().getEndpointArray();
	}

	public void addEndpoint(String endpoint) {
		getConfig().addEndpoint(endpoint);
	}
}
