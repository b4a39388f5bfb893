/*
 * Reads the outgoing and incoming WS-Security name arrays from the project config on each call,
 * holding no copy of its own.
 */
package com.eviware.soapui.impl.wsdl.support.wss;

import com.eviware.soapui.config.ProjectConfig;

// The project's outgoing and incoming WS-Security configuration names.
public class DefaultWssContainer {
	private final ProjectConfig config;

	public DefaultWssContainer(ProjectConfig config) {
		this.config = config;
	}

	public String[] getOutgoingWssNames() {
		return config.getOutgoingWssArray();
	}

	public String[] getIncomingWssNames() {
		return config.getIncomingWssArray();
	}
}
